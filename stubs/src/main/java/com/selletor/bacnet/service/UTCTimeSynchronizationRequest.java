// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetDateTime;

/** UTCTimeSynchronization request (unconfirmed service 9), UTC. */
public class UTCTimeSynchronizationRequest extends BACnetUnconfirmedServiceRequest {

    public BACnetDateTime time;

    public UTCTimeSynchronizationRequest(BACnetDateTime time) {
        this.time = time;
    }

    @Override
    public int serviceTag() {
        return 9;
    }
}
