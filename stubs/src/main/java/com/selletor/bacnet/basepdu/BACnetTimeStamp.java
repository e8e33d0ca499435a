// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetTimeStamp CHOICE: time 0, sequence-number 1, date-time 2. */
public class BACnetTimeStamp extends Choice {

    private static final Tags CHOICES = Tags.list("time sequence-number date-time");

    /** A date-time with date and time unspecified. */
    public BACnetTimeStamp() {
        choose(2, new BACnetDateTime());
    }

    public static BACnetTimeStamp createDateTime() {
        return new BACnetTimeStamp();
    }

    public static BACnetTimeStamp createDateTime(BACnetDateTime dateTime) {
        BACnetTimeStamp t = new BACnetTimeStamp();
        t.setAsDateTime(dateTime);
        return t;
    }

    public void setAsDateTime(BACnetDateTime dateTime) {
        choose(2, dateTime);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
