/*
 * Turns BACnet restart-reason codes into display text, optionally prefixed as the previous or the
 * current stop reason. getPrevDown and getCurrDown both format the result of getReason. getReason
 * asks the RestartReason singleton and falls back to BACnetRestartReason's tag string only when
 * that lookup throws an Error. main prints the text for a code given as the first argument.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.FileManager.defs.RestartReason;
import com.selletor.bacnet.basepdu.BACnetRestartReason;

/**
 * AliveCheck用ユーティリティクラス
 */
public class AliveCheckUtil {

	private AliveCheckUtil() {
	}

	/**
	 * 前回停止要因文字列作成。「前回停止要因:起動」のような文字列を作成して返す。<br>
	 * @param reason 再開時の要因コード
	 * @return String 作成された文字列
	 */
	public static String getPrevDown(int reason) {
		return String.format("前回停止要因:%s", getReason(reason));
	}

	/**
	 * 今回停止要因文字列作成。「今回停止要因:起動」のような文字列を作成して返す。<br>
	 * @param reason 再開時の要因コード
	 * @return String 作成された文字列
	 */
	public static String getCurrDown(int reason) {
		return String.format("今回停止要因:%s", getReason(reason));
	}

	/**
	 * reasonコードからその文字列へ変換。<br>
	 * @param reason 再開時の要因コード
	 * @return String 説明文字列。エラーのときはBACnetRestartReasonのタグ文字列を返す。
	 */
	public static String getReason(int reason) {
		String ret = null;
		try {
			ret = RestartReason.getInstance().getString(reason);
		}
		catch (Error e) {
			// Only Error subclasses reach this fallback; a RuntimeException from the lookup still
			// propagates to the caller.
			ret = BACnetRestartReason.tagString(reason);
		}
		return ret;
	}

	//-----------------------------------------------------------------
	// MAIN
	//-----------------------------------------------------------------
	public static void main(String[] args) throws Exception {
		String s = getReason(Integer.parseInt(args[0]));
		System.out.println("Reason = " + s);
	}

}
