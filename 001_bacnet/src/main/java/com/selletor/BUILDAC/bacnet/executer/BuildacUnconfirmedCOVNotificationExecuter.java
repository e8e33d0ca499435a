/*
 * Handles an UnconfirmedCOVNotification by forwarding it to the applet when neither isApplet nor
 * isGIGABINE is true. It then fires the notification to the control singleton's COV listeners.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;

/**
 * ファイル名 BuildacUnconfirmedCOVNotificationExecuter.java
 * 機能概要   UnconfirmedCOV通知が来た際に呼ばれるExecuterの再定義クラス
 */
public class BuildacUnconfirmedCOVNotificationExecuter extends BuildacUnconfirmedExecuter {

	public void execute(Address           from, 
						BACnetUnconfirmedServiceRequest rawreq)
		throws BACnetException
	{
		// Until the control singleton is created, the notification goes neither to the applet nor
		// to the listeners.
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacUnconfirmedCOVNotificationExecuter: BACnetControl is not created yet");
			return ;
		}
		UnconfirmedCOVNotificationRequest req = 
			(UnconfirmedCOVNotificationRequest)rawreq ;
	
		// アプレットへデータ送信
		if ( !BuildacUtil.isApplet() && !BuildacUtil.isGIGABINE()) {
			Log.addLog(7, "BuildacUnconfirmedCOVNotificationExecuter: do send to applet");
			AppletSender.sendToApplet( req );
		} else {
			Log.addLog(7, " **** BuildacUnconfirmedCOVNotificationExecuter: not send to applet. Applet=" + BuildacUtil.isApplet() + "  LCS=" + BuildacUtil.isGIGABINE() );
		}
		
        // リスナーにイベントを送ります
        BACnetControl bacutil = BACnetControl.getBACnetControlWithoutLocking() ;
        if (bacutil == null) {
        	Log.addLog(3, "BuildacUnconfirmedCOVNotificationExecuter: getBACnetControlWithoutLocking is null");
        	return;
        }
        
		bacutil.fireCOVEvented( req );
	}
}
