// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetNotifyType: alarm 0, event 1, ack-notification 2. */
public class BACnetNotifyType extends Enumerated {

    private static final Tags TAGS = Tags.list("alarm event ack-notification");

    public BACnetNotifyType() {
    }

    public BACnetNotifyType(int value) {
        super(value);
    }

    public static BACnetNotifyType alarm() {
        return new BACnetNotifyType(0);
    }

    public static BACnetNotifyType event() {
        return new BACnetNotifyType(1);
    }

    public boolean isAlarm() {
        return value == 0;
    }

    public boolean isEvent() {
        return value == 1;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
