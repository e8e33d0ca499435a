/*
 * Handles a confirmed custom alarm event after checking that BACnetControl exists and can be
 * obtained. The request is forwarded to the applet through AppletSender, unless running as the
 * applet or GIGABINE. It is then passed to fireCustomAlarmEvented, and the reply is a fresh
 * ConfirmedCustomAlarmEventACK.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.ConfirmedCustomExecuter;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceRequest;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventACK;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;

public class BuildacConfirmedCustomAlarmEventExecuter implements ConfirmedCustomExecuter {
    public BACnetConfirmedCustomServiceACK execute(Address address, BACnetConfirmedCustomServiceRequest request) throws BACnetException {
        if (!BACnetControl.isCreated()) {
            TRACE.println("BuildacConfirmedCustomAlarmEventExecuter: BACnetControl is not created yet");
            return null;
        }

        // Unlike the COV and event executers, this check comes before forwarding. A null control
        // therefore means the applet receives nothing, and null is returned instead of an
        // acknowledgement.
        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "BuildacConfirmedCustomAlarmEventExecuter: getBACnetControlWithoutLocking is null");
            return null;
        }

		ConfirmedCustomAlarmEventRequest r = (ConfirmedCustomAlarmEventRequest)request;

        if (BuildacUtil.isApplet() || BuildacUtil.isGIGABINE()) {
            Log.addLog(7, "*** BuildacConfirmedCustomAlarmEventExecuter: not send to applet. Applet="+BuildacUtil.isApplet()+"  LCS="+BuildacUtil.isGIGABINE());
        } else {
            Log.addLog(7, "BuildacConfirmedCustomAlarmEventExecuter: do send to applet");
            AppletSender.sendToApplet(r);
        }

		bacnetControl.fireCustomAlarmEvented(r);

        return new ConfirmedCustomAlarmEventACK();
    }

}
