/*
 * Hands a received Who-Is, with its sender, to BACnetControl, which passes it on to the registered
 * Who-Is listeners. If BACnetControl does not exist yet, the request is traced and dropped.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.service.WhoIsRequest;

/**
 * ファイル名    BuildacWhoIsExecuter.java
 * 機能概要      受信したWho-Is要求をWhoIsListenerに渡す。
 *               I-Amの応答はスタック標準のExecuterが行う。
 */
public class BuildacWhoIsExecuter extends BuildacUnconfirmedExecuter {

	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq)
		throws BACnetException {

		// Checked first, so a Who-Is that arrives during startup is dropped rather than passed on.
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacWhoIsExecuter: BACnetControl is not created yet");
			return ;
		}
		// The cast needs the raw request to be a WhoIsRequest; any other type throws
		// ClassCastException.
		BACnetControl.getBACnetControlWithoutLocking().fireWhoIsReceived(from, (WhoIsRequest)rawreq);
	}

}
