// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** One active alarm of a GetAlarmSummary ACK. */
public class GetAlarmSummaryACK_Item extends Sequence {

    public BACnetObjectIdentifier objectIdentifier;
    public BACnetEventState alarmState;
    public BACnetEventTransitionBits acknowledgedTransitions;

    public GetAlarmSummaryACK_Item(BACnetObjectIdentifier objectIdentifier,
            BACnetEventState alarmState, BACnetEventTransitionBits acknowledgedTransitions) {
        this.objectIdentifier = objectIdentifier;
        this.alarmState = alarmState;
        this.acknowledgedTransitions = acknowledgedTransitions;
    }
}
