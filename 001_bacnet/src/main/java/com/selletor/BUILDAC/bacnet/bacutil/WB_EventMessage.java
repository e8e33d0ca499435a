package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.basepdu.CharacterString;

/**
*	イベントメッセージ(CSV形式)の解析・生成クラス
*	@see CSVTokenizer
*/
public class WB_EventMessage {
	// 要素数
	private static final int TOKEN_COUNT = 10;

	// インデックス(順番は "," 区切りの順)
	private static final int OBJECT_NAME = 0;
	private static final int EVENT_FACTOR = 1;
	private static final int MESSAGE = 2;
	private static final int MESSAGE_SYMBOL = 3;
	private static final int HISTORY_ENABLE = 4;
	private static final int ALARM_ENABLE = 5;
	private static final int MSG_PRT_ENABLE = 6;
	private static final int DISPLAY_NO = 7;
	private static final int GUIDANCE_NO = 8;
	private static final int TYPE = 9;

	// 区切り文字
	private static final String DELIM = ",";

	private String[] messageItem;

	/**
	*	コンストラクタ
	*	@param message CSV 形式で書かれたメッセージ.
	*/
	public WB_EventMessage(String message) {
		// Missing trailing columns are stored as "", so every getter can index all TOKEN_COUNT
		// slots without bounds checks.
		CSVTokenizer tok = new CSVTokenizer(message);

		messageItem = new String[TOKEN_COUNT];
		// Tokens beyond TOKEN_COUNT are read no further and are dropped.
		for (int i = 0; i < TOKEN_COUNT; i++) {
			if (tok.hasMoreTokens()) {
				messageItem[i] = tok.nextToken();
			} else {
				messageItem[i] = "";
			}
		}
	}

	/**
	*	コンストラクタ
	*/
	public WB_EventMessage(CharacterString cs) {
		this(cs.stringValue());
	}

	/**
	*	オブジェクト名称を取得する
	*/
	public String getObjectName() { return (messageItem[OBJECT_NAME]); }

	/**
	*	イベント要因を取得する
	*/
	public String getEventFactor() { return (messageItem[EVENT_FACTOR]); }

	/**
	*	ステータス、メッセージを取得する
	*/
	public String getMessage() { return (messageItem[MESSAGE]); }

	/**
	*	ステータス、メッセージのシンボルを取得する
	*/
	public String getMessageSymbol() { return (messageItem[MESSAGE_SYMBOL]); }

	/**
	*	履歴登録の有無を取得する
	*/
	public boolean isHistoryEnable() {
		try {
			// Unlike the alarm and print flags, an unknown or unparsable history value means true,
			// so the event is still recorded.
			switch (Integer.parseInt(messageItem[HISTORY_ENABLE])) {
			case 0:
				return false;
			case 1:
				return true;
			default:
				return true; //不明な値は履歴登録をする
			}
		} catch (Exception e) {
			// A parse failure here goes to the standard error stack trace rather than TRACE like
			// the other fields.
			e.printStackTrace();
			return true;
		}
	}

	/**
	*	警報出力の有無を取得する.
	*/
	public boolean isAlarmEnable() {
		try {
			// Only "1" turns the alarm on; any other number, "" or non-numeric text yields false.
			switch (Integer.parseInt(messageItem[ALARM_ENABLE])) {
			case 0:
				return false;
			case 1:
				return true;
			default:
				return false;
			}
		} catch (Exception e) {
			println("警報有無が不正です " + messageItem[ALARM_ENABLE]);
			return false;
		}
	}

	/**
	*	印字有無を取得する.
	*/
	public boolean isMessagePrintEnable() {
		try {
			// Same rule as the alarm flag: only "1" means print.
			switch (Integer.parseInt(messageItem[MSG_PRT_ENABLE])) {
			case 0:
				return false;
			case 1:
				return true;
			default:
				return false;
			}
		} catch (Exception e) {
			println("印字有無が不正です " + messageItem[MSG_PRT_ENABLE]);
			return false;
		}
	}

