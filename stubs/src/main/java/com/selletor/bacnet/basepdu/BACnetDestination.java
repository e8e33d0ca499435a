// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetDestination: one recipient of a notification class, with when and what it gets. */
public class BACnetDestination extends Sequence {

    public BACnetDaysOfWeek validDays;
    public BACnetTime fromTime;
    public BACnetTime toTime;
    public BACnetRecipient recipient;
    public Unsigned32 processIdentifier;
    public BACnetBoolean issueConfirmedNotifications;
    public BACnetEventTransitionBits transitions;

    public BACnetDestination(BACnetDaysOfWeek validDays, BACnetTime fromTime, BACnetTime toTime,
            BACnetRecipient recipient, Unsigned32 processIdentifier,
            BACnetBoolean issueConfirmedNotifications, BACnetEventTransitionBits transitions) {
        this.validDays = validDays;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.recipient = recipient;
        this.processIdentifier = processIdentifier;
        this.issueConfirmedNotifications = issueConfirmedNotifications;
        this.transitions = transitions;
    }
}
