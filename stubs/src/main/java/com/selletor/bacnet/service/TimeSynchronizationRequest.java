// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetDateTime;

/** TimeSynchronization request (unconfirmed service 6), local time. */
public class TimeSynchronizationRequest extends BACnetUnconfirmedServiceRequest {

    public BACnetDateTime time;

    public TimeSynchronizationRequest(BACnetDateTime time) {
        this.time = time;
    }

    @Override
    public int serviceTag() {
        return 6;
    }
}
