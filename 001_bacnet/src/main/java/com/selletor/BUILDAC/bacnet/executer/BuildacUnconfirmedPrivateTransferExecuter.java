package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.Unsigned;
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
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacUnconfirmedPrivateTransferExecuter: BACnetControl is not created yet");
			return ;
		}
		Log.addLog(8, "BuildacUnconfirmedPrivateTransferExecuter" + "  from=" + from.toString() + "  " + rawreq.toString());

		UnconfirmedPrivateTransferRequest req = (UnconfirmedPrivateTransferRequest)rawreq;
		Unsigned vendorID = req.vendorID; 
		Unsigned serviceNumber = req.serviceNumber; 
		BACnetAny serviceParameters = req.serviceParameters; 
		super.bacnet.executeUnconfirmedCustomRequest(from, req);
	}

}
