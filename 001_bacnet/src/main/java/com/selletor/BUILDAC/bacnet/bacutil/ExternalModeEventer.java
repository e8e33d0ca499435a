/*
 * Keeps a shared list of external-mode listeners and forwards each ExternalModeNotificationRequest
 * to them, unpacking its four fields into one externalModeEvent call per listener. Registration
 * and firing lock on the same vector.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.service.ExternalModeNotificationRequest;

import java.util.Enumeration;
import java.util.Vector;

public class ExternalModeEventer{
	/**
	 * リスナーリスト
	 */
	private Vector vecListener = null;

	/**
	 * コンストラクタ
	 */
	protected ExternalModeEventer() {
		vecListener	= new Vector(100,50);
	}

	/**
	 * 指定リスナーの登録
	 */
	protected void addExternalModeListener(ExternalModeListener listener) {
		synchronized (vecListener) {
			// No duplicate check, so a listener added twice is called twice per event.
			vecListener.addElement(listener);
			Log.addLog(5, "addExternalModeListener: " + listener);
		}
	}

	/**
	 * 指定リスナーの解除
	 */
	protected void removeExternalModeListener(ExternalModeListener listener) {
		synchronized (vecListener) {
			// removeElement drops only the first matching entry, so a listener added twice stays
			// registered once.
			vecListener.removeElement(listener);
			Log.addLog(5, "removeExternalModeListener: " + listener);
		}
	}

	/**
	 * イベント発生通知
	 */
	protected void fireExternalModeEvented(ExternalModeNotificationRequest getData) {
		Vector vec;
		synchronized (vecListener) {
			// Copying under the lock lets listeners add or remove during delivery without
			// disturbing this loop; such changes apply from the next fire.
			vec = (Vector) vecListener.clone();
		}
		Log.addLog(7, "fireExternalModeEvented: listener.size = " + vec.size());
		Enumeration enm = vec.elements();
		while (enm.hasMoreElements()) {
			ExternalModeListener listener = (ExternalModeListener) enm.nextElement();
			// Catching both Exception and Error per listener keeps one failing listener from
			// stopping delivery to the rest.
			try{
				Log.addLog(7, "call fireExternalModeEvent(" + listener + ")");
				listener.externalModeEvent(getData.processIdentifier,
				                           getData.initiatingDeviceIdentifier,
				                           getData.timeStamp,
										   getData.listofValues);
			}catch(Exception e) {
				Log.addLog(1, "Caught exception from " + listener);
				Log.addLog(1, e);
			}catch(Error e) {
				Log.addLog(1, "Caught error from " +  listener);
				Log.addLog(1, e);
			}
		}
	}
}
