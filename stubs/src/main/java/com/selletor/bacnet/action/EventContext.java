// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.action;

import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BitString;
import com.selletor.bacnet.object.BACnetObject;

/** The event state of one object, read from its properties when asked. */
public class EventContext {
    private final BACnetObject object;

    EventContext(BACnetObject object) {
        this.object = object;
    }

    private ASN1Encodable read(int pid) {
        try {
            return object.readProperty(pid);
        } catch (BACnetException e) {
            return null;
        }
    }

    public BACnetObject getObject() {
        return object;
    }

    /** Property 36. */
    public BACnetEventState getEventState() {
        return (BACnetEventState) read(36);
    }

    /** Property 0; all transitions acknowledged when the object has none. */
    public BACnetEventTransitionBits getAckedTransitions() {
        BACnetEventTransitionBits bits = (BACnetEventTransitionBits) read(0);
        return bits != null ? bits : new BACnetEventTransitionBits().setToOffnormal().setToFault().setToNormal();
    }

    /** Whether event enable (property 35) has any transition set. */
    public boolean isEnabled() {
        BitString enable = (BitString) read(35);
        return enable != null && (enable.testBit(0) || enable.testBit(1) || enable.testBit(2));
    }

    /** Property 72, or null. */
    public BACnetNotifyType getNotifyType() {
        return (BACnetNotifyType) read(72);
    }
}
