/*
 * Adapts BACnetACKListener callbacks to a BACnetCustomACKListener. A successful reply must be a
 * ConfirmedPrivateTransferACK that carries a result block. Its service number picks an empty
 * custom ACK from CustomServicePDUFactory, the result block is decoded into that type, and the
 * decoded ACK goes to the wrapped listener. Error, reject, timeout and abort callbacks pass
 * through unchanged. Every method is synchronized on the receiver, so calls to the wrapped
 * listener through one receiver never overlap.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListener;
import com.selletor.bacnet.BACnetCustomACKListener;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.CustomServicePDUFactory;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.service.ConfirmedPrivateTransferACK;

/**
 * ConfirmedPrivateTransferACK をカスタムサービスACKに変換し，
 * BACnetCustomACKListener へ中継するリスナ。
**/
public class CustomResponseReceiver implements BACnetACKListener {
	/**
	 * Set only by the constructor, and every callback goes to it.
	 */
	private BACnetCustomACKListener				listener;
		
	public CustomResponseReceiver(BACnetCustomACKListener l) {
		listener = l;
	}

	/**
	 * 通信成功。
	 * @param adr	アドレス
	 * @param ack	BACnetCustomACK
   	**/
	public synchronized void successed(Address adr, BACnetConfirmedServiceACK ack) throws BACnetException {
		if (ack instanceof ConfirmedPrivateTransferACK) {
			ConfirmedPrivateTransferACK priv = (ConfirmedPrivateTransferACK)ack;
			if (priv.resultBlock != null) {
				// The instance returned for the service number serves only as the target type for
				// decoding the result block.
				BACnetConfirmedCustomServiceACK cstack = CustomServicePDUFactory.getComplexAck(priv.serviceNumber.intValue());	// create instance by serviceNumber
				// The cast assumes the decoded object has the custom ACK type that the factory
				// chose.
				BACnetConfirmedCustomServiceACK rcstack = (BACnetConfirmedCustomServiceACK)priv.resultBlock.getAs(cstack);			// recovery from ANY
				listener.successed(adr, rcstack);
			} else {
				// A reply with no result block is thrown back to the caller and is not reported to
				// the listener.
				throw new BACnetException("Custom Service ACK is null");
			}
		} else {
			// Any other ACK type is also thrown back, and the listener is not called.
			throw new BACnetException("not ConfirmedPrivateTransferACK! " + ack);
		}
	}
	/**
	 * エラーが発生した。
	 * @param adr	アドレス
	 * @param pdu	BACnetErrorPDU
   	**/
	public synchronized void errored(Address adr, BACnetErrorPDU pdu ) throws BACnetException {
		listener.errored(adr, pdu);
	}
	/**
	 * リジェクトされた。
	 * @param adr	アドレス
	 * @param pdu	BACnetRejectPDU
   	**/
	public synchronized void rejected(Address adr, BACnetRejectPDU pdu) throws BACnetException {
		listener.rejected(adr, pdu);
	}
	/**
	 * タイムアウトした。
	 * @param adr	アドレス
   	**/
	public synchronized void timeout(Address adr) throws BACnetException {
		listener.timeout(adr);
	}
	/**
	 * アボートされた。
	 * @param adr	アドレス
	 * @param pdu	BACnetAbortPDU
	 **/
	public synchronized void aborted(Address adr, BACnetAbortPDU pdu) throws BACnetException {
		listener.aborted(adr, pdu);
	}
}
