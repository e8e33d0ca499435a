/*
 * Handles an UnconfirmedEventNotification by forwarding it to the applet when neither isApplet nor
 * isGIGABINE is true. It then fires the notification to the control singleton's alarm listeners.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

public class BuildacUnconfirmedEventNotificationExecuter extends BuildacUnconfirmedExecuter {

	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq) throws BACnetException {
		// Before the control singleton exists, the notification is dropped without reaching either
		// destination.
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacUnconfirmedEventNotificationExecuter: BACnetControl is not created yet");
			return ;
		}
		UnconfirmedEventNotificationRequest req = (UnconfirmedEventNotificationRequest)rawreq;

		// アプレットへデータ送信
		if ( !BuildacUtil.isApplet() && !BuildacUtil.isGIGABINE()) {
			Log.addLog(7, "BuildacUnconfirmedEventNotificationExecuter: do send to applet");
			AppletSender.sendToApplet( req );
		} else {
  			Log.addLog(7, "**** BuildacUnconfirmedEventNotificationExecuter: not send to applet. Applet=" + BuildacUtil.isApplet() + "  LCS=" + BuildacUtil.isGIGABINE() );
		}
		
        // リスナーにイベントを送ります
        BACnetControl bacutil =  BACnetControl.getBACnetControlWithoutLocking();
        if (bacutil == null) {
        	Log.addLog(3, "BuildacUnconfirmedEventNotificationExecuter.getBACnetControlWithoutLocking is null");
        	return;
        }
		
        bacutil.fireAlarmEvented(req);

	}
}
