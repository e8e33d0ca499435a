package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.LogWriter.LogWriter;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.VersionList;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 死活監視全般のインターフェースを実装したクラスです
 *
 */
public class AliveCheck
{
	/**
	 * BACnetへのアクセスを提供するBACnetControlクラス
	 */
	protected static BACnetControl control = null;

	/**
	 * BACnetへのアクセスを提供するBACnetManagerクラス
	 */
	protected static BACnetManager bacnet = null;

	/**
	 * BACnetオブジェクト管理マネージャクラス<br>
	 */
	protected static BACnetObjectManager objmgr = null;

	/**
	 * 自身のインスタンス
	 */
	private static AliveCheck aliveCheck = null;

	/**
	 * ローカルデバイス
	 */
	static DeviceInfo localDevice;

	// 死活監視Read Property関連
	/**
	 * 死活監視読み込み用イベントの実装
	 */
	private AliveCheckEventHandler aceHandler = null;

	/**
	 * 死活監視送信用イベントの実装
	 */
	private AliveCheckEventSender aceSender = null;

	/**
	 * 死活監視イベント処理の有効フラグ
	 */
	private boolean bCheckEvent = true;

	/**
	 * 健全版
	 */
	private VersionList _healthyVersion;

	// 死活監視Who Is関連
	/**
	 * 死活監視Who Is用イベントの実装
	 */
	private WhoIsAliveChecker whoIsAliveChecker = null;

