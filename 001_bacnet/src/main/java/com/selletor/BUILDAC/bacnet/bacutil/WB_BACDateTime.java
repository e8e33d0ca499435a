package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.bacnet.action.SystemTime;
import com.selletor.bacnet.basepdu.BACnetDate;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.BACnetTime;

import java.util.Calendar;
import java.util.Date;

public class WB_BACDateTime extends BACnetDateTime {

	public WB_BACDateTime() {
	}
	/**
	 * Constructor
	 * @param year int
	 * @param month int
	 * @param day int
	 * @param hour int
	 * @param minute int
	 * @param second int
	 * @param millisecond int
	 */
	public WB_BACDateTime(int year, int month, int day, int hour, int minute,
	                      int second, int millisecond) {
		// BACnet time keeps hundredths, so milliseconds are divided by 10; 999 ms becomes 99 and
		// the last digit is lost.
		this(new BACnetDate(year, month, day),
		     new BACnetTime(hour, minute, second, millisecond / 10));
	}

	/**
	 * Constructor
	 * @param date BACnetDate
	 * @param time BACnetTime
	 */
	private WB_BACDateTime(BACnetDate date, BACnetTime time) {
		super(date, time);
	}


	//////////// Local ////////////


	/**
	 * getLocalDateTime
	 * @return WB_BACDateTime
	 */
	public static WB_BACDateTime getLocalDateTime() {
		return toBACDateTime(getLocalCalendar());
	}

	/**
	 * getUTCDateTime
	 * @return BACnetDateTime
	 */
	public static BACnetDateTime getUTCDateTime() {
		return toBACDateTime(getUTCCalendar());
	}

	//////////// Convert  ////////////

	/**
	 * to Calendar
	 * @return Calendar
	 */
	public Calendar toCalendar() {
		return toCalendar(this);
	}
	/**
	 * toCalendar
	 * @param dateTime BACnetDateTime
	 * @return Calendar
	 */
	public static Calendar toCalendar(BACnetDateTime dateTime) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// 0xff は未指定
		if (dateTime.date.year != 0xff) {
			cal.set(Calendar.YEAR, dateTime.date.getYear());
		}
		if (dateTime.date.month != 0xff) {
			// BACnet months start at 1 and Calendar months at 0.
			cal.set(Calendar.MONTH, dateTime.date.getMonth() - 1);
		}
		if (dateTime.date.day != 0xff) {
			cal.set(Calendar.DAY_OF_MONTH, dateTime.date.getDay());
		}
		if (dateTime.time.hour != 0xff) {
			cal.set(Calendar.HOUR_OF_DAY, dateTime.time.getHour());
		}
		if (dateTime.time.minute != 0xff) {
			cal.set(Calendar.MINUTE, dateTime.time.getMinute());
		}
		if (dateTime.time.second != 0xff) {
			cal.set(Calendar.SECOND, dateTime.time.getSecond());
		}
		if (dateTime.time.hundredths != 0xff) {
			// Hundredths are turned back into milliseconds, so 45 gives 450 ms.
			cal.set(Calendar.MILLISECOND, dateTime.time.getHundredths() * 10);
		}

		return cal;
	}

	/**
	 * toDate
	 * @return Date
	 */
	public Date toDate() {
		return toDate(this);
	}
	/**
	 * toDate
	 * @param dateTime BACnetDateTime
	 * @return Date
	 */
	public static Date toDate(BACnetDateTime dateTime) {
		return toCalendar(dateTime).getTime();
	}

	/**
	 * toBACDateTime
	 * @param cal Calendar
	 * @return WB_BACDateTime
	 */
	public static WB_BACDateTime toBACDateTime(Calendar cal) {
		// Calendar DAY_OF_WEEK runs Sunday=1 to Saturday=7, and BACnet runs Monday=1 to Sunday=7:
		// (d + 5) % 7 + 1 maps Sunday 1 to 7 and Monday 2 to 1.
		BACnetDate date = new BACnetDate(cal.get(Calendar.YEAR),
		                                 cal.get(Calendar.MONTH) + 1,
		                                 cal.get(Calendar.DAY_OF_MONTH),
		                                 (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		BACnetTime time = new BACnetTime(cal.get(Calendar.HOUR_OF_DAY),
		                                 cal.get(Calendar.MINUTE),
		                                 cal.get(Calendar.SECOND),
		                                 cal.get(Calendar.MILLISECOND) / 10);

		return new WB_BACDateTime(date, time);
	}

	/**toBACDateTime
	 * @param date Date
	 * @return WB_BACDateTime
	 */
	public static WB_BACDateTime toBACDateTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return toBACDateTime(cal);
	}


	/**
	 *  カレンダーを返すメソッド
	 */
	public static Calendar getLocalCalendar() {
		return BuildacClock.getCalendar();
	}
	/**
	 *  UTC のカレンダーを返すメソッド
	 */
	public static Calendar getUTCCalendar() {
		return BuildacClock.getCalendar(SystemTime.UTC_TIMEZONE);
	}

	/**
	 * getLocalDate
	 * @return BACnetDate
	 */
	public static BACnetDate getLocalDate() {
		return getLocalDateTime().date;
	}
	/**
	 * getLocalTime
	 * @return BACnetTime
	 */
	public static BACnetTime getLocalTime() {
		return getLocalDateTime().time;
	}

	//////////// Hash and Equals  ////////////

	/**
	 * hashCode
	 * @return int
	 */
	public int hashCode() {
		return super.hashCode();
	}
	/**
	 * equals
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		return super.equals(o);
	}
}
