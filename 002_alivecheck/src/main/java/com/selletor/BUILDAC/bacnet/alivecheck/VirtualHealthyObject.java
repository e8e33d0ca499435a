/*
 * Models a monitored host's liveness as a read-only multi-state input with three states (UNKNOWN,
 * DEAD, ALIVE), and turns state changes into BACnet change-of-state event notifications. Callers
 * go through setStatus, which drops out-of-service and unchanged values and hands new ones to
 * setPresentValue. That override derives the event state from the alarm-value list, stamps the
 * transition time, and builds an unconfirmed event notification from the object's notification
 * class. The static doOperational and doNonOperational paths skip the present value and notify
 * directly for the local device's own instance, to the local stack and the duplex partner. The
 * setter overrides keep the status flags in step with reliability, event state and out-of-service,
 * and all paths share AliveCheck's static control, object manager and local-device fields.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.BUILDAC.bacnet.bacutil.WB_BACDateTime;
import com.selletor.BUILDAC.bacnet.duplex.DuplexControl;
import com.selletor.BUILDAC.util.CSVTokenizerEx;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.basepdu.ArrayOf3_BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyStates;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetStatusFlags;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.COVReportIntervalList;
import com.selletor.bacnet.basepdu.ChangeOfState_Notification;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.ListOfCharacterString;
import com.selletor.bacnet.basepdu.ListOfUnsigned;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.MultiStateInputObject;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.object.ObjectAccessControl;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.net.UnknownHostException;

/**
 * The constructor resolves the instance number as a device number, so each instance stands for one
 * monitored device.
 */
public class VirtualHealthyObject extends MultiStateInputObject {
	/**
	 * A single access-control instance is shared by every object of this class.
	 */
	private final static AccessControl _accessControl = new AccessControl();

	/**
	 * True only when the local device is a duplex GCS and the device resolved from this instance
	 * number is itself a GCS. In that case, setPresentValue still sends to the partner when this
	 * node is not online.
	 */
	private boolean _isDuplexGcsObject = false;

	public VirtualHealthyObject(int instanceNumber, String name) {
		super(instanceNumber, name);
		super.setAccessControl(_accessControl);

		// MultiStateInputObjectを生成 property初期化

		super.setPresentValueWithoutReporter(new Unsigned(HostStatus.UNKNOWN));
		setEventState(BACnetEventState.normal());

		super.setDescription(new CharacterString(""));
		super.setDeviceType(new CharacterString(""));
		// Routed through the override so the fault status flag starts cleared.
		setReliability(BACnetReliability.noFaultDetected());

		super.setNumberOfStates(new Unsigned(3));

		// Three texts, matching the number-of-states set just above.
		super.setStateText(new ListOfCharacterString(new CharacterString[] {
				new CharacterString("UNKNOWN"), new CharacterString("DEAD"),
				new CharacterString("ALIVE") }));

		super.setTimeDelay(new Unsigned(0));
		super.setNotificationClass(new Unsigned(
				DefineAliveCheck.notificationClass));
		// DEAD is the only alarm value, so setPresentValue treats DEAD as offnormal and UNKNOWN or
		// ALIVE as normal.
		super.setAlarmValues(new ListOfUnsigned(new Unsigned[] { new Unsigned(
				HostStatus.DEAD) })); // STATE-DEAD
		super.setFaultValues(new ListOfUnsigned()); // none
		// Only to-offnormal and to-normal are enabled, matching the timestamp slots 0 and 2
		// written later.
		super.setEventEnable(new BACnetEventTransitionBits().setToOffnormal().setToNormal());

		super.setAckedTransitions(new BACnetEventTransitionBits());
		super.setNotifyType(BACnetNotifyType.alarm());

		// The slots follow the standard order (to-offnormal, to-fault, to-normal), and only slot 0
		// starts with the creation time.
		super.setEventTimeStamps(new ArrayOf3_BACnetTimeStamp(new BACnetTimeStamp[] {
				BACnetTimeStamp.createDateTime(WB_BACDateTime.getLocalDateTime()),
				BACnetTimeStamp.createDateTime(), BACnetTimeStamp.createDateTime() }));

		super.setProfileName(new CharacterString("75-13-01$98-13-01"));
		super.setChangeOfStateTime(new BACnetDateTime());
		super.setTestMode(new BACnetBoolean(false));
		super.setOverride(new BACnetBoolean(false));
		super.setCOVReporting(new BACnetBoolean(false));
		super.setCOVReportInterval(COVReportIntervalList.covReportIntervalNone());

		super.setInputType(new Unsigned8());

		super.setEventMessageText(new CharacterString(""));

		// The present value is already UNKNOWN, so this call returns before any message or event
		// is produced.
		setStatus(HostStatus.UNKNOWN, null);
		//
		// DeviceObjectのオペレーションステータスに関するプロパティの実装
		//

		// GCS&二重化の場合
		// DUPLEX_LOGICAL_POINT(VIRTUAL_HEALTHY)はDeviceObjectと同じに。
		if (AliveCheck.localDevice.isGCS() && AliveCheck.localDevice.isDuplex())
			super.setDuplexLogicalPoint(new BACnetBoolean(true));
		else
			super.setDuplexLogicalPoint(new BACnetBoolean(false));

		// If the device lookup throws, the error is only logged and the duplex-GCS flag stays
		// false.
		if (AliveCheck.localDevice.isGCS() && AliveCheck.localDevice.isDuplex()) {
			BACnetControl ctrl = AliveCheck.control;
			
			try {
				DeviceInfo dev = ctrl.getDeviceInfo(instanceNumber);
				if (dev.isGCS()) {
					_isDuplexGcsObject = true;
					AliveCheck.addLog("二重化GCSのデバイス異常MI初期化:"+ instanceNumber);
				}
			} catch (UnknownHostException e) {
				AliveCheck.addLog(e);
			}
		}
	}

