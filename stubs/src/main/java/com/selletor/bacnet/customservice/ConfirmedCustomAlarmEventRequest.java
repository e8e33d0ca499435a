// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.customservice;

import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceRequest;
import com.selletor.bacnet.basepdu.ListOfCustomAlarmEventItem;

/** The maker's confirmed custom alarm event (custom service tag 2). */
public class ConfirmedCustomAlarmEventRequest extends BACnetConfirmedCustomServiceRequest {

    public ListOfCustomAlarmEventItem item;

    ConfirmedCustomAlarmEventRequest() {
    }

    public ConfirmedCustomAlarmEventRequest(ListOfCustomAlarmEventItem item) {
        this.item = item;
    }

    @Override
    public int serviceTag() {
        return 2;
    }
}
