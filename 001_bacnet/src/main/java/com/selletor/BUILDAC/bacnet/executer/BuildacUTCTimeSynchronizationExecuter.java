/*
 * Applies a received UTCTimeSynchronization request by converting its date-time with
 * WB_BACDateTime and setting the clock through BuildacClock, with no device-type or applet check.
 * On success it logs the old and new time and marks the control singleton as time-synchronized,
 * and any exception is logged at level 1 instead. Unlike the TimeSynchronization executer, it
 * sends no AdjustedDate notification.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.WB_BACDateTime;
import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeUtil;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.service.UTCTimeSynchronizationRequest;

import java.util.Date;

public class BuildacUTCTimeSynchronizationExecuter
		extends BuildacUnconfirmedExecuter {

	public BuildacUTCTimeSynchronizationExecuter(){
		super();
	}
	/**
	 * @param <code>from</code> 送信元のNPDU情報
	 * @param <code>rawreq</code> 受信したPDU
	 * @throws <code>com.selletor.bacnet.BACnetException</code>
	 */
	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq)
			throws BACnetException {
		// Before the control singleton exists, the request is ignored.
		if (!BACnetControl.isCreated()) {
			TRACE.println("BuildacUTCTimeSynchronizationExecuter: BACnetControl is not created yet");
			return;
		}
		BACnetIPAddress bacfrom = (BACnetIPAddress) from;
		BACnetIPDeviceObject LocalDevice = (BACnetIPDeviceObject) super.bacnet.
				getDeviceObject();
		UTCTimeSynchronizationRequest req = (UTCTimeSynchronizationRequest) rawreq;
		TRACE.println("BuildacUTCTimeSynchronization Received.  " +
					  bacfrom.toString() + " " +
					  req.toString());
		// Read before the update, so the log entry shows the time that was replaced.
		Date currentTime = BuildacClock.getDate();
		Date desiredTime = WB_BACDateTime.toDate(req.time);
		// setLocalDateTime takes the desired time as milliseconds since the epoch.
		long value = desiredTime.getTime();
		try {
			BuildacClock.setLocalDateTime(value);
			Log.addLog(1, "時刻変更：" +
					   TimeUtil.format_long(currentTime) + " -> " +
					   TimeUtil.format_long(desiredTime));
			BACnetControl bacutil = BACnetControl.getBACnetControlWithoutLocking();
			if (bacutil != null) {
				bacutil.setTimeSynchronized(true);
			}
		} catch (Exception e) {
			Log.addLog(1, e);
		}
	}

}