	//
	// MultiStateInput関連
	//
	void setStatus(int status, String log) {
		if ((getOutOfService()).booleanValue()) { // O/S状態では無效
			return;
		}

		// A null present value reads as -1, so any of the three states counts as a change. An
		// equal status returns before the message text is touched, so repeated calls send nothing.
		Unsigned currentPV = getPresentValue();
		int nowstatus = currentPV != null ? (int) currentPV.longValue() : -1;

		if (nowstatus == status)
			return;

		// The log is stored after two empty CSV fields. For log "host down" the text becomes
		// ",,host down", which setPresentValue may later split into five fields.
		if (log != null && log.length() > 0) {
			super.setEventMessageText(new CharacterString(",," + log));
		} else {
			super.setEventMessageText(new CharacterString(""));
		}

		// ここでPVをセットされた値の場合にイベントが発生する
		switch (status) {
		case HostStatus.UNKNOWN:
			setPresentValue(new Unsigned(status)); // UNKNOWN
			break;
		case HostStatus.DEAD:
			setPresentValue(new Unsigned(status)); // DEAD
			break;
		case HostStatus.ALIVE:
			setPresentValue(new Unsigned(status)); // ALIVE
			break;
		}

	}

	/**
	 * Example: ALIVE to DEAD matches the DEAD alarm value, so the state becomes offnormal, slot 0
	 * gets the time, and priority and ack-required are read at index 0. DEAD to ALIVE uses index 2
	 * throughout. A value that repeats the previous one still re-derives the event state but sends
	 * nothing.
	 */
	@Override
	public void setPresentValue(Unsigned presentValue) {
		// Read before super.setPresentValue so the change test below compares against the old
		// value.
		Unsigned prevpv = getPresentValue();
		super.setPresentValue(presentValue);

		// 新しい値がアラーム値に含まれるか
		boolean hasevent = false;
		Unsigned alarmvals[] = getAlarmValues().toArray();
		for (int i = 0; i < alarmvals.length; i++) {
			if (alarmvals[i].longValue() == presentValue.longValue()) {
				hasevent = true;
				break;
			}
		}

		if (hasevent) {
			setEventState(BACnetEventState.offnormal());
		} else {
			setEventState(BACnetEventState.normal());
		}

		// 値が変化した場合のみイベントが飛ぶ.
		if (prevpv.longValue() != presentValue.longValue()) {

			ArrayOf3_BACnetTimeStamp timeStamps = getEventTimeStamps();
			BACnetTimeStamp timeStamp = BACnetTimeStamp.createDateTime(WB_BACDateTime
					.getLocalDateTime());
			// SEQUENCE OF TIMESTAMPS
			// ・通常からオフノーマルへの遷移の場合,index0(toOffnormal)
			// ・通常以外から通常への遷移の場合,index 2(toNormal)
			int index = hasevent ? 0 : 2;
			timeStamps.set(index, timeStamp);

			BACnetControl control = AliveCheck.control;
			BACnetObjectManager objmgr = control.getBACnetObjectManager();
			// If the notification class object cannot be read, the error is logged and no
			// notification is sent. The value and event state set above remain in place.
			BACnetObjectIdentifier ncid = new BACnetObjectIdentifier(
					BACnetObjectType.notificationClass, (int) getNotificationClass().longValue());
			NotificationClassObject nc = null;
			try {
				nc = (NotificationClassObject) objmgr.getObject(ncid);
			} catch (BACnetException objex) {
				AliveCheck.addLog(objex);
				return;
			}

			//
			// 二重化対応。GCSの場合はNotifyのSource Deviceを仮想デバイスにする
			//
			int deviceno;
			if (AliveCheck.localDevice.isGCS() && AliveCheck.localDevice.isDuplex()) {
				deviceno = AliveCheck.localDevice.getLogicalDeviceNo(); // GCS:仮想デバイス
			} else {
				deviceno = control.getLocalDeviceNo();
			}

			// Uses the first recipient's process identifier. The from-state is taken as the
			// opposite of the current event state, so a current normal state reports offnormal as
			// the previous one.
			UnconfirmedEventNotificationRequest pdu = new UnconfirmedEventNotificationRequest(
					new Unsigned32(nc.getRecipientList().get(0).processIdentifier),
					new BACnetObjectIdentifier(BACnetObjectType.device, deviceno),
					new BACnetObjectIdentifier(getObjectType().intValue(), getObjectIdentifier()
							.getInstanceNumber()), timeStamp, new Unsigned(ncid.getInstanceNumber()),
					new Unsigned8(nc.getPriority().get(index)), BACnetEventType.changeOfState(),
					new CharacterString(getEventMessageText()), getNotifyType(), new BACnetBoolean(
							nc.getAckRequired().testBit(index)),
					getEventState().isNormal() ? BACnetEventState.offnormal() : BACnetEventState
							.normal(), getEventState(), BACnetNotificationParameters
							.createChangeOfState(new ChangeOfState_Notification(BACnetPropertyStates
									.createUnsignedValue(getPresentValue()), getStatusFlags())));

			//
			// 二重化対応:GCSのオペレーション状態をALIVE_CHECK用に変更チェック
			//
			if (AliveCheck.localDevice.isGCS() && AliveCheck.localDevice.isDuplex()) {
				if (AliveCheck.bacnet.getDeviceObject().getSystemStatus().isOperational()) { // OPERATIONAL以外の時は抑止
					if (!DuplexControl.getDuplexControl().isOnline() && !_isDuplexGcsObject) { // 自分がオンラインでない場合、履歴無しで送信
						// The stored text is split into five fields and rebuilt with the first
						// four kept and the fifth forced to 1. This variant goes only to the local
						// stack, never to the partner.
						CSVTokenizerEx csv = new CSVTokenizerEx(getEventMessageText().stringValue());
						String _csv[] = csv.toArray(5);

						String msg = String.format("%s,%s,%s,%s,%s", _csv[0], _csv[1], _csv[2],
								_csv[3], 1);
						pdu.messageText = new CharacterString(msg);
						control.sendUnconfirmedRequestToLocal(pdu);// ローカル
						AliveCheck.addLog("自身がオンラインではなかった、かつGCSオブジェクトでなかったので、履歴無しでEvent通知します。 " + pdu);

					} else { // 自分がオンラインの場合は普通に送信
						control.sendUnconfirmedRequestToLocal(pdu);// ローカル
						try {
							// The partner's address comes from its physical device number. An
							// unknown host is logged, and the local delivery already made stands.
							control.sendUnconfirmedRequest(
									control.getAddress(AliveCheck.localDevice.getPartnerDeviceInfo()
											.getPhysicalDeviceNo()), pdu); // パートナー
						} catch (UnknownHostException e) {
							AliveCheck.addLog(e);
						}
					}
				} else { // OPERATIONAL以外なのでEventは送信しない
					AliveCheck.addLog("自身がOPERATIONALではなかったのでEvent通知しませんでした。" + pdu);
				}
			} else {
				control.sendUnconfirmedRequestToLocal(pdu);// ローカル
			}
		}
	}

