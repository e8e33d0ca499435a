// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.basepdu.ArrayOf3_BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BACnetBinaryPV;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetPolarity;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetStatusFlags;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;
import com.selletor.bacnet.basepdu.Unsigned8;

/**
 * The properties of a Binary Input object with intrinsic reporting, and the maker's alarm
 * properties. Property ids 3001-3010 are the stand-in's own numbers for those vendor properties
 * (their real numbers are not known); 3014 is the event message text.
 */
public abstract class BinaryInput_ObjectType extends BACnetObject {
    BinaryInput_ObjectType(int instance, String name) {
        super(3, instance, name);
        define(85, BACnetBinaryPV.class, BACnetBinaryPV.inactive());
        define(36, BACnetEventState.class, BACnetEventState.normal());
        define(111, BACnetStatusFlags.class, new BACnetStatusFlags());
        define(103, BACnetReliability.class, BACnetReliability.noFaultDetected());
        define(81, BACnetBoolean.class, new BACnetBoolean(false));
        define(84, BACnetPolarity.class, BACnetPolarity.normal());
        define(46, CharacterString.class, null);
        define(4, CharacterString.class, null);
        define(17, Unsigned.class, null);
        define(6, BACnetBinaryPV.class, null);
        define(35, BACnetEventTransitionBits.class, new BACnetEventTransitionBits());
        define(0, BACnetEventTransitionBits.class,
               new BACnetEventTransitionBits().setToOffnormal().setToFault().setToNormal());
        define(72, BACnetNotifyType.class, BACnetNotifyType.alarm());
        define(130, ArrayOf3_BACnetTimeStamp.class, null);
        define(3001, Unsigned8.class, null);
        define(3002, Unsigned8.class, null);
        define(3003, Unsigned8.class, null);
        define(3004, BACnetBoolean.class, null);
        define(3005, BACnetBoolean.class, null);
        define(3006, Unsigned16.class, null);
        define(3007, BACnetBoolean.class, null);
        define(3008, BACnetBoolean.class, null);
        define(3009, Unsigned16.class, null);
        define(3010, Unsigned16.class, null);
        define(3014, CharacterString.class, null);
    }

    public BACnetBinaryPV getPresentValue() {
        return (BACnetBinaryPV) get(85);
    }

    public void setPresentValue(BACnetBinaryPV value) {
        set(85, value);
    }

    public BACnetEventState getEventState() {
        return (BACnetEventState) get(36);
    }

    public void setEventState(BACnetEventState value) {
        set(36, value);
    }

    public BACnetStatusFlags getStatusFlags() {
        return (BACnetStatusFlags) get(111);
    }

    public void setReliabilityWithoutReporter(BACnetReliability value) {
        put(103, value);
    }

    public void setOutOfServiceWithoutReporter(BACnetBoolean value) {
        put(81, value);
    }

    public void setPolarityWithoutReporter(BACnetPolarity value) {
        put(84, value);
    }

    public CharacterString getInactiveText() {
        return (CharacterString) get(46);
    }

    public void setInactiveText(CharacterString value) {
        set(46, value);
    }

    public void setInactiveTextWithoutReporter(CharacterString value) {
        put(46, value);
    }

    public CharacterString getActiveText() {
        return (CharacterString) get(4);
    }

    public void setActiveText(CharacterString value) {
        set(4, value);
    }

    public void setActiveTextWithoutReporter(CharacterString value) {
        put(4, value);
    }

    public Unsigned getNotificationClass() {
        return (Unsigned) get(17);
    }

    public void setNotificationClass(Unsigned value) {
        set(17, value);
    }

    public void setNotificationClassWithoutReporter(Unsigned value) {
        put(17, value);
    }

    public void setAlarmValueWithoutReporter(BACnetBinaryPV value) {
        put(6, value);
    }

    public void setEventEnableWithoutReporter(BACnetEventTransitionBits value) {
        put(35, value);
    }

    public BACnetEventTransitionBits getAckedTransitions() {
        return (BACnetEventTransitionBits) get(0);
    }

    public void setAckedTransitionsWithoutReporter(BACnetEventTransitionBits value) {
        put(0, value);
    }

    public BACnetNotifyType getNotifyType() {
        return (BACnetNotifyType) get(72);
    }

    public void setNotifyTypeWithoutReporter(BACnetNotifyType value) {
        put(72, value);
    }

    public void setEventTimeStampsWithoutReporter(ArrayOf3_BACnetTimeStamp value) {
        put(130, value);
    }

    public void setSignalTypeWithoutReporter(Unsigned8 value) {
        put(3001, value);
    }

    public Unsigned8 getAlarmType() {
        return (Unsigned8) get(3002);
    }

    public void setAlarmType(Unsigned8 value) {
        set(3002, value);
    }

    public void setAlarmTypeWithoutReporter(Unsigned8 value) {
        put(3002, value);
    }

    public Unsigned8 getMonitorClass() {
        return (Unsigned8) get(3003);
    }

    public void setMonitorClass(Unsigned8 value) {
        set(3003, value);
    }

    public void setMonitorClassWithoutReporter(Unsigned8 value) {
        put(3003, value);
    }

    public BACnetBoolean getPickUpMessageEnable() {
        return (BACnetBoolean) get(3004);
    }

    public void setPickUpMessageEnable(BACnetBoolean value) {
        set(3004, value);
    }

    public BACnetBoolean getPickUpMessagePrintEnable() {
        return (BACnetBoolean) get(3005);
    }

    public void setPickUpMessagePrintEnable(BACnetBoolean value) {
        set(3005, value);
    }

    public Unsigned16 getPickUpGuidanceNo() {
        return (Unsigned16) get(3006);
    }

    public void setPickUpGuidanceNo(Unsigned16 value) {
        set(3006, value);
    }

    public void setPickUpGuidanceNoWithoutReporter(Unsigned16 value) {
        put(3006, value);
    }

    public BACnetBoolean getDropOutMessageEnable() {
        return (BACnetBoolean) get(3007);
    }

    public void setDropOutMessageEnable(BACnetBoolean value) {
        set(3007, value);
    }

    public BACnetBoolean getDropOutMessagePrintEnable() {
        return (BACnetBoolean) get(3008);
    }

    public void setDropOutMessagePrintEnable(BACnetBoolean value) {
        set(3008, value);
    }

    public Unsigned16 getDropOutGuidanceNo() {
        return (Unsigned16) get(3009);
    }

    public void setDropOutGuidanceNo(Unsigned16 value) {
        set(3009, value);
    }

    public void setDropOutGuidanceNoWithoutReporter(Unsigned16 value) {
        put(3009, value);
    }

    public Unsigned16 getGraphicsNo() {
        return (Unsigned16) get(3010);
    }

    public void setGraphicsNo(Unsigned16 value) {
        set(3010, value);
    }

    public void setGraphicsNoWithoutReporter(Unsigned16 value) {
        put(3010, value);
    }

    public void setEventMessageTextWithoutReporter(CharacterString value) {
        put(3014, value);
    }
}
