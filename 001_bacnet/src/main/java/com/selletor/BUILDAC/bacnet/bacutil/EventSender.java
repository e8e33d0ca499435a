/*
 * Builds ConfirmedEventNotification requests and passes them to the shared
 * BACnetControl.bacControl instance. sendHistMessage formats a history record into an event
 * summary and turns the grade text into a priority, using 7 when the grade is missing or not
 * recognized. Priority 7 yields a normal state and any other priority yields offnormal. The
 * request goes to the given address, or to fireAlarmEvented when the address is null, and every
 * field is then logged. sendConfirmedComplexEvent reports one property value of a local object as
 * a complex event, taking the class number from the object and the process identifier from that
 * class's notification object. It sends nothing while the local device object is missing or not
 * operational.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyValue;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.ListOfBACnetDestination;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.Device_ObjectType;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.object.NotificationClass_ObjectType;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;

/**
 * イベントを送り出すクラス。
 *
 */
public class EventSender
{
	/**
	 * 初期化のみ行なう。
	 */
	protected EventSender() {
		// initialize only
	}

	/**
	 * 外部管理書式に合わせた、履歴通知を送る。
	 * @param addr メッセージの送り先アドレス
	 * @param id 発生したオブジェクト
	 * @param symbol シンボル。
	 * @param grade アラームクラスを示す文字列
	 * @param monitorClass モニタークラスを示す文字列
	 * @param monitorFactor モニタファクタを示す文字列
	 * @param type イベントタイプを示す文字列
	 * @param relId 同時に履歴発生のオブジェクト
	 * @param relAttr 上と同時に発生の属性文字列
	 * @param dispName 表示名
	 * @param message メッセージ
	 */
	protected static void sendHistMessage(
		Address addr,
		BACnetObjectIdentifier id,
		String symbol, 
		String grade,
		String monitorClass,
		String monitorFactor,
		String type, 
		BACnetObjectIdentifier relId,
		String relAttr,
		String dispName,
		String message
	) {
		// relId is rendered as text for the log line, and relAttr moves into the status slot, so
		// the argument order below differs from this method's parameter order.
		String relAttr2 = null;
		if (relId != null) {
			relAttr2 = WB_ObjectID.convertToString(relId);
		}
		sendHistMessage(
			addr, id, relId, symbol, grade,
			monitorClass, monitorFactor, type, relAttr2,
			dispName, relAttr, message
		);
	}

