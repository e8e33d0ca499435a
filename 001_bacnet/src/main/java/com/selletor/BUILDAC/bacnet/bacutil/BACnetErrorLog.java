/*
 * Builds log text for confirmed requests that failed. It joins the error PDU, or a fixed timeout
 * label, with the request into one detail string. It then passes that string, with the message and
 * address, to ErrorLogger.toText, so all four outcomes share one format. The private constructor
 * and the abstract modifier leave the class as a holder of static methods only.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;

/**
 * BACnetレスポンスエラーのログ文字列を作成するクラス。
 * 書式はErrorLoggerと共通です。
 */
public abstract class BACnetErrorLog {

	private BACnetErrorLog() {
	}

	public static String getErrored(String msg, Address addr, BACnetConfirmedServiceRequest request, BACnetErrorPDU error) {
		// The detail is the PDU's string, one space, then the request's string.
		return ErrorLogger.toText(msg, addr, error + " " + request);
	}

	public static String getRejected(String msg, Address addr, BACnetConfirmedServiceRequest request, BACnetRejectPDU error) {
		return ErrorLogger.toText(msg, addr, error + " " + request);
	}

	public static String getAborted(String msg, Address addr, BACnetConfirmedServiceRequest request, BACnetAbortPDU error) {
		return ErrorLogger.toText(msg, addr, error + " " + request);
	}

	public static String getTimeout(String msg, Address addr, BACnetConfirmedServiceRequest request) {
		// A timeout has no PDU, so the label "BACnetTimeout" goes in its place, in front of the
		// request.
		return ErrorLogger.toText(msg, addr, "BACnetTimeout " + request);
	}
}