	@Override
	public void setReliability(BACnetReliability bacnetReliability) {
		// Copies the current flags and changes only the fault bit according to reliability. The
		// flags are written back only if the copy differs, so an unchanged reliability leaves them
		// untouched.
		super.setReliability(bacnetReliability);

		BACnetStatusFlags statusFlags = this.getStatusFlags();
		BACnetStatusFlags newstatus = new BACnetStatusFlags(statusFlags);
		if (bacnetReliability.isNoFaultDetected()) {
			newstatus = newstatus.clearFault();
		} else {
			newstatus = newstatus.setFault();
		}
		if (!statusFlags.equals(newstatus))
			this.setStatusFlags(newstatus);
	}

	@Override
	public void setEventState(BACnetEventState bacnetEventState) {
		// The in-alarm flag follows the event state: normal clears it, and any other state sets
		// it.
		super.setEventState(bacnetEventState);

		if (bacnetEventState.isNormal()) {
			setStatusFlags(getStatusFlags().clearInAlarm());
		} else {
			setStatusFlags(getStatusFlags().setInAlarm());
		}
	}

	@Override
	public void setOutOfService(BACnetBoolean outOfService) {
		// The out-of-service status flag mirrors the property value on every call.
		super.setOutOfService(outOfService);

		if (outOfService.booleanValue())
			setStatusFlags(getStatusFlags().setOutOfService());
		else
			setStatusFlags(getStatusFlags().clearOutOfService());
	}

