// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.basepdu.GetAlarmSummaryACK_Item;
import java.util.ArrayList;

/** GetAlarmSummary ACK: the active alarms. */
public class GetAlarmSummaryACK extends BACnetConfirmedServiceACK {

    private ArrayList<GetAlarmSummaryACK_Item> items = new ArrayList<GetAlarmSummaryACK_Item>();

    public GetAlarmSummaryACK() {
    }

    public void add(GetAlarmSummaryACK_Item item) {
        items.add(item);
    }
}
