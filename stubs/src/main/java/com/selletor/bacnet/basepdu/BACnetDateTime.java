// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** BACnetDateTime: a date and a time. */
public class BACnetDateTime extends Sequence {

    public BACnetDate date;
    public BACnetTime time;

    /** Date and time unspecified. */
    public BACnetDateTime() {
        this(new BACnetDate(0xff, 0xff, 0xff, 0xff), new BACnetTime());
    }

    public BACnetDateTime(BACnetDate date, BACnetTime time) {
        this.date = date;
        this.time = time;
    }

    @Override
    public String toString() {
        return date + " " + time;
    }
}
