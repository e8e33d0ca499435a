// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.asn1.BACnetUnconfirmedCustomServiceRequest;

/** Serves one unconfirmed custom service (carried by a vendor private transfer). */
public interface UnconfirmedCustomExecuter {
    void execute(Address from, BACnetUnconfirmedCustomServiceRequest request) throws BACnetException;
}
