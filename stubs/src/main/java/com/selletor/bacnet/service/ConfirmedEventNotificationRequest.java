// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;

/** ConfirmedEventNotification request (service 2). */
public class ConfirmedEventNotificationRequest extends BACnetConfirmedServiceRequest {

    public Unsigned32 processIdentifier;
    public BACnetObjectIdentifier initiatingDeviceIdentifier;
    public BACnetObjectIdentifier eventObjectIdentifier;
    public BACnetTimeStamp timeStamp;
    public Unsigned notificationClass;
    public Unsigned8 priority;
    public BACnetEventType eventType;
    public CharacterString messageText;
    public BACnetNotifyType notifyType;
    public BACnetBoolean ackRequired;
    public BACnetEventState fromState;
    public BACnetEventState toState;
    public BACnetNotificationParameters eventValues;

    public ConfirmedEventNotificationRequest(Unsigned32 processIdentifier,
            BACnetObjectIdentifier initiatingDeviceIdentifier,
            BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp,
            Unsigned notificationClass, Unsigned8 priority, BACnetEventType eventType,
            CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired,
            BACnetEventState fromState, BACnetEventState toState,
            BACnetNotificationParameters eventValues) {
        this.processIdentifier = processIdentifier;
        this.initiatingDeviceIdentifier = initiatingDeviceIdentifier;
        this.eventObjectIdentifier = eventObjectIdentifier;
        this.timeStamp = timeStamp;
        this.notificationClass = notificationClass;
        this.priority = priority;
        this.eventType = eventType;
        this.messageText = messageText;
        this.notifyType = notifyType;
        this.ackRequired = ackRequired;
        this.fromState = fromState;
        this.toState = toState;
        this.eventValues = eventValues;
    }

    @Override
    public int serviceTag() {
        return 2;
    }
}
