// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.customservice;

import com.selletor.bacnet.asn1.BACnetUnconfirmedCustomServiceRequest;
import com.selletor.bacnet.basepdu.ListOfCustomAlarmEventItem;

/** The maker's unconfirmed custom alarm event (custom service tag 0). */
public class UnconfirmedCustomAlarmEventRequest extends BACnetUnconfirmedCustomServiceRequest {

    public ListOfCustomAlarmEventItem item;

    public UnconfirmedCustomAlarmEventRequest(ListOfCustomAlarmEventItem item) {
        this.item = item;
    }

    @Override
    public int serviceTag() {
        return 0;
    }
}
