/*
 * Listener for a confirmed request that ignores a successful ACK. An error, reject, abort or
 * timeout is passed, together with the stored detail message, to the matching BACnetControl print
 * helper.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListener;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;

/**
*	要求の送信後、無応答(timeout)、エラー、リジェクト、アボートを受けた場合に
*	その内容を出力するBACnetACKListener実装クラスです。
*/
public class WB_SimpleResponseReceiver implements BACnetACKListener {
	private String detailMessage = null;

	private WB_SimpleResponseReceiver() {
	}

	/**
	* 詳細情報メッセージを付加することができます。
	*/
	public WB_SimpleResponseReceiver(String strdsc) {
		// The string is handed unchanged to every print helper, so each report carries this text
		// alongside the address and PDU.
		detailMessage = strdsc;
	}

	public void successed(Address srcAdr, BACnetConfirmedServiceACK fromacd)
			throws BACnetException {
		//何もしない
	}

	public void errored(Address srcAdr, BACnetErrorPDU err)
			throws BACnetException {
		BACnetControl.printErrored(detailMessage, srcAdr, err);
	}

	public void rejected(Address srcAdr, BACnetRejectPDU rej)
			throws BACnetException {
		BACnetControl.printRejected(detailMessage, srcAdr, rej);
	}

	public void timeout(Address des) throws BACnetException {
		BACnetControl.printTimeout(detailMessage, des);
	}

	public void aborted(Address srcAdr, BACnetAbortPDU abo)
			throws BACnetException {
		BACnetControl.printAborted(detailMessage, srcAdr, abo);
	}
}
