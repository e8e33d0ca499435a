/*
 * Handles an UnconfirmedPrivateTransfer by logging the sender and request at level 8. It then
 * hands the request, with its sender address, to the manager's executeUnconfirmedCustomRequest.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.service.UnconfirmedPrivateTransferRequest;

/**
 * UnconfirmedPrivateTransferを処理するクラス
 *
 */
public class BuildacUnconfirmedPrivateTransferExecuter extends BuildacUnconfirmedExecuter {
	public BuildacUnconfirmedPrivateTransferExecuter() {
		super();
	}

	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq) throws BACnetException {
		// Nothing is logged or dispatched until the control singleton is created.
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacUnconfirmedPrivateTransferExecuter: BACnetControl is not created yet");
			return ;
		}
		Log.addLog(8, "BuildacUnconfirmedPrivateTransferExecuter" + "  from=" + from.toString() + "  " + rawreq.toString());

		// A request of any other type fails here with a ClassCastException.
		UnconfirmedPrivateTransferRequest req = (UnconfirmedPrivateTransferRequest)rawreq;
		super.bacnet.executeUnconfirmedCustomRequest(from, req);
	}

}
