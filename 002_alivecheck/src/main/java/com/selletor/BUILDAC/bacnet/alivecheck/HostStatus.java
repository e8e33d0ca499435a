/*
 * Tracks whether one remote BACnet device can be reached, as one of three states plus a
 * reliability flag, and mirrors that state into a virtual healthy object in the local object
 * manager. Callers move the state with setOperational, setNonOperational, setUnknown and
 * countDown. Each returns whether the visible state changed and, when it did, logs and calls
 * notifyObject. setOperational loads a countdown from property 6007 of the local device object,
 * and countDown subtracts the check interval until the host turns DEAD. Until a setter marks the
 * host reliable, the non-strict queries report it as alive.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyItem;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.BUILDAC.bacnet.bacutil.WB_ObjectID;
import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeUtil;
import com.selletor.BUILDAC.util.WB_Viewable;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.BACnetReporter;
import com.selletor.bacnet.action.SystemTime;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;

/**
* リモートホストの生死状態を保持するクラスです。
* <ul>
* <li> {@link #isAlive()} : 生存状態を返します。
* <li> {@link #isDead()} : 非生存状態を返します。
* <li> {@link #isUnknown()} : 未知状態を返します。
* <li> {@link #isReliable()} : 信頼性を返します。
* </ul>
*/

public class HostStatus extends DeviceInfo implements WB_Viewable, BACnetReporter, Serializable{

	// 生死状態
	private int deviceStatus = UNKNOWN;

	// 信頼性
	private boolean bReliable = false;

	// 残り時間
	private int remainTime = 0;
	// 最終受信時刻
	private long lastReceiveTime = 0L;
	
	// 通知クラス
	private int notificationClass = 0;
	// イベント原因
	private String eventFactor = "";

	// 未知
	protected static final int UNKNOWN = 1;
	// 非生存
	protected static final int DEAD = 2;
	// 生存
	protected static final int ALIVE = 3;

	/**
	 * Transient, so after deserialization this is null and notifyObject takes the AliveCheck path.
	 */
	private transient DeviceHealthyItem deviceHealthyItem;

	/**
	* コンストラクタを生成します。
	*/
	public HostStatus() {
		// 通知クラス
		notificationClass = DefineAliveCheck.notificationClass;
	}

	/**
	* コンストラクタを生成します。
	*/
	public HostStatus(DeviceInfo deviceInfo) {
		super(deviceInfo);
		// 通知クラス
		notificationClass = DefineAliveCheck.notificationClass;
		// 自分自身は生存状態
		if(AliveCheck.control.getLocalDeviceNo() == getDeviceNo()) {
			// Only the local device starts ALIVE; every other host keeps the default UNKNOWN and
			// stays unreliable until a setter runs.
			deviceStatus = ALIVE;
		}

	}
	
	/**
	* コンストラクタを生成します。
	*/
	public HostStatus(HostStatus another) {
		// Copies state and timers, but not notificationClass or eventFactor, which stay at 0 and
		// "".
		super(another);

		deviceStatus = another.deviceStatus;

		bReliable = another.bReliable;

		remainTime = another.remainTime;
		lastReceiveTime = another.lastReceiveTime;
		deviceHealthyItem = another.deviceHealthyItem;
	}

	/**
	* 通信可能状態を返す
	*/
	public synchronized boolean isAlive() {
		// An unreliable host counts as alive whatever deviceStatus holds, and isDead and isUnknown
		// both return false for it, so exactly one of the three non-strict queries is true.
		if(isReliable() == false) {
			return true;
		}
		return deviceStatus == ALIVE;
	}

	/**
	* 通信可能状態を返す
	*/
	public synchronized boolean isAliveStrict() {
		// The strict variants ignore reliability and compare deviceStatus directly.
		return deviceStatus == ALIVE;
	}

	/**
	* 通信不能状態を返す
	*/
	public synchronized boolean isDead() {
		if(isReliable() == false) {
			return false;
		}
		return deviceStatus == DEAD;
	}

