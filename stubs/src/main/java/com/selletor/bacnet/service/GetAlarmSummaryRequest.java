// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;

/** GetAlarmSummary request (service 3). */
public class GetAlarmSummaryRequest extends BACnetConfirmedServiceRequest {

    public GetAlarmSummaryRequest() {
    }

    @Override
    public int serviceTag() {
        return 3;
    }
}
