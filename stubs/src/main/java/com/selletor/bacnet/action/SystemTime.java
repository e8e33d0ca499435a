// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.action;

import com.selletor.bacnet.basepdu.BACnetDate;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.BACnetTime;

import java.util.Calendar;
import java.util.TimeZone;

/** The stack's clock: this machine's time plus the virtual offset offsettime (ms). */
public class SystemTime {
    public static long offsettime = 0;
    public static TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    private SystemTime() {
    }

    /** Sets the calendar to the virtual now and returns it. */
    public static Calendar getLocalCalendar(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis() + offsettime);
        return calendar;
    }

    public static Calendar getLocalCalendar(TimeZone zone) {
        return getLocalCalendar(Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone));
    }

    /** The virtual now in the zone; day of week Monday = 1 .. Sunday = 7. */
    public static BACnetDateTime getLocalDateTime(TimeZone zone) {
        Calendar c = getLocalCalendar(zone);
        int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        BACnetDate date = new BACnetDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                                         c.get(Calendar.DAY_OF_MONTH), dayOfWeek);
        BACnetTime time = new BACnetTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                                         c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND) / 10);
        return new BACnetDateTime(date, time);
    }
}
