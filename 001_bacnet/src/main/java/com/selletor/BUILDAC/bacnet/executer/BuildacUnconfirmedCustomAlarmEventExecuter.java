/*
 * Handles an unconfirmed custom alarm event by forwarding it to the applet when neither isApplet
 * nor isGIGABINE is true, then passing it to the control singleton's custom-alarm listeners. It
 * implements UnconfirmedCustomExecuter directly, so it receives custom service requests rather
 * than standard unconfirmed ones.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.UnconfirmedCustomExecuter;
import com.selletor.bacnet.asn1.BACnetUnconfirmedCustomServiceRequest;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;

public class BuildacUnconfirmedCustomAlarmEventExecuter 
	implements UnconfirmedCustomExecuter{

	public void execute(Address from, BACnetUnconfirmedCustomServiceRequest rawreq) throws BACnetException {
		if (!BACnetControl.isCreated()) 
		{
			TRACE.println("BuildacUnconfirmedCustomAlarmEventExecuter: BACnetControl is not created yet");
			return ;
		}
		BACnetControl bacutil = BACnetControl.getBACnetControlWithoutLocking();
        // Unlike the COV and event notification executers, the null check comes before the applet
        // forward, so a missing control stops both steps.
        if (bacutil == null) {
        	Log.addLog(3, "BuildacUnconfirmedCustomAlarmEventExecuter: getBACnetControlWithoutLocking is null");
        	return;
        }
		UnconfirmedCustomAlarmEventRequest req = (UnconfirmedCustomAlarmEventRequest)rawreq;

		// アプレットへデータ送信
		if ( !BuildacUtil.isApplet() && !BuildacUtil.isGIGABINE()) {
			Log.addLog(7, "BuildacUnconfirmedCustomAlarmEventExecuter: do send to applet");
			AppletSender.sendToApplet( req );
		} else {
  			Log.addLog(7, "*** BuildacUnconfirmedCustomAlarmEventExecuter: not send to applet. Applet=" + BuildacUtil.isApplet() + "  LCS=" + BuildacUtil.isGIGABINE() );
		}		

		// リスナーにカスタムイベントを送ります
        bacutil.fireCustomAlarmEvented( req );
	}

}