	/**
	*	画面番号を取得する
	*/
	public int getDisplayNo() {
		try {
			// An empty column gives 0 without logging; only non-numeric text is logged as invalid.
			if (messageItem[DISPLAY_NO].equals("")) {
				return 0;
			} else {
				return Integer.parseInt(messageItem[DISPLAY_NO]);
			}
		} catch (NumberFormatException e) {
			println("画面番号が不正です " + messageItem[DISPLAY_NO]);
			return 0;
		}
	}

	/**
	*	ガイダンス番号を取得する
	*/
	public int getGuidanceNo() {
		try {
			// Empty means 0, the same as getDisplayNo.
			if (messageItem[GUIDANCE_NO].equals("")) {
				return 0;
			} else {
				return Integer.parseInt(messageItem[GUIDANCE_NO]);
			}
		} catch (NumberFormatException e) {
			println("ガイダンス番号が不正です " + messageItem[GUIDANCE_NO]);
			return 0;
		}
	}

	/**
	*	タイプを取得する
	*/
	public String getType() { return (messageItem[TYPE]); }

	/**
	*	文字列からオブジェクト名称を取得する
	*/
	public static String getObjectName(String message) {
		// Each static getter parses the whole message again; build one instance to read several
		// fields.
		return (new WB_EventMessage(message)).getObjectName();
	}

	/**
	*	文字列からイベント要因を取得する
	*/
	public static String getEventFactor(String message) {
		return (new WB_EventMessage(message)).getEventFactor();
	}

	/**
	*	文字列からステータス・メッセージを取得する
	*/
	public static String getMessage(String message) {
		return (new WB_EventMessage(message)).getMessage();
	}

	/**
	*	文字列からステータス・メッセージのシンボルを取得する
	*/
	public static String getMessageSymbol(String message) {
		return (new WB_EventMessage(message)).getMessageSymbol();
	}

	/**
	*	文字列からタイプを取得する
	*/
	public static String getType(String message) {
		return (new WB_EventMessage(message)).getType();
	}

	/**
	*	メッセージ文字列を生成する
	*	@param messageSymbol ステータス・メッセージのシンボル
	*	@param eventFactor   イベント要因
	*	@param objectName    オブジェクト名
	*	@param message       ステータス・メッセージ
	*/
	public static String createMessageString(String messageSymbol,
			String eventFactor,
			String objectName,
			String message) {
		// Defaults are history, alarm and print all on, screen and guidance number 0, and an empty
		// type.
		return createMessageString(messageSymbol, eventFactor, objectName, message,
				true, true, true, 0, 0);
	}


	public static CharacterString createMessageCharacter(String messageSymbol,
										String eventFactor,
										String objectName,
										String message) {
		return new CharacterString(createMessageString(messageSymbol, eventFactor, objectName, message));
	}

	/**
	*	メッセージ文字列を生成する
	*	@param messageSymbol ステータス・メッセージのシンボル
	*	@param eventFactor   イベント要因
	*	@param objectName    オブジェクト名
	*	@param message       ステータス・メッセージ
	*	@param historyEnable 履歴登録の有無(true:有 false:無)
	*	@param alarmEnable   警報出力の有無(true:有 false:無)
	*	@param msgPrintEnable 印字有無(true:有 false:無)
	*	@param displayNo     表示動作(画面番号)
	*	@param guidanceNo    表示動作(ガイダンス番号)
	*/
	public static String createMessageString(String messageSymbol,
			String eventFactor,
			String objectName,
			String message,
			boolean historyEnable,
			boolean alarmEnable,
			boolean msgPrintEnable,
			int displayNo,
			int guidanceNo) {
		return createMessageString(messageSymbol, eventFactor, objectName, message, "",
				historyEnable, alarmEnable, msgPrintEnable, displayNo, guidanceNo);
	}