	/**
	 * Refuses all generic writes and deletion. setDeletable ignores its argument, so objects stay
	 * undeletable.
	 */
	static class AccessControl extends ObjectAccessControl {
		@Override
		public boolean isWritable(int propId) {
			return false;
		}

		@Override
		public boolean isDeletable() {
			return false;
		}

		@Override
		public void setDeletable(boolean deletable) {
		}

		@Override
		public boolean isWritableValue(BACnetObject object, int propId, Unsigned arrayIndex,
				BACnetAny anyValue) {
			// 81: out-of-service, 85: present-value
			boolean outOfService = ((BACnetBoolean) object
					.readProperty(81)).booleanValue();
			// Out-of-service is always writable. Present-value is writable only while the object's
			// out-of-service reads true, so a manual value needs the object taken out of service
			// first. Every other property is refused.
			switch (propId) {

			case 81:
				return true;
			case 85:
				return outOfService;
			default:
				return false;
			}
		}
	}

	/**
	 * Sends a to-normal notification carrying ALIVE for the local device's own object.
	 */
	static void doOperational(String log) {
		_sendEvent(false, log);
	}

	/**
	 * Sends the to-offnormal DEAD notification, then blocks the caller for 3000 ms. An interrupt
	 * ends the wait early and is swallowed.
	 */
	static void doNonOperational(String log) {
		_sendEvent(true, log);
		try {
			Thread.sleep(3000);
		} catch (InterruptedException ignore) {
		}

	}