	/**
	* 通信不能状態を返す
	*/
	public synchronized boolean isDeadStrict() {
		return deviceStatus == DEAD;
	}

	/**
	* 通信の未知状態を返す
	*/
	public synchronized boolean isUnknown() {
		if(isReliable() == false) {
			return false;
		}
		return deviceStatus == UNKNOWN;
	}

	/**
	* 通信の未知状態を返す。その他の状況は判断しない。
	* すなわち、信頼性を無視して純粋なデバイスの状態を返す。
	*/
	public synchronized boolean isUnknownStrict() {
		return deviceStatus == UNKNOWN;
	}

	/**
	* 通信状況が信頼できるかどうか
	* @return 信頼できる場合true。それ以外はfalse。
	*/
	public synchronized boolean isReliable() {
		return bReliable;
	}

	/**
	* 通信状況の信頼性を設定する
	* @param bReliable 信頼性
	*/
	synchronized void setReliable(boolean bReliable) {
		this.bReliable = bReliable;
	}
	
	/**
	* デバイスの状態を稼動に変更する
	* @param _eventFactor イベント原因
	* @return 状態が変化した場合trueを返却する
	*/
	protected boolean setOperational(String _eventFactor) {
		boolean changed = false;
		synchronized(this) {
			// A change is reported only when the state becomes ALIVE or reliability first turns
			// on, so repeated receipts from an already alive host refresh the timer but return
			// false and send no notification.
			if(deviceStatus != ALIVE) {
				changed = true;
			}
			if(bReliable != true) {
				changed = true; bReliable = true;
			}
			
			// 現在時刻に更新→設定値をセットする
			remainTime = (int)((Unsigned)AliveCheck.bacnet.getDeviceObject().
					   	readProperty(6007)).longValue();
			// The countdown is reset on every call, so each receipt restarts the full timeout.
			lastReceiveTime = BuildacClock.currentTimeMillis();
			deviceStatus = ALIVE;
			eventFactor = _eventFactor;
		}
		// notifyObject runs after this object's monitor is released.
		if(changed) {
			AliveCheck.addLog("setOperational: "+this.toString());
			notifyObject();
		}
		return changed;
	}
	
	/**
	* デバイスの状態を非稼動に変更する
	* @param _eventFactor イベント原因
	* @return 状態が変化した場合trueを返却する
	*/
	protected boolean setNonOperational(String _eventFactor) {
		boolean changed = false;
		synchronized(this) {
			// Going from UNKNOWN to DEAD is not counted as a change; only leaving ALIVE, or
			// reliability turning on, triggers a notification.
			if(deviceStatus != DEAD && deviceStatus != UNKNOWN) {
				changed = true;
			}
			if(bReliable != true) {
				changed = true; bReliable = true;
			}
			remainTime = 0;
			deviceStatus = DEAD;
			eventFactor = _eventFactor;
		}
		if(changed) {
			AliveCheck.addLog("setNonOperational: "+this.toString());
			notifyObject();
		}
		return changed;
	}
	
	/**
	* デバイスの状態を未知に変更する
	* @return 状態が変化した場合trueを返却する
	*/
	protected boolean setUnknown() {
		boolean changed = false;
		synchronized(this) {
			if(deviceStatus != UNKNOWN) {
				changed = true;
			}
			if(bReliable != true) {
				changed = true; bReliable = true;
			}
			remainTime = 0;
			deviceStatus = UNKNOWN;
			// The event cause is cleared, so the virtual object receives an empty factor for
			// UNKNOWN.
			eventFactor = "";
		}
		if(changed) {
			AliveCheck.addLog("setUnkown: "+this.toString());
			notifyObject();
		}
		return changed;
	}

	/**
	* 時刻カウントダウン
	* @return 状態が変化した場合trueを返却する
	*/
	protected boolean countDown() {
		return countDown(DefineAliveCheck.checkInterval);
	}

