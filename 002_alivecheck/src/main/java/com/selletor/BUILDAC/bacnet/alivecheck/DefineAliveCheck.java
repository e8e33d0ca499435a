/*
 * Holds the alive-check settings as package-visible static fields with built-in defaults.
 * readProperty overwrites them from BuildacProperty keys named "alivecheck." plus the setting
 * name. Each getter call passes the field's current value as its fallback, so a setting absent
 * from the property source keeps the value shown here. Other classes read these fields directly,
 * so they see configured values only after readProperty has run. Two settings are checked after
 * reading: sendTiming is limited to 0 or 1, and the method number is mapped onto AliveCheckMethod.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BuildacProperty;

/**
 * AliveCheck用動作設定クラス
 */
public class DefineAliveCheck {

	//```````````````````````````````````````````````````````````````````
	// PROTECTED ATTRIBUTE
	//```````````````````````````````````````````````````````````````````
	/**
	 * alivecheckオブジェクトの送信間隔(sec)（基準）
	 */
	protected static int sendInterval = 60;

	/**
	 * ダウン状態になるまでの時間(sec)（基準）
	 */
	protected static int timeToDownState = 150;

	/**
	 * alivecheckオブジェクトのチェック間隔(sec)
	 */
	protected static int checkInterval = 5;

	/**
	 * 送信スレッドの優先度
	 */
	protected static int senderThreadPriority = Thread.MIN_PRIORITY;

	/**
	 * ハンドラスレッドの優先度
	 */
	protected static int handlerThreadPriority = Thread.MIN_PRIORITY;

	/**
	 * HostStatus変化情報表示間隔(sec)
	 */
	protected static int refreshCycle = 60;

	/**
	 * ReadPropertyReqを送信して送信完了した際に次のReadPropertyReqを送信するまでの待ち時間。<br>
	 */
	protected static int delayAlive = 100;

	/**
	 * デバグ印刷対象
	 */
	protected static boolean bDebugPrintHostStatus = false;

	/**
	 * 通知先ペリフェラルのクラス通知番号。<br>
	 */
	protected static int notificationClass = 0;

	/**
	 * 通知先ペリフェラルのプロセス識別子。<br>
	 */
	protected static int processIdentifier = 0;

	/**
	 * alivecheck送信タイミング(0=一斉送信、1=ずらし送信)
	 */
	protected static int sendTiming = 1;

	/**
	 * alivecheck遅延送信 ms
	 */
	protected static long delaySystemStatusTime = 100;

	/**
	 * alivecheck仮想オブジェクト送信間隔
	 */
	protected static int refreshCycleForVirtualObject = 60;

	/**
	 * alivecheck仮想オブジェクトの時間分割
	 */
	protected static int nbrOfDivisionForVirtualObject = 40;

	// alivecheck/whois関連
	protected static int whoIsBroadcastInterval = 60;
	protected static int whoIsInterval = 1;
	/**
	 * Defaults to WHO_IS; AliveCheckWindow.main starts the periodic alive sends only when this is
	 * READ_PROPERTY.
	 */
	protected static AliveCheckMethod aliveCheckMethod = AliveCheckMethod.WHO_IS;
	/**
	 * These WhoIs-related values are only stored here; each is read from a key spelled like its
	 * field.
	 */
	protected static int noDevicePerBroadcast = 10;
	protected static int noDevicePerBroadcastFirst = 20;
	protected static int timeToDetectStopWhoIs = 90;
	protected static int checkWhoIsStatusInterval = 10;
	protected static boolean onlyIAmMonitorFlag = false;

	//```````````````````````````````````````````````````````````````````
	// CONSTRUCTOR
	//```````````````````````````````````````````````````````````````````
	private DefineAliveCheck() {
	}

