// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;
import java.util.Calendar;

/** Date: full year, month 1-12, day, day of week Monday=1 .. Sunday=7; 0xff = unspecified. */
public class BACnetDate extends Sequence {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    public int year;
    public int month;
    public int day;
    private int dayOfWeek;

    /** The day of week is worked out when the date is fully given. */
    public BACnetDate(int year, int month, int day) {
        this(year, month, day, 0xff);
        if (year != 0xff && month != 0xff && day != 0xff) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        }
    }

    public BACnetDate(int year, int month, int day, int dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayOfWeek = dayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Like "2024/05/01(Wed)"; unspecified parts are "*". */
    @Override
    public String toString() {
        return part(year, "%04d") + "/" + part(month, "%02d") + "/" + part(day, "%02d")
            + (dayOfWeek >= 1 && dayOfWeek <= 7 ? "(" + DAYS[dayOfWeek - 1] + ")" : "");
    }

    static String part(int v, String format) {
        return v == 0xff ? "*" : String.format(format, v);
    }
}
