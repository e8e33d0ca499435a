// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceRequest;

/** Serves one confirmed custom service (carried by a vendor private transfer). */
public interface ConfirmedCustomExecuter {
    BACnetConfirmedCustomServiceACK execute(Address from, BACnetConfirmedCustomServiceRequest request)
        throws BACnetException;
}