	/**
	 * Reads every setting once in declaration order and overwrites the statics in place. Calling
	 * it again re-reads the keys, with the values already set acting as the new fallbacks.
	 */
	protected static void readProperty() {
		String name = "alivecheck.";
		BuildacProperty p = BuildacProperty.getInstance();

		// alivecheckオブジェクトの送信間隔(sec)（基準）
		sendInterval = p.getPropertyInt(name+"sendInterval", sendInterval);

		// ダウン状態になるまでの時間(sec)（基準）
		timeToDownState = p.getPropertyInt(name+"timeToDownState", timeToDownState);

		// alivecheckオブジェクトのチェック間隔(sec)
		checkInterval = p.getPropertyInt(name+"checkInterval", checkInterval);

		// 送信スレッドの優先度
		senderThreadPriority = p.getPropertyInt(name+"senderThreadPriority", senderThreadPriority);

		// ハンドラスレッドの優先度
		handlerThreadPriority = p.getPropertyInt(name+"handlerThreadPriority", handlerThreadPriority);

		// HostStatus変化情報表示間隔(sec)
		refreshCycle = p.getPropertyInt(name+"refreshCycle", refreshCycle);

		// aliveメッセージの送信間隔(msec)
		delayAlive = p.getPropertyInt(name+"delayAlive", delayAlive);

		// デバグ用
		bDebugPrintHostStatus = p.getPropertyBoolean(name+"debugPrintHostStatus", bDebugPrintHostStatus);

		// alivecheck通知先ペリフェラルの通知番号を設定する。
		notificationClass = p.getPropertyInt(name+"notificationClass", notificationClass);

		// alivecheck送信タイミング(0=一斉送信、1=ずらし送信)
		sendTiming = p.getPropertyInt(name+"sendTiming", sendTiming);
		// Only 0 (send all at once) and 1 (staggered) are accepted. Any other value, e.g. 5, is
		// logged through AliveCheck.addLog and forced to 1.
		switch(sendTiming){
		case 0:
		case 1:
			// 想定通りなので、何もしない
			break;
		default:
			AliveCheck.addLog("Unknown sendTiming " + sendTiming);
			// 念のため制限
			sendTiming = 1;
			break;
		}

		// alivecheck遅延送信 ms
		delaySystemStatusTime = p.getPropertyInt(name+"delaySystemStatusTime", (int)delaySystemStatusTime);

		// Read without any range check, so zero or negative values are stored as given.
		refreshCycleForVirtualObject = p.getPropertyInt(name+"refreshCycleForVirtualObject", refreshCycleForVirtualObject);
		nbrOfDivisionForVirtualObject = p.getPropertyInt(name+"nbrOfDivisionForVirtualObject", nbrOfDivisionForVirtualObject);

		// alivecheck/whois関連
		whoIsBroadcastInterval = p.getPropertyInt(name+"whoIsBroadcastInterval", whoIsBroadcastInterval);
		whoIsInterval = p.getPropertyInt(name+"whoIsInterval", whoIsInterval);
		// 1=ReadProperty方式、2=WhoIs方式
		int aliveCheckMethodInt = p.getPropertyInt(name+"aliveCheckMethod", 2);
		// The key uses 1 for READ_PROPERTY and 2 for WHO_IS, defaulting to 2. Any other number,
		// e.g. 3, only prints a warning and leaves aliveCheckMethod at its previous value.
		if (aliveCheckMethodInt == 1) {
			aliveCheckMethod = AliveCheckMethod.READ_PROPERTY;
		}
		else if (aliveCheckMethodInt == 2) {
			aliveCheckMethod = AliveCheckMethod.WHO_IS;
		}
		else {
			System.out.println("***** aliveCheckMethod is invalid! check property file. *****");
		}
		noDevicePerBroadcast = p.getPropertyInt(name+"noDevicePerBroadcast", noDevicePerBroadcast);
		noDevicePerBroadcastFirst = p.getPropertyInt(name+"noDevicePerBroadcastFirst", noDevicePerBroadcastFirst);
		timeToDetectStopWhoIs = p.getPropertyInt(name+"timeToDetectStopWhoIs", timeToDetectStopWhoIs);
		checkWhoIsStatusInterval = p.getPropertyInt(name+"checkWhoIsStatusInterval", checkWhoIsStatusInterval);
		onlyIAmMonitorFlag = p.getPropertyBoolean(name+"onlyIAmMonitorFlag", onlyIAmMonitorFlag);
	}

}