	/**
	* 時刻カウントダウン
	* @return 状態が変化した場合trueを返却する
	*/
	protected boolean countDown(int checkInterval) {
		boolean changed = false;
		int oldStatus = 0;
		
		synchronized(this) {
			// 未知のデバイスはスルーする
			if(this.deviceStatus == UNKNOWN) {
				// UNKNOWN hosts have no running timer and are left untouched.
				return false;
			}
			// 自分自身へのカウントダウンはしない
			if(AliveCheck.control.getLocalDeviceNo() == getDeviceNo()) {
				// The local device is never timed out here.
				return false;
			}

			oldStatus = this.deviceStatus;
			
			// Example with remainTime 30 and interval 10: the calls leave 20, 10 and 0, and the
			// fourth call gives -10, which is clamped to 0 and turns the host DEAD.
			this.remainTime -= checkInterval;
			// 負数の場合は非稼動にセット
			if(this.remainTime < 0) {
				this.remainTime = 0;
				deviceStatus = DEAD;
			}
			
			// Only ALIVE to DEAD can occur here, because a DEAD host stays DEAD and UNKNOWN
			// returned earlier.
			changed = (oldStatus != this.deviceStatus) ? true: false;
		}
		
		if(changed) {
			AliveCheck.addLog("countDown: "+this.toString());
			notifyObject();
		}
		
		return changed;
	}

	/**
	 * ロード時に状態を初期化する。
	 * 自デバイスは生存、それ以外は非生存とする。
	 */
	protected void setAtLoad() {
		// 自分自身は常に生存状態
		if(AliveCheck.control.getLocalDeviceNo() == getDeviceNo()) {
			deviceStatus = ALIVE;
		} else {
			// Unlike the setters, this leaves bReliable unchanged and sends no notification.
			deviceStatus = DEAD;
			remainTime = 0;
		}
	}
	
	/**
	 * デバイスの状態を設定する
	 */
	void setDeviceStatus(int deviceStatus) {
		// 自分自身は常に生存状態
		if(AliveCheck.control.getLocalDeviceNo() == getDeviceNo()) {
			this.deviceStatus = ALIVE;
		} else {
			// The value is stored unchecked; values outside the three constants surface in
			// toStatus.
			this.deviceStatus = deviceStatus;
		}
	}

	/**
	 * DeviceHealthyItemをセットする
	 */
	 void setDeviceHealthyItem(DeviceHealthyItem deviceHealthyItem) {
		 this.deviceHealthyItem = deviceHealthyItem;
	 }

	 DeviceHealthyItem getDeviceHealthyItem() {
		 return deviceHealthyItem;
	 }
	 
	 /**
	  * 現在の状態を通知し直す
	  */
	 void refresh() {
		 // Re-sends the current state even when nothing changed.
		 notifyObject();
	 }
	 
	 private void notifyObject() {
		 // Without a DeviceHealthyItem the state goes straight to the virtual object; with one,
		 // the item is acted on only when its managed device is the local device.
		 if(this.deviceHealthyItem == null) {
			//ObjectEditManager無効時
			notifyObject_on_AliveCheck();
		} else {
			if(deviceHealthyItem.getManagedDeviceNo() == AliveCheck.control.getLocalDeviceNo()) {
				notifyObject_on_ObjectEditManager();
			}
		}
	 }
	 