	/**
	 * Builds the notification from the isError flag; the object's present value is neither read
	 * nor changed. isError true yields DEAD, in-alarm flags, normal to offnormal and index 0;
	 * false yields ALIVE, clear flags, offnormal to normal and index 2. The source is always the
	 * logical device number, and the PDU goes to both the local stack and the partner, whatever
	 * the duplex or online state.
	 */
	static void _sendEvent(boolean isError, String log) {
		// The local object is looked up with the local physical device number as its
		// multi-state-input instance, so it must have been created with that number.
		BACnetObjectIdentifier localVHOId = new BACnetObjectIdentifier(BACnetObjectType.multiStateInput,
				AliveCheck.localDevice.getPhysicalDeviceNo());
		VirtualHealthyObject vho = (VirtualHealthyObject) AliveCheck.objmgr
				.getObject(localVHOId);

		BACnetObjectIdentifier ncid = new BACnetObjectIdentifier(
				BACnetObjectType.notificationClass, (int) vho.getNotificationClass().longValue());
		NotificationClassObject nc = null;
		try {
			nc = (NotificationClassObject) AliveCheck.objmgr.getObject(ncid);
		} catch (BACnetException objex) {
			AliveCheck.addLog(objex);
		}

		// The message is stored on the object first, then copied into the PDU from there.
		if (log != null && log.length() > 0) {
			vho.setEventMessageText(new CharacterString(",," + log));
		} else {
			vho.setEventMessageText(new CharacterString(""));
		}

		// SEQUENCE OF TIMESTAMPS
		// ・通常からオフノーマルへの遷移の場合,index0(toOffnormal)
		// ・通常以外から通常への遷移の場合,index 2(toNormal)
		int index = isError ? 0 : 2;
		ArrayOf3_BACnetTimeStamp timeStamps = vho.getEventTimeStamps();
		BACnetTimeStamp timeStamp = BACnetTimeStamp.createDateTime(WB_BACDateTime
				.getLocalDateTime());
		timeStamps.set(index, timeStamp);

		Unsigned presentValue = isError ? new Unsigned(HostStatus.DEAD) : new Unsigned(HostStatus.ALIVE);// 2:DEAD,3:ALIVE

		BACnetStatusFlags statusFlags = isError ? new BACnetStatusFlags().setInAlarm()
				: new BACnetStatusFlags();

		// 二重化チェック対応
		// changeOfStateの設定.
		UnconfirmedEventNotificationRequest pdu = new UnconfirmedEventNotificationRequest(
				new Unsigned32(nc.getRecipientList().get(0).processIdentifier), new BACnetObjectIdentifier(
						BACnetObjectType.device, AliveCheck.localDevice.getLogicalDeviceNo()),
				localVHOId, timeStamp, new Unsigned(ncid.getInstanceNumber()), new Unsigned8(nc
						.getPriority().get(index)), BACnetEventType.changeOfState(),
				new CharacterString(vho.getEventMessageText()), vho.getNotifyType(), new BACnetBoolean(
						nc != null ? nc.getAckRequired().testBit(index) : false), !isError ? BACnetEventState.offnormal()
						: BACnetEventState.normal(), isError ? BACnetEventState.offnormal()
						: BACnetEventState.normal(),
				BACnetNotificationParameters.createChangeOfState(new ChangeOfState_Notification(
						BACnetPropertyStates.createUnsignedValue(presentValue), statusFlags)));

		// Local delivery happens before the partner lookup, so a failed partner address still
		// leaves the local notification sent.
		AliveCheck.control.sendUnconfirmedRequestToLocal(pdu);// ローカルへ配信
		try {
			DeviceInfo partnerDeviceInfo = AliveCheck.localDevice.getPartnerDeviceInfo();
			Address address = AliveCheck.control.getAddress(partnerDeviceInfo.getPhysicalDeviceNo());
			AliveCheck.control.sendUnconfirmedRequest(address, pdu);
		} catch (UnknownHostException e) {
			AliveCheck.addLog(e);
		}
	}

}