	/**
	 * 外部管理書式に合わせた、履歴通知を送る。
	 * @param addr メッセージの送り先アドレス
	 * @param id 発生したオブジェクト
	 * @param relId 同時に履歴発生のオブジェクト
	 * @param symbol シンボル。"H<履歴番号>"の書式。
	 * @param grade アラームクラスを示す10進文字列(255、254、64、0)
	 * @param monitorClass モニタークラスを示す文字列 (DI,AI,AO,MDI)
	 * @param monitorFactor モニタファクタを示す文字列 (DI:NEG/NOR/POS、AI/AO:IN1-IN3/EX1-EX2)
	 * @param type イベントタイプを示す10進文字列 (255-247)
	 * @param relAttrA クラス書式文字列
	 * @param dispName 表示名
	 * @param status ステータス
	 * @param message メッセージ
	 */
	protected static void sendHistMessage(
		Address addr,
		BACnetObjectIdentifier id,
		BACnetObjectIdentifier relId,
		String symbol, 
		String grade,
		String monitorClass,
		String monitorFactor,
		String type, 
		String relAttrA,
		String dispName,
		String status,
		String message
	) {
		
		// アラームステータスと、発生詳細の間は半角スペースで付ける。
		String valueStr = "";
		// Example: status ALARM with message Overheat gives "ALARM Overheat"; either one alone is
		// used as is; both null give an empty string.
		if ((status == null) && (message == null)) {
			// nothing
		} else if ((status != null) && (message != null)) {
			valueStr = status + " " + message;
		} else if (status != null) {
			valueStr = status;
		} else { // message のみ
			valueStr = message;
		}

		// monitorClass is not part of the summary; it only appears in the log line.
		CharacterString eventSummary = 
				WB_EventMessage.createMessageCharacter(
						symbol, 
						monitorFactor, 
						dispName, 
						valueStr,
						type, true, false, true, 0, 0
				);
		
		// HistはEventIDに連番はなく、0で送る。
		int evnum = 0;
		// Every history notice carries event ID 0 and notification class 0.
		Unsigned32 eventID = new Unsigned32(evnum);
		BACnetTimeStamp timeStamp = 
			BACnetTimeStamp.createDateTime(WB_BACDateTime.getLocalDateTime());
		
		// 0は未定義
		int classNo = 0;
		Unsigned notifyClass = new Unsigned(classNo);
		
		Unsigned8 pri = null;
		if ( grade != null ) {
			// toAlarmGrade returns -1 for text it does not recognize, which leaves pri null so
			// that it falls back to 7 below.
			int changeGrade = BACnetUtil.toAlarmGrade(grade);
			if(changeGrade == -1){
				// このまま、pri = null
			} else {
				pri = 
					new Unsigned8( BACnetUtil.alarmGradeToPriority(changeGrade) );
			}
		}
		// 未定義（IN1〜IN3のEventPriorities、省略のEX1〜EX2の時）は7
		if (pri == null) {
			pri = new Unsigned8(7);
		}
		
		// stateFrom = null
		BACnetEventType eventType = 
			BACnetEventType.changeOfValue();
		BACnetNotifyType notifyType = BACnetNotifyType.event();

		// NONE
		BACnetBoolean ackRequired = new BACnetBoolean(false);
		BACnetEventState eventState = null;
		// Priority 7 also marks the normal state, so a grade that maps to priority 7 is reported
		// as normal as well.
		if(pri.intValue() == 7) {
			eventState = BACnetEventState.normal();
		} else {
			eventState = BACnetEventState.offnormal();
		}
		
		// Sent without a from-state or notification parameters.
		ConfirmedEventNotificationRequest req =
			new ConfirmedEventNotificationRequest(
				eventID, id, relId, timeStamp, notifyClass,
				pri, eventType, eventSummary, notifyType, ackRequired,
				null, eventState, null
			);
		
		BACnetControl control = BACnetControl.bacControl;
		// With an address, the request is sent confirmed and the reply goes to a receiver labelled
		// with the value text; without one, it is only raised locally.
		if (addr != null) {
			String info = "履歴通知：" + valueStr;
			control.sendConfirmedRequest(addr, req,
				new WB_SimpleResponseReceiver(info));
		} else {
			control.fireAlarmEvented(req);
		}
		
		// Logged at level 1 after sending; valString keeps null fields from printing as "null".
		Log.addLog(1, 
		"*** sendHistMessage[" + 
		"symbol=" + valString(symbol) + 
		",grade=" + valString(grade) + 
		",monitorClass=" + valString(monitorClass) + 
		",factor=" + valString(monitorFactor) + 
		",type=" + valString(type) + 
		",id=" + valString(relAttrA) + 
		",name=" + valString(dispName) + 
		",status=" + valString(status) + 
		",message=" + valString(message) + "]");
	}
	
	/**
	 * Maps null to an empty string and leaves other values unchanged.
	 */
	private static String valString(String value) {
		String val = "";
		
		if (value != null) {
			val = value;
		}
		
		return val;
	}