	/* 疎結合
	 * ObjectEditManager経由でBIのPresentValue値をセットするメソッド
	 * objectIdentifier: 通知対象のBIオブジェクト
	 * presentValue: PresentValue値
	 */
	private void _setBIInf(BACnetObjectIdentifier objectIdentifier, int presentValue){
		try{
			// ObjectEditManager is loaded by name, so this class has no compile-time dependency on
			// it. Any failure, including the class being absent, is caught as Throwable and only
			// logged.
			Class cls_obj = Class.forName("com.selletor.BUILDAC.bacnet.ObjectEditManager.ObjectEditManager");
			// *** static
			Method method_getObjectEditManager = cls_obj.getMethod("getObjectEditManager", (Class[])null);
			Method method_getObjectInf = cls_obj.getMethod("getObjectInf", new Class[]{int.class, int.class});
			Object object_om = method_getObjectEditManager.invoke(null, (Object[])null);
			Object object_inf = method_getObjectInf.invoke(object_om, new Object[]{new Integer(objectIdentifier.getObjectType()), new Integer(objectIdentifier.getInstanceNumber())});
			// A missing entry for the object is logged instead of written.
			if(object_inf != null){
				Method method_setBI_InputValue = object_inf.getClass().getMethod("setBI_InputValue", new Class[]{int.class});
				method_setBI_InputValue.invoke(object_inf, new Object[]{new Integer(presentValue)});
			}else{
				AliveCheck.addLog(WB_ObjectID.convertToString(objectIdentifier)+ "のBIInfが取得できませんでした。仮想BIの登録を確認して下さい。" );
			}
		}catch(Throwable e){
			AliveCheck.addLog(e);
		}
	}
	 
	private void notifyObject_on_ObjectEditManager() {
	}

	 /**
	  * 仮想ヘルシーオブジェクトに現在の生死状態を反映する
	  */
	private void notifyObject_on_AliveCheck() {
		BACnetObjectManager objmgr = AliveCheck.objmgr;
		// 現在の状態を設定する
		BACnetObject obj = null;
		// The lookup depends on the object that createObject registered from the same physical
		// device number.
		BACnetObjectIdentifier objectIdentifier = new BACnetObjectIdentifier(BACnetObjectType.multiStateInput, getPhysicalDeviceNo());
		TRACE.println("AC: notifyObject_on_AliveCheck: "+WB_ObjectID.convertToString(objectIdentifier));
		String log_detail = "?";
		// 再設定
		synchronized(AliveCheck.bacnet) {
			try {
				obj = objmgr.getObject(objectIdentifier);
			} catch (BACnetException e) {
				AliveCheck.addLog("HostStatus.notifyObject: UnknwonObject("+WB_ObjectID.convertToString(objectIdentifier)+")");
				return;
			}
			VirtualHealthyObject vho = (VirtualHealthyObject)obj;
			BACnetBoolean outOfService = vho.getOutOfService();
			// An out-of-service virtual object keeps its value, so a manually tested point is not
			// overwritten.
			if(outOfService != null && outOfService.booleanValue() == true) {
				AliveCheck.addLog("仮想オブジェクト("+WB_ObjectID.convertToString(vho.getObjectIdentifier())+")が"+"テストモードなのでヘルシー状態を反映しません");
				return;
			}
			// Because of the non-strict queries, an unreliable host is written as ALIVE.
			if(this.isAlive()) {
				vho.setStatus(ALIVE, eventFactor);
				log_detail = "ALIVE";
			} else if(this.isDead()) {
				vho.setStatus(DEAD, eventFactor);
				log_detail = "DEAD";
			} else if(this.isUnknown()) {
				vho.setStatus(UNKNOWN, eventFactor);
				log_detail = "UNKNOWN";
			}
		}//synchronized
		AliveCheck.addLog("notify: DEV-"+getDeviceNo()+" "+log_detail);
	}
	
