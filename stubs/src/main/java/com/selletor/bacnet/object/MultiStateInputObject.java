// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.ArrayOf3_BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetStatusFlags;
import com.selletor.bacnet.basepdu.COVReportIntervalList;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.ListOfCharacterString;
import com.selletor.bacnet.basepdu.ListOfUnsigned;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned8;

/**
 * A Multi-state Input object with intrinsic reporting. Property ids 3015-3020 are the stand-in's
 * own numbers for the maker's vendor properties (their real numbers are not known); 3014 is the
 * event message text. Writes of present value, event state, reliability and out-of-service go
 * through their setters, so a subclass that overrides them sees remote writes too.
 */
public class MultiStateInputObject extends BACnetObject {
    public MultiStateInputObject(int instance, String name) {
        super(13, instance, name);
        define(85, Unsigned.class, new Unsigned(1));
        define(36, BACnetEventState.class, BACnetEventState.normal());
        define(103, BACnetReliability.class, BACnetReliability.noFaultDetected());
        define(81, BACnetBoolean.class, new BACnetBoolean(false));
        define(111, BACnetStatusFlags.class, new BACnetStatusFlags());
        define(28, CharacterString.class, null);
        define(31, CharacterString.class, null);
        define(74, Unsigned.class, new Unsigned(1));
        define(110, ListOfCharacterString.class, null);
        define(113, Unsigned.class, null);
        define(17, Unsigned.class, null);
        define(7, ListOfUnsigned.class, new ListOfUnsigned());
        define(39, ListOfUnsigned.class, null);
        define(35, BACnetEventTransitionBits.class, new BACnetEventTransitionBits());
        define(0, BACnetEventTransitionBits.class,
               new BACnetEventTransitionBits().setToOffnormal().setToFault().setToNormal());
        define(72, BACnetNotifyType.class, BACnetNotifyType.alarm());
        define(130, ArrayOf3_BACnetTimeStamp.class, null);
        define(168, CharacterString.class, null);
        define(16, BACnetDateTime.class, null);
        define(3014, CharacterString.class, null);
        define(3015, BACnetBoolean.class, null);
        define(3016, BACnetBoolean.class, null);
        define(3017, BACnetBoolean.class, null);
        define(3018, COVReportIntervalList.class, null);
        define(3019, Unsigned8.class, null);
        define(3020, BACnetBoolean.class, null);
    }

    void apply(int pid, ASN1Encodable value) {
        switch (pid) {
            case 85:
                setPresentValue((Unsigned) value);
                break;
            case 36:
                setEventState((BACnetEventState) value);
                break;
            case 103:
                setReliability((BACnetReliability) value);
                break;
            case 81:
                setOutOfService((BACnetBoolean) value);
                break;
            default:
                set(pid, value);
        }
    }

    public Unsigned getPresentValue() {
        return (Unsigned) get(85);
    }

    public void setPresentValue(Unsigned value) {
        set(85, value);
    }

    public void setPresentValueWithoutReporter(Unsigned value) {
        put(85, value);
    }

    public BACnetEventState getEventState() {
        return (BACnetEventState) get(36);
    }

    public void setEventState(BACnetEventState value) {
        set(36, value);
    }

    public void setReliability(BACnetReliability value) {
        set(103, value);
    }

    public BACnetBoolean getOutOfService() {
        return (BACnetBoolean) get(81);
    }

    public void setOutOfService(BACnetBoolean value) {
        set(81, value);
    }

    public BACnetStatusFlags getStatusFlags() {
        return (BACnetStatusFlags) get(111);
    }

    public void setStatusFlags(BACnetStatusFlags value) {
        set(111, value);
    }

    public void setDescription(CharacterString value) {
        set(28, value);
    }

    public void setDeviceType(CharacterString value) {
        set(31, value);
    }

    public void setNumberOfStates(Unsigned value) {
        set(74, value);
    }

    public void setStateText(ListOfCharacterString value) {
        set(110, value);
    }

    public void setTimeDelay(Unsigned value) {
        set(113, value);
    }

    public Unsigned getNotificationClass() {
        return (Unsigned) get(17);
    }

    public void setNotificationClass(Unsigned value) {
        set(17, value);
    }

    public ListOfUnsigned getAlarmValues() {
        return (ListOfUnsigned) get(7);
    }

    public void setAlarmValues(ListOfUnsigned value) {
        set(7, value);
    }

    public void setFaultValues(ListOfUnsigned value) {
        set(39, value);
    }

    public void setEventEnable(BACnetEventTransitionBits value) {
        set(35, value);
    }

    public void setAckedTransitions(BACnetEventTransitionBits value) {
        set(0, value);
    }

    public BACnetNotifyType getNotifyType() {
        return (BACnetNotifyType) get(72);
    }

    public void setNotifyType(BACnetNotifyType value) {
        set(72, value);
    }

    public void setNotifyTypeWithoutReporter(BACnetNotifyType value) {
        put(72, value);
    }

    public ArrayOf3_BACnetTimeStamp getEventTimeStamps() {
        return (ArrayOf3_BACnetTimeStamp) get(130);
    }

    public void setEventTimeStamps(ArrayOf3_BACnetTimeStamp value) {
        set(130, value);
    }

    public void setProfileName(CharacterString value) {
        set(168, value);
    }

    public void setChangeOfStateTime(BACnetDateTime value) {
        set(16, value);
    }

    public CharacterString getEventMessageText() {
        return (CharacterString) get(3014);
    }

    public void setEventMessageText(CharacterString value) {
        set(3014, value);
    }

    public void setTestMode(BACnetBoolean value) {
        set(3015, value);
    }

    public void setOverride(BACnetBoolean value) {
        set(3016, value);
    }

    public void setCOVReporting(BACnetBoolean value) {
        set(3017, value);
    }

    public void setCOVReportInterval(COVReportIntervalList value) {
        set(3018, value);
    }

    public void setInputType(Unsigned8 value) {
        set(3019, value);
    }

    public void setDuplexLogicalPoint(BACnetBoolean value) {
        set(3020, value);
    }
}