	/**
	*	メッセージ文字列を生成する
	*	@param messageSymbol ステータス・メッセージのシンボル
	*	@param eventFactor   イベント要因
	*	@param objectName    オブジェクト名
	*	@param message       ステータス・メッセージ
	*	@param type          イベント固有の情報に格納される
	*	@param historyEnable 履歴登録の有無(true:有 false:無)
	*	@param alarmEnable   警報出力の有無(true:有 false:無)
	*	@param msgPrintEnable 印字有無(true:有 false:無)
	*	@param displayNo     表示動作(画面番号)
	*	@param guidanceNo    表示動作(ガイダンス番号)
	*/
	public static String createMessageString(String messageSymbol,
			String eventFactor,
			String objectName,
			String message,
			String type,
			boolean historyEnable,
			boolean alarmEnable,
			boolean msgPrintEnable,
			int displayNo,
			int guidanceNo) {
		StringBuffer buf = new StringBuffer();
		// Column order must match the index constants above; a null field leaves an empty column
		// but its comma is still written.
		if (objectName != null) buf.append(CSVTokenizer.toColumnString(objectName));
		buf.append(DELIM);
		if (eventFactor != null) buf.append(CSVTokenizer.toColumnString(eventFactor));
		buf.append(DELIM);
		if (message != null) buf.append(CSVTokenizer.toColumnString(message));
		buf.append(DELIM);
		if (messageSymbol != null) buf.append(CSVTokenizer.toColumnString(messageSymbol));
		buf.append(DELIM);
		// Flags are written as "1"/"0", the only values the is...Enable getters map to true/false.
		buf.append(enableString(historyEnable));
		buf.append(DELIM);
		buf.append(enableString(alarmEnable));
		buf.append(DELIM);
		buf.append(enableString(msgPrintEnable));
		buf.append(DELIM);
		buf.append(displayNo);
		buf.append(DELIM);
		buf.append(guidanceNo);
		buf.append(DELIM);
		// type is the last column and gets no trailing comma, giving exactly ten columns.
		if (type != null) buf.append(CSVTokenizer.toColumnString(type));
		return buf.toString();
	}

	private static String enableString(boolean enable) {
		if (enable) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	*	メッセージ文字列を生成する
	*	@param messageSymbol ステータス・メッセージのシンボル
	*	@param eventFactor   イベント要因
	*	@param objectName    オブジェクト名
	*	@param message       ステータス・メッセージ
	*	@param historyEnable 履歴登録の有無(true:有 false:無)
	*	@param alarmEnable   警報出力の有無(true:有 false:無)
	*	@param msgPrintEnable 印字有無(true:有 false:無)
	*	@param displayNo     表示動作(画面番号)
	*	@param guidanceNo    表示動作(ガイダンス番号)
	*/
	public static CharacterString createMessageCharacter(String messageSymbol,
										String eventFactor,
										String objectName,
										String message,
										boolean historyEnable,
										boolean alarmEnable,
										boolean msgPrintEnable,
										int displayNo,
										int guidanceNo) {
		return createMessageCharacter(messageSymbol, eventFactor, objectName, message,
				"", historyEnable, alarmEnable,	 msgPrintEnable,
				displayNo, guidanceNo);
	}

	/**
	*	メッセージ文字列を生成する
	*	@param messageSymbol ステータス・メッセージのシンボル
	*	@param eventFactor   イベント要因
	*	@param objectName    オブジェクト名
	*	@param message       ステータス・メッセージ
	*	@param type          イベント固有の情報に格納される
	*	@param historyEnable 履歴登録の有無(true:有 false:無)
	*	@param alarmEnable   警報出力の有無(true:有 false:無)
	*	@param msgPrintEnable 印字有無(true:有 false:無)
	*	@param displayNo     表示動作(画面番号)
	*	@param guidanceNo    表示動作(ガイダンス番号)
	*/
	public static CharacterString createMessageCharacter(String messageSymbol,
										String eventFactor,
										String objectName,
										String message,
										String type,
										boolean historyEnable,
										boolean alarmEnable,
										boolean msgPrintEnable,
										int displayNo,
										int guidanceNo) {
		return new CharacterString(createMessageString(messageSymbol, eventFactor, objectName, message, type,
				historyEnable, alarmEnable, msgPrintEnable,
				displayNo, guidanceNo));
	}

	private void println(String s) {
		TRACE.println("WB_EventMessage: " + s);
	}
}