	/**
	 * Reports one property value of the local object id to addr as a complex-event notification,
	 * with a change-of-value event type and a normal state.
	 */
	protected static void sendConfirmedComplexEvent(
		Address addr,
		BACnetObjectIdentifier id,
		CharacterString summary, 
		BACnetNotifyType notifyType,
		BACnetBoolean ackRequired,
		BACnetPropertyIdentifier propertyId,
		Unsigned propertyArrayIndex, 
		BACnetAny propertyValue,
		Unsigned priority
	) {
		BACnetControl control = BACnetControl.bacControl;
		BACnetManager manager = control.getBACnetManager();
		BACnetObjectManager bacObjectManager = 
				control.getBACnetObjectManager();
		
		// 自身のDeviceObjetを参照する。
		Device_ObjectType devObject = manager.getDeviceObject();
		// Returns without sending and without logging anything.
		if (devObject == null) {
			return ;
		}
		// Save Mode中は、送信しない。
		if(devObject.getSystemStatus().isOperational() == false) {
			return;
		}
		
		BACnetObject bacObject = null;
		// An object the manager cannot return ends the call after its stack trace is printed.
		try {
			bacObject =
				bacObjectManager.getObject(id);
		} catch (BACnetException ex1) {
			ex1.printStackTrace();
			return ;
		}
		
		BACnetNotificationParameters notificationParameter = 
			BACnetNotificationParameters.createComplexEventType(
				new ListOfBACnetPropertyValue(
					new BACnetPropertyValue[] {
						new BACnetPropertyValue(
							propertyId, propertyValue
						)
					})
			);

		BACnetEventState eventState = null;
		if (eventState == null) {
			eventState = BACnetEventState.normal();
		}
		
		// Both stay 0 when property 17 cannot be read or no notification class object exists for
		// it.
		int processId = 0;
		int unotifyClass = 0;
				
		// 自身のIdを得る。
		BACnetObjectIdentifier initiatingDeviceId = 
			devObject.getObjectIdentifier();
		
		// Objectから通知クラス番号(プロパティ17)を取得。
		Unsigned notificationClassNo = null;
		// A failed read is ignored and leaves the class number null; a value of another type
		// throws ClassCastException from the cast.
		try {
			notificationClassNo = 
					(Unsigned) bacObject.readProperty(17);
		} catch(BACnetException ex) {
		}
		
		if(notificationClassNo != null) {
			// notificationClassNo が　null だったら、初期値
			BACnetObject obj = null;
			// Notification class object with the class number read from the object.
			BACnetObjectIdentifier objectId = 
				new BACnetObjectIdentifier(
						BACnetObjectType.notificationClass,
						notificationClassNo.intValue()
				);
			// Looks up the notification class object whose instance number equals the class number
			// read above.
			try {
				obj = bacObjectManager.getObject(objectId);
			} catch (BACnetException ex) {
				obj = null;
			}
			
			if (obj != null) {
				NotificationClass_ObjectType nclass = 
					(NotificationClassObject) obj;
	
				ListOfBACnetDestination list =
					nclass.getRecipientList();

				// Only the first recipient's process identifier is used; an empty list keeps 0.
				if ( list.size() > 0 ) {
					processId = 
							list.get(0).processIdentifier.intValue();
				}
			}
		
			// The class number is sent even when no notification class object with that number was
			// found.
			unotifyClass = notificationClassNo.intValue();
		}
		
		CharacterString message = null;
		
		Unsigned8 pri = null;
		if ( priority != null ) {
			pri = new Unsigned8(priority);
		} else {
			// A null priority is sent as 0.
			pri = new Unsigned8(0);
		}
		
		// A null summary leaves the event text null in the request.
		if(summary != null) {
			message = new CharacterString(summary);
		}
		CharacterString eventSummary = message;
		
		BACnetEventType eventType = 
			BACnetEventType.changeOfValue();
		
		// The initiating device is the local device object; the reply goes to a receiver labelled
		// as an object-name change notice.
		control.sendConfirmedRequest(
			addr,
			new ConfirmedEventNotificationRequest(
				new Unsigned32(processId), 
				initiatingDeviceId, 
				new BACnetObjectIdentifier(id), 
				BACnetTimeStamp.createDateTime(
					WB_BACDateTime.getLocalDateTime()
				), 
				new Unsigned(unotifyClass),
				pri,
				eventType, eventSummary, notifyType, ackRequired,
				null, eventState, notificationParameter
			),
			new WB_SimpleResponseReceiver("ObjectName変更通知")
		);
	}
}
