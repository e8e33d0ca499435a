/*
 * Handles an unconfirmed external-mode notification by passing it to BACnetControl's
 * fireExternalModeEvented, once the control has been created and can be obtained. Otherwise it
 * logs and returns.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.service.ExternalModeNotificationRequest;

public class BuildacExternalModeExecuter extends BuildacUnconfirmedExecuter {
    public BuildacExternalModeExecuter() {
        super();
    }

    public void execute(Address from, BACnetUnconfirmedServiceRequest r) throws BACnetException {
        if (!BACnetControl.isCreated()) {
            TRACE.println("BuildacExternalModeExecuter: BACnetControl is not created yet");
            return;
        }

        // The cast through Object compiles regardless of how the two types are related. A request
        // of another type still fails at run time with ClassCastException.
        ExternalModeNotificationRequest request =  (ExternalModeNotificationRequest)(Object)r;

        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "BuildacExternalModeExecuter:getBACnetControlWithoutLocking is null");
            return;
        }


        bacnetControl.fireExternalModeEvented(request);
    }

}
