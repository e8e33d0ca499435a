// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;

/** Serves one confirmed service; a null result is answered with a simple ACK. */
public interface ConfirmedExecuter {
    BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) throws BACnetException;
}
