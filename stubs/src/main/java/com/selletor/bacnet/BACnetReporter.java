// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.object.BACnetObject;

/**
 * Told about a property change: source is the requester of a remote write or null for a local
 * change, flag is the flag the reporter was registered with, value the new property value.
 */
public interface BACnetReporter {
    void propertyChanged(Address source, BACnetObject object, int propertyIdentifier, boolean flag,
                         ASN1Encodable value) throws BACnetException;
}
