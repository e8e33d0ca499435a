/*
 * Applies a received TimeSynchronization request to the local clock, then tells AdjustedDate about
 * the jump from the old time to the new one. When isGIGABINE is true the clock is changed through
 * BuildacClock. Otherwise it is changed through the native JNI_Time call outside an applet, and
 * not at all inside an applet. The time-synchronized flag on the control singleton is set only
 * after the chosen setter returns without throwing.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.adjusttime.AdjustedDate;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.WB_BACDateTime;
import com.selletor.BUILDAC.buildac_jni.JNI_Time;
import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeUtil;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.service.TimeSynchronizationRequest;

import java.util.Calendar;
import java.util.Date;

/**
 * TimeSynchronizationメッセージの処理を行う
 * 
 *
 */
public class BuildacTimeSynchronizationExecuter extends BuildacUnconfirmedExecuter {


	/**
	 * @param <code>from</code> 送信元のNPDU情報
	 * @param <code>rawreq</code> 受信したPDU
	 * @throws <code>com.selletor.bacnet.BACnetException</code>
	 */
	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq) throws BACnetException {

		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacTimeSynchronizationExecuter: BACnetControl is not created yet");
			return ;
		}
		BACnetIPAddress bacfrom = (BACnetIPAddress)from;
		BACnetIPDeviceObject       LocalDevice  = (BACnetIPDeviceObject)super.bacnet.getDeviceObject() ;
		TimeSynchronizationRequest req = (TimeSynchronizationRequest)rawreq;
		TRACE.println("BuildacTimeSynchronization Received.  " +
					  bacfrom.toString() + " " +
					  req.toString());

		// The current time is read before any change, so the log line and the AdjustedDate
		// notification can report both ends of the jump.
		Date currentTime = BuildacClock.getDate();                                   
		Date desiredTime = WB_BACDateTime.toDate(req.time);

		if (BuildacUtil.isGIGABINE()) {
			long value = desiredTime.getTime();
			try {
				BuildacClock.setLocalDateTime(value);
				Log.addLog(1, "時刻変更：" + TimeUtil.format_long(currentTime) + " -> " + TimeUtil.format_long(desiredTime));
				BACnetControl bacutil =  BACnetControl.getBACnetControlWithoutLocking();
				if (bacutil != null) {
					bacutil.setTimeSynchronized(true);
				}
			} catch (Exception e) {
				Log.addLog(1, e);
			}
		} else if ( !BuildacUtil.isApplet() ) {
			//Applet内では実行しない様にする
			Calendar cal = Calendar.getInstance();
			cal.setTime(desiredTime);
			int year  = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so a desired time in March yields 2 here and 3 is
			// passed to the native call. All fields are taken in the default time zone.
			int month = cal.get(Calendar.MONTH) + 1;
			int day   = cal.get(Calendar.DAY_OF_MONTH);
			int hour  = cal.get(Calendar.HOUR_OF_DAY);
			int min   = cal.get(Calendar.MINUTE);
			int sec   = cal.get(Calendar.SECOND);
			int ms    = cal.get(Calendar.MILLISECOND);

			try {
				TRACE.println("setLocalTime( "+ cal + " )");
				boolean ret = JNI_Time.setLocalTime(year, month, day, hour, min, sec, ms) ;
				// The boolean result is only traced, and the log entry and flag below follow
				// whatever its value.
				TRACE.println("setLocalTime = " + ret);
				Log.addLog(1, "時刻変更：" + TimeUtil.format_long(currentTime) + " -> " + TimeUtil.format_long(desiredTime));
				BACnetControl bacutil =
					BACnetControl.getBACnetControlWithoutLocking();
				if (bacutil != null) {
					bacutil.setTimeSynchronized(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();                                         
			}
		}
		// Runs for every branch, including the applet case and a failed clock update.
		AdjustedDate.getAdjustedDate().notifyTimeChange(currentTime, desiredTime);
	}
}
