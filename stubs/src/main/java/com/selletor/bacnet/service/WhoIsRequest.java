// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.Unsigned;

/** Who-Is request (unconfirmed service 8); null limits = all devices. */
public class WhoIsRequest extends BACnetUnconfirmedServiceRequest {

    public Unsigned deviceInstanceRangeLowLimit;
    public Unsigned deviceInstanceRangeHighLimit;

    public WhoIsRequest() {
    }

    public WhoIsRequest(Unsigned lowLimit, Unsigned highLimit) {
        deviceInstanceRangeLowLimit = lowLimit;
        deviceInstanceRangeHighLimit = highLimit;
    }

    @Override
    public int serviceTag() {
        return 8;
    }
}
