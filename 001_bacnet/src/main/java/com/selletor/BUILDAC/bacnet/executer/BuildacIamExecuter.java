/*
 * Handles an incoming I-Am by first notifying the control singleton's listeners. It then passes
 * the sender address and the announced device identifier to AliveCheck, when AliveCheck has been
 * created.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.alivecheck.AliveCheck;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.service.IAmRequest;

/**
 * ファイル名    BuildacIamExecuter.java
 * 機能概要      受信したI-Am要求を処理する。 
 */
public class BuildacIamExecuter extends BuildacUnconfirmedExecuter {

	/**
	 * 処理内容
	 * 		IAmを受信した際に呼び出されるメソッド。
	 * 		送信元とデバイスIDをAliveCheckに渡す。
	 */
	public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq) 
		throws BACnetException {

		// Before the control singleton exists, the I-Am is dropped with only a trace line.
		if(!BACnetControl.isCreated())
		{
			TRACE.println("BuildacIamExecuter: BACnetControl is not created yet");
			return ;
		}
		BACnetIPDeviceObject          device = (BACnetIPDeviceObject)super.bacnet.getDeviceObject();

		IAmRequest req = (IAmRequest)rawreq;
		BACnetControl.getBACnetControlWithoutLocking().fireIAmReceived(from, req);
		// The listener notification above has already run, so an absent or null AliveCheck only
		// skips the liveness update. The null case is logged at level 3 before returning.
		if(AliveCheck.isCreated())
		{
			AliveCheck alive = AliveCheck.getAliveCheckWithoutLocking();
			if (alive == null) {
				Log.addLog(3, "BuildacIamExecuter.getAliveCheckWithoutLocking is null");
				return;
			}
			alive.receiveAlive(from, req.iAmDeviceIdentifier);
		}
		else
		{
			TRACE.println("BuildacIamExecuter AliveCheck is not created yet!");
		}
	}

}
