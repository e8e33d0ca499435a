package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.apdu.BACnetAbortException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectException;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.BACnetTimeoutException;

/**
 * 発生したBACnetレスポンスエラーをログに送るためのクラス。 
 *
 */
public abstract class ErrorLogger
{
	/**
	 * The private constructor blocks instances and subclasses, so only the static methods are
	 * used.
	 */
	private ErrorLogger() {
		// no implement
	}

	/**
	 * BACnetツールボックスライブラリのBACnetErrorPDUをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラーPDU
	 */
	protected static void printErrored(
		String msg,
		Address addr,
		BACnetErrorPDU error
	) {
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetツールボックスライブラリのBACnetErrorExceptionをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラー。発生したPDUは基礎情報として持っている
	 */
	protected static void printErrored(
		String msg,
		Address addr,
		BACnetErrorException error)
	{
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetツールボックスライブラリのBACnetRejectPDUをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラーPDU
	 */
	protected static void printRejected(
		String msg,
		Address addr,
		BACnetRejectPDU error)
	{
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetツールボックスライブラリのBACnetRejectExceptionをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラー。発生したPDUは基礎情報として持っている
	 */
	protected static void printRejected(
		String msg,
		Address addr,
		BACnetRejectException error)
	{
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetツールボックスライブラリのBACnetAbortPDUをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラーPDU
	 */
	protected static void printAborted(
		String msg,
		Address addr,
		BACnetAbortPDU error)
	{
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetツールボックスライブラリのBACnetAbortExceptionをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetレスポンスエラー。発生したPDUは基礎情報として持っている
	 */
	protected static void printAborted(
		String msg,
		Address addr,
		BACnetAbortException error)
	{
		println(msg, addr, error.toString());
	}

	/**
	 * BACnetタイムアウトエラーをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 */
	protected static void printTimeout(
		String msg,
		Address addr)
	{
		println(msg, addr, "BACnetTimeout");
	}

	/**
	 * BACnetタイムアウトエラーをログに送る。
	 * <p>
	 * 
	 * @param  msg ログに表示するメッセージ
	 * @param  addr そのエラーPDUを送ってきたアドレス
	 * @param  error BACnetタイムアウトエラー
	 */
	protected static void printTimeout(
		String msg,
		Address addr,
		BACnetTimeoutException error)
	{
		println(msg, addr, "BACnetTimeout");
	}

	/**
	 * BACnetツールボックスライブラリのBACnetException発生時の
	 * 見やすい情報のログ出力。<p>
	 * @param msg ログに表示するメッセージ
	 * @param remote BACnetExceptionを発したリモートホストアドレス
	 * @param ex BACnetException
	 */
	protected static void printException(String msg, Address remote,
		BACnetException ex)
	{
		// Reject exceptions are not handled here and fall through to the generic branch, which
		// also logs the stack trace.
		if (ex instanceof BACnetErrorException) {
			printErrored(msg, remote, (BACnetErrorException)ex);
		} else if (ex instanceof BACnetAbortException) {
			printAborted(msg, remote, (BACnetAbortException)ex);
		} else if (ex instanceof BACnetTimeoutException) {
			// Timeout messages never include exception details and always log the fixed text
			// "BACnetTimeout".
			printTimeout(msg, remote, (BACnetTimeoutException)ex);
		} else {
			println(msg, remote, ex.toString());
			Log.addLog(1, ex);
		}
	}

	/**
	 * BACnetツールボックスライブラリのBACnetException発生時の
	 * 見やすい情報のログ出力。<p>
	 */
	protected static void printException(String msg, BACnetException ex) {
		// A null address leaves out the "[ip:port]" part.
		printException(msg, null, ex);
	}
	
	/**
	 * 情報をログに送る最低限の関数。<br>
	 * ログのレベルは1。
	 * @param msg メッセージ
	 * @param addr 送ってきたアドレス 
	 * @param info 情報
	 */
	private static void println(
		String msg,
		Address addr,
		String info)
	{
		Log.addLog(1, toText(msg, addr, info));
	}

	/**
	 * ログに送る情報の文字列を作成する。
	 * @param msg メッセージ
	 * @param addr 送ってきたアドレス 
	 * @param info 情報
	 * @return ログ文字列
	 */
	static String toText(
		String msg,
		Address addr,
		String info)
	{
		StringBuffer buf = new StringBuffer();
		if (msg != null) {
			buf.append(msg);
			buf.append(": ");
		}
		// Only IP addresses get the "[host:port] " prefix. Other address types log no location.
		if((addr != null) && (addr instanceof BACnetIPAddress)){
			BACnetIPAddress ipaddr = (BACnetIPAddress) addr;
			buf.append("[");
			buf.append(ipaddr.inet_addr.getHostAddress());
			buf.append(":");
			buf.append(ipaddr.port);
			buf.append("] ");
		}

		if (info != null) {
			buf.append(info);
			// A trailing space is always added after info.
			buf.append(" ");
		}

		return buf.toString();
	}
}





/* end of file */
