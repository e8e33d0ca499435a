/*
 * Handles a confirmed event notification. If BACnetControl has been created, the request is
 * forwarded to the applet (skipped when running as the applet or GIGABINE) and then passed to
 * fireAlarmEvented. Every path returns null.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;

public class BuildacConfirmedEventNotificationExecuter extends
        BuildacConfirmedExecuter {

    public BACnetConfirmedServiceACK execute(Address from,
            BACnetConfirmedServiceRequest apdu) throws BACnetException {

        // The cast runs before the readiness check, so a request of another type fails with
        // ClassCastException even when BACnetControl does not exist yet.
        ConfirmedEventNotificationRequest request = (ConfirmedEventNotificationRequest) apdu;

        if (!BACnetControl.isCreated()) {
            TRACE.println("BuildacConfirmedEventNotificationExecuter: BACnetControl is not created yet");
            return null;
        }


        if ( BuildacUtil.isApplet() || BuildacUtil.isGIGABINE() ) {
            Log.addLog(7, "**** BuildacConfirmedEventNotificationExecuter: not send to applet. Applet="+BuildacUtil.isApplet()+"  LCS="+BuildacUtil.isGIGABINE());
        } else {
            Log.addLog(7, "BuildacConfirmedEventNotificationExecuter: do send to applet");
        	AppletSender.sendToApplet(request);
        }

        // Checked after forwarding, so a missing control only skips fireAlarmEvented.
        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "BuildacConfirmedEventNotificationExecuter: getBACnetControlWithoutLocking is null");
            return null;
        }


        bacnetControl.fireAlarmEvented(request);

        return null;
    }
}
