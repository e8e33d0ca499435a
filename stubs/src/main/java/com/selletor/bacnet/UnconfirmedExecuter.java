// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;

/** Serves one unconfirmed service. */
public interface UnconfirmedExecuter {
    void execute(Address from, BACnetUnconfirmedServiceRequest request) throws BACnetException;
}
