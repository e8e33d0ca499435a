/*
 * Handles an incoming confirmed COV notification once BACnetControl exists. The request is
 * forwarded to the applet through AppletSender, unless this process is itself the applet or
 * GIGABINE, and is then passed to fireCOVEvented. Every path returns null.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.service.ConfirmedCOVNotificationRequest;

public class BuildacConfirmedCOVNotificationExecuter extends BuildacConfirmedExecuter {
	public BACnetConfirmedServiceACK execute(Address from,
			BACnetConfirmedServiceRequest r) throws BACnetException {

	    if (!BACnetControl.isCreated()) {
            TRACE.println("BuildacConfirmedCOVNotificationExecuter: BACnetControl is not created yet");
            return null;
        }

		ConfirmedCOVNotificationRequest covRequest = (ConfirmedCOVNotificationRequest)r;

        if (BuildacUtil.isApplet() || BuildacUtil.isGIGABINE()) {
            Log.addLog(7, "**** BuildacConfirmedEventNotificationExecuter: not send to applet. Applet="+BuildacUtil.isApplet()+"  LCS="+BuildacUtil.isGIGABINE());
        } else {
            Log.addLog(7, "BuildacConfirmedCOVNotificationExecuter: do send to applet");
            AppletSender.sendToApplet(covRequest);
        }

        // The forwarding above happens before this check. When no control instance is returned,
        // the applet still receives the notification and only the local firing is skipped.
        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "BuildacConfirmedCOVNotificationExecuter: getBACnetCOntrolWithoutLocking is null");
            return null;
        }


		bacnetControl.fireCOVEvented(covRequest);
		return null;
	}

}