	/**
	 * 内部用コンストラクタ
	 *
	 */
	private AliveCheck() {
		// The static fields are assigned by the first construction only, so static helpers such as
		// addLog and the sender's use of AliveCheck.bacnet rely on getAliveCheck having run first.
		control = BACnetControl.getBACnetControl();
		bacnet = control.getBACnetManager();
		objmgr = control.getBACnetObjectManager();
		localDevice = control.getLocalDevice();

		// 健全版（バッファ版）を設定する
		_healthyVersion = bacnet.getDeviceObject().getHealthyVersion();
		// The null check follows the print, so a device object without a healthy version logs null
		// here before the fallback is chosen.
		System.out.println("AliveCheck: healthy version = "+_healthyVersion);
		// A deep copy is kept so later changes to the device object's version list do not alter
		// the value this instance reports; with no list the ASHRAE 2004 list is used instead.
		if( _healthyVersion != null )
			_healthyVersion = (VersionList)_healthyVersion.deepCopy();
		else
			_healthyVersion = VersionList.ashrae2004();

		addLog("readProperty start");
		// The configuration must be read before the method check below, because aliveCheckMethod
		// decides which checker is built.
		DefineAliveCheck.readProperty();
		addLog("readProperty end");

		// Exactly one branch is created: under READ_PROPERTY whoIsAliveChecker stays null, and
		// otherwise aceHandler and aceSender stay null, so every delegating method must test the
		// same method value.
		if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
			aceHandler = new AliveCheckEventHandler();
			aceSender = new AliveCheckEventSender();
			// The handler gets the same copied list that getHealthyVersion returns, not a separate
			// copy.
			aceHandler._healthyVersion = _healthyVersion;
		} else {
			whoIsAliveChecker = new WhoIsAliveChecker();
		}
	}

	/**
	 * get internal instance
	 * @return AliveCheckのインスタンス
	 */
	public synchronized static AliveCheck getAliveCheck()
	{
		// Creation happens under the class lock, so concurrent first calls build only one instance
		// and run readProperty once.
		if(aliveCheck == null)
		{
			aliveCheck = new AliveCheck();
		}
		return aliveCheck;
	}

	/**
	 * get internal instance(without blocking)<br>
	 * @return AliveCheckクラス
	 */
	public static AliveCheck getAliveCheckWithoutLocking()
	{
		// This returns null until getAliveCheck has run, and it may miss an instance being built
		// by another thread.
		return aliveCheck;
	}

	/**
	 * 内部インスタンス存在確認<br>
	 * 別スクリプトに切り替わると内部インスタンスを保持できないので、
	 * そのようなケースに備えて用意したメソッド<br>
	 * @return AliveCheckのインスタンスが存在することを確認するためのフラグ
	 */
	public static boolean isCreated() {
		return aliveCheck != null;
	}

	/**
	 * 内部でメソッドを切り替える<br>
	 * 状態変化イベントを通知するリスナーを追加します.
	 * 状態変化イベントリスナー(AliveCheckInterface)が実装
	 * しているChangeStatusEventHandlerでイベントが処理されます.
	 * <BR>
	 * <PRE>
	 *  public void aliveCheckHandler(ChangeStatusEvent evt)
	 * 	{
	 *		XXX.ActiveText("A_device"); //A_deviceのGroup categoryの"Activeオブジェクト_Present Value"に"1"を出力
	 *		XXX.InactiveText("D_device"); //D_deviceのGroup categoryの"Activeオブジェクト_Present Value"に"0"を出力
	 * 	}
	 *
	 *  AliveCheck.getAliveCheck().addChangeStatusEventHandler(); // 死活監視リスナーを登録する
	 * </PRE>
	 * @param listener 状態変化イベントを通知するオブジェクト
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void addChangeStatusEventHandler(AliveCheckInterface listener) {
		// bCheckEvent is never cleared in this class, so it is always true here; a method value
		// other than the two known ones makes this a silent no-op.
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				aceHandler.addChangeStatusEventHandler(listener);
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				whoIsAliveChecker.addChangeStatusEventHandler(listener);
			}
		}
	}

	/**
	 * 内部で提供する状態変化イベントを通知するリスナーを削除します.
	 *
	 * <PRE>
	 * <FONT color=#7FFF00>  ==================== スクリプト記述例(TEXT出力例)====================   </FONT>
	 * <FONT color=#FF0000>  AliveCheck.getAliveCheck().removeChangeStatusEventHandler();	</FONT>
	 * 		// 死活監視リスナーを削除する。
	 * </PRE>
	 * @param listener 状態変化イベントを通知するオブジェクト
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void removeChangeStatusEventHandler(AliveCheckInterface listener) {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				aceHandler.removeChangeStatusEventHandler(listener);
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				whoIsAliveChecker.removeChangeStatusEventHandler(listener);
			}
		}
	}

	/**
	 * 死活監視のスレッドを開始します.
	 * 死活監視情報を受信した際に、状態変化/周期毎イベントを通知するスレッドを開始します.
	 * <PRE>
    *   AliveCheck.getAliveCheck().startCheckAlive();	// 死活監視を開始する
	 * </PRE>
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void startCheckAlive() {
		// Starting the receive side does not start the I-Am sender; that is startSendAlive, which
		// only the READ_PROPERTY setup supports.
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				aceHandler.startCheckAlive();
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				whoIsAliveChecker.startCheckAlive();
			}
		}
	}

	/**
	 * 死活監視のスレッドを停止します.
	 * 死活監視情報を受信した際に、状態変化/周期毎イベントを通知するスレッドを停止します.
	 * <PRE>
    *	 AliveCheck.getAliveCheck().stopCheckAlive();	// 死活監視を停止する
	 * </PRE>
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void stopCheckAlive() {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				aceHandler.stopCheckAlive();
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				whoIsAliveChecker.stopCheckAlive();
			}
		}
	}


	/**
	 * 死活監視送信のスレッドを開始します.
	 * I Amリクエストを送信するスレッドを開始します.
	 * <PRE>
	 *	 AliveCheck.getAliveCheck().startSendAlive();	// 死活監視(レスポンス)を開始する
	 * </PRE>
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void startSendAlive()
	{
		// Only the READ_PROPERTY setup builds a sender, so calling this in WHO_IS mode throws
		// rather than doing nothing.
		if( aceSender == null ) throw new IllegalStateException("必要ありません");
		// Without a device number the sender is not started and the caller gets no error, only a
		// log line.
		if( !control.isObjectIDSet() ) {
			addLog("デバイス番号が未設定のため、ヘルシー送信を実施しません");
			return;
		}
		aceSender.startSendAlive();
	}

	/**
	 * 死活監視送信のスレッドを停止します.
	 * I Amリクエストを送信するスレッドを停止します.
	 * <PRE>
	 * 	 AliveCheck.getAliveCheck().stopSendAlive();	// 死活監視(レスポンス)を停止する
	 * </PRE>
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public void stopSendAlive()
	{
		// Stopping in WHO_IS mode throws for the same reason as starting.
		if( aceSender == null ) throw new IllegalStateException("必要ありません");
		aceSender.stopSendAlive();
	}

	/**
	 * Aliveホストステータスを取得します.
	 * addChangeStatusEventHandler()を呼び出した後に、死活情報が通知された以降に
	 * 利用可能となります。
	 * <BR>
	 * <PRE>
	 * HostStatus[] hostStatus = AliveCheck.getAliveCheck().getAliveHostStatus();	// Aliveホストステータス取得
	 * </PRE>
	 * @return Aliveホストステータスの配列
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public HostStatus[] getAliveHostStatus() {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				return aceHandler.getAliveHostStatus();
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				return whoIsAliveChecker.getAliveHostStatus();
			} else {
				// An unknown method value gives null here, while the disabled case below gives an
				// empty array, so callers must handle both.
				return null;
			}
		} else {
			return new HostStatus[0];
		}
	}

	/**
	 * Deadホストステータスを取得します.
	 * addChangeStatusEventHandler()を呼び出した後に、死活情報が通知された以降に
	 * 利用可能となります。
	 * <BR>
	 * <PRE>
	 * HostStatus[] hostStatus = AliveCheck.getAliveCheck().getDeadHostStatus();	// Deadホストステータス取得
	 * </PRE>
	 * @return Deadホストステータスの配列
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public HostStatus[] getDeadHostStatus() {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				return aceHandler.getDeadHostStatus();
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				return whoIsAliveChecker.getDeadHostStatus();
			} else {
				return null;
			}
		} else {
			return new HostStatus[0];
		}
	}

	/**
	 * Allホストステータスを取得します.
	 * addChangeStatusEventHandler()を呼び出した後に、死活情報が通知された以降に
	 * 利用可能となります。
	 * <BR>
	 * <PRE>
	 * HostStatus[] hostStatus = AliveCheck.getAliveCheck().getAllHostStatus();	// Allホストステータス取得
	 * </PRE>
	 * @return Allホストステータスの配列
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public HostStatus[] getAllHostStatus() {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				return aceHandler.getAllHostStatus();
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				return whoIsAliveChecker.getAllHostStatus();
			} else {
				return null;
			}
		} else {
			return new HostStatus[0];
		}
	}

	/**
	 * ホストステータスを取得します.
	 * addChangeStatusEventHandler()を呼び出した後に、死活情報が通知された以降に
	 * 利用可能となります。
	 * <BR>
	 * <PRE>
	 * HostStatus hostStatus = AliveCheck.getAliveCheck().getHostStatus( 0 );	// Index 0のホストステータス取得
	 * </PRE>
	 * @param index 対象とするIndex
	 * @return Index対象のホストステータス
	 * @see AliveCheck#addChangeStatusEventHandler
	 * @see AliveCheck#removeChangeStatusEventHandler
	 * @see AliveCheck#startCheckAlive
	 * @see AliveCheck#stopCheckAlive
	 * @see AliveCheck#startSendAlive
	 * @see AliveCheck#stopSendAlive
	 * @see AliveCheck#getAliveHostStatus
	 * @see AliveCheck#getDeadHostStatus
	 * @see AliveCheck#getAllHostStatus
	 * @see AliveCheck#getHistoryType
	 * @see AliveCheck#getHistorySymbol
	 * @see AliveCheck#getNormalStopReason
	 * @see AliveCheck#getAlarmString
	 * @see AliveCheck#getNormalString
	 * @see AliveCheck#getActiveText
	 * @see AliveCheck#getInactiveText
	 * @see ChangeStatusEvent
	 */
	public HostStatus getHostStatus(int index) {
		if (bCheckEvent) {
			if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
				// The index range is checked by the delegate; for an unknown method or when
				// disabled this returns null.
				return aceHandler.getHostStatus(index);
			} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
				return whoIsAliveChecker.getHostStatus(index);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 受理された死活情報を転送<br>
	 * 何も処理しません<br>
	 * @param source Source(MAC ADRESS)
	 * @param dObjectID Destination(Object ID)
	 * @deprecated
	 */
	@Deprecated
	public void receiveAlive(Address source, BACnetObjectIdentifier dObjectID) {
	}

	/**
	 * ログ出力
	 * @param str 出力する文字列(頭に「AC: 」を付ける)
	 */
	protected static void addLog(String str) {
		LogWriter.addHealthyLogStatic("AC: " + str);
	}

	/**
	 * エラーログ出力
	 * @param t エラースタック
	 */
	protected static void addLog(Throwable t) {
		try {
			// The stack trace is gathered as text so it goes to the healthy log with the same
			// prefix as the text messages.
			StringWriter sw = new StringWriter();
			PrintWriter err = new PrintWriter(sw, true);
			t.printStackTrace(err);
			LogWriter.addHealthyLogStatic("AC: " + sw.toString());
			sw.close();
			err.close();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 停止操作の停止理由を取得する｡<BR>
	 * 「停止操作」を返す
	 * @return 停止操作の停止理由
	 * @deprecated
	 */
	@Deprecated
	public static String getNormalStopReason() { return new String("停止操作"); }

	/**
	 * 停止理由：異常を取得する<BR>
	 * @return 停止理由の種類
	 * @deprecated
	 */
	@Deprecated
	public static String getAlarmString() { return new String("異常発生"); }

	/**
	 * 停止理由：復帰を取得する<BR>
	 * @return 停止理由の種類
	 * @deprecated
	 */
	@Deprecated
	public static String getNormalString() { return new String("異常復帰"); }

	/**
	 * ヒストリ種別：システムを取得する<BR>
	 * @deprecated
	 */
	@Deprecated
	public static String getHistoryType() { return new String("システム"); }

	/**
	 * ヒストリ記号：※を取得する<BR>
	 * @deprecated
	 */
	@Deprecated
	public static String getHistorySymbol () { return new String("※"); }

	/**
	 * Active Textの文字列を取得する<BR>
	 * @deprecated
	 */
	@Deprecated
	public static String getActiveText() { return new String("異常"); }

	/**
	 * Inactive Textの文字列を取得する<BR>
	 * @deprecated
	 */
	@Deprecated
	public static String getInactiveText() { return new String("正常"); }

	/**
	 * AliveCheckEventHandler直接参照用メソッド。
	 */
	AliveCheckEventHandler getAliveCheckEventHandler()
	{
		return aceHandler;
	}

	/**
	 * HostStatusのオリジナル配列を取得
	 */
	HostStatus[] getAllHostStatus_noClone()
	{
		// This bypasses bCheckEvent and returns the checker's live array, so callers see later
		// updates and must not change it.
		if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
			return aceHandler.getAllHostStatus_noClone();
		} else if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.WHO_IS)) {
			return whoIsAliveChecker.getAllHostStatus_noClone();
		} else {
			return null;
		}
	}

	public VersionList getHealthyVersion()
	{
		return _healthyVersion;
	}

	/*==================================================*/
	/*
	 * GCS-VGCS operational<br>
	 */
	public void doOperational()
	{
		if( !localDevice.isGCS() ) return;		// GCSでなければ処理しない
		if( !localDevice.isDuplex() ) return;	// 二重化設定されていなければ処理しない
		System.out.println("AC: doOperational");
		// Only a GCS with duplex set reaches this point; the restart reason of the device object
		// decides the previous-down value passed on.
		VirtualHealthyObject.doOperational(AliveCheckUtil.getPrevDown(bacnet.getDeviceObject().getLastRestartReason().intValue()));
	}

	/*
	 * GCS-VGCS non operational<br>
	 */
	public void doNonOperational()
	{
		if( !localDevice.isGCS() ) return;		// GCSでなければ処理しない
		if( !localDevice.isDuplex() ) return;	// 二重化設定されていなければ処理しない
		System.out.println("AC: doNonOperational");
		// This mirrors doOperational but uses the current-down value derived from the same restart
		// reason.
		VirtualHealthyObject.doNonOperational(AliveCheckUtil.getCurrDown(bacnet.getDeviceObject().getLastRestartReason().intValue()));
	}
}