	/**
	 * 仮想ヘルシーオブジェクトを生成して登録する
	 * @throws BACnetException
	 */
	protected void createObject() throws BACnetException {
		// The initial value follows the same non-strict rules, so a new, unreliable host is
		// created ALIVE.
		VirtualHealthyObject vho = new VirtualHealthyObject(this.getPhysicalDeviceNo(), this.getDeviceName());
		// 現在の状態を設定する
		if(this.isAlive()) {
			vho.setStatus(ALIVE, eventFactor);
		}
		if(this.isDead()) {
			vho.setStatus(DEAD, eventFactor);
		}else if(this.isUnknown()) {
			vho.setStatus(UNKNOWN, eventFactor);
		}
		BACnetControl control = AliveCheck.control;
		DeviceInfo baseDeviceInfo = control.getLocalDevice();
		// Only when the local device is neither GCS nor HIS is the notify type set to event.
		if(baseDeviceInfo.isGCS() || baseDeviceInfo.isHIS()) {
			// CS/HISの場合
		} else {
			// RPSの場合
			vho.setNotifyTypeWithoutReporter(BACnetNotifyType.event());
		}
			
		BACnetObjectManager objmgr = AliveCheck.objmgr;
		synchronized(AliveCheck.bacnet) {
			try {
				// A failed add is logged and swallowed, so this call does not throw on that
				// failure.
				objmgr.addObject(vho);
			} catch (BACnetException e) {
				AliveCheck.addLog("addObject is failed "+WB_ObjectID.convertToString(vho.getObjectIdentifier()));
			}
		}
	}

	/**
	 * プロパティ変更時に呼び出され、プロパティID 0 の場合にイベント通知を発行する。<br>
	 * BACnetReporterインターフェースの実装。
	 */
	public void propertyChanged(Address addr, BACnetObject obj, int pid, boolean isBegin, ASN1Encodable anode) throws BACnetException {
		System.out.println("HostStatus.propertyChanged");
		// Only property id 0 produces an event. It is an unconfirmed change-of-state notification
		// from the local device object about the changed object, with priority 0, this host's
		// notification class, the current local time and the offnormal target state, passed to
		// control.fireAlarmEvented.
		switch(pid) {
		case 0: {
			BACnetControl control = AliveCheck.control;
			DeviceObject deviceobj = AliveCheck.bacnet.getDeviceObject();
			UnconfirmedEventNotificationRequest request = new UnconfirmedEventNotificationRequest();
			request.initiatingDeviceIdentifier = deviceobj.getObjectIdentifier();
			request.eventObjectIdentifier = obj.getObjectIdentifier();
			request.timeStamp.setAsDateTime(SystemTime.getLocalDateTime(DeviceObject.timezone));
			request.notificationClass = new Unsigned(notificationClass);
			request.priority.value = 0L;
			request.eventType.set(BACnetEventType.changeOfState());
			request.messageText = null;
			request.notifyType.set(2);
			request.toState.set(BACnetEventState.offnormal());

			// イベント通知
			control.fireAlarmEvented(request);

			}break;
		default:
			break;
		}
	}
	
	/**
	* 文字列表現を返す
	* @return 文字列
	*/
	public String toString() {
		// Uses toStatus, so an unreliable host prints as ALIVE together with rel=false.
		return "HostStatus["
		+ "no="+getDeviceNo()+","
		+ "sts="+toStatus()+","
		+ "rel="+bReliable+","
		+ "remainTime="+remainTime+","
		+ "lastReceiveTime="+TimeUtil.format_long(new Date(lastReceiveTime))
		+ "]"
		;
	}
	
	/**
	 * HostStatusを文字列で出力する
	 */
	public void print(PrintStream ps) {
		super.print(ps);
		ps.println("aliveStatus = "+toStatus());
		ps.println("remainTime = "+remainTime);
		ps.println("lastReceiveTime = "+TimeUtil.format_long(new Date(lastReceiveTime)));
		ps.println("notificationClass = "+notificationClass);
		ps.println("eventFactor = "+eventFactor);
	}

	/**
	 * デバイスの状態を文字列に変換する
	 * @return 定数値の文字列
	 */
	private String toStatus() {
		String sts;
		if(isAlive()) {
			sts = "ALIVE";
		} else if(isDead()) {
			sts = "DEAD";
		} else if(isUnknown()) {
			sts = "UNKNOWN";
		} else {
			// Reached only for a reliable host whose deviceStatus is not one of the three
			// constants.
			sts = "("+deviceStatus+")";
		}
		return sts;
	}
}
