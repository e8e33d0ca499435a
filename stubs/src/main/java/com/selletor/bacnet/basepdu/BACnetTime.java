// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** Time: hour, minute, second, hundredths; 0xff = unspecified (any). */
public class BACnetTime extends Sequence {

    public int hour;
    public int minute;
    public int second;
    public int hundredths;

    /** All parts unspecified (any time). */
    public BACnetTime() {
        this(0xff, 0xff, 0xff, 0xff);
    }

    public BACnetTime(int hour, int minute, int second, int hundredths) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.hundredths = hundredths;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getHundredths() {
        return hundredths;
    }

    /** Like "12:05:09.50"; unspecified parts are "*". */
    @Override
    public String toString() {
        return BACnetDate.part(hour, "%02d") + ":" + BACnetDate.part(minute, "%02d") + ":"
            + BACnetDate.part(second, "%02d") + "." + BACnetDate.part(hundredths, "%02d");
    }
}
