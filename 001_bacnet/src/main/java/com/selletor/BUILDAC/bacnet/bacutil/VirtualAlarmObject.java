/*
 * Models a virtual BACnet binary input that raises and clears a change-of-state alarm on request,
 * rather than from a physical point. doAlarm and doNormal lead to doChangeStatus, which, under the
 * shared BACnetManager lock, builds an event message and an unconfirmed event notification, then
 * writes the object's own time-stamp, event-state and message properties. It sends the
 * notification after the lock is released. The notification class is derived from monitor class
 * and grade, and the setters keep it in step. After addObject registers the object as its own
 * reporter, a change to property 0 reaches propertyChanged, which tells the registered listeners
 * that the alarm was acknowledged.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.BACnetReporter;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.ArrayOf3_BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BACnetBinaryPV;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPolarity;
import com.selletor.bacnet.basepdu.BACnetPropertyStates;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetStatusFlags;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.ChangeOfState_Notification;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.BinaryInputObject;
import com.selletor.bacnet.object.BinaryInput_ObjectType;
import com.selletor.bacnet.object.ObjectAccessControl;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.util.Enumeration;
import java.util.Vector;

public class VirtualAlarmObject extends BinaryInputObject implements BACnetReporter {
	//BACnetmanager系
	protected static BACnetControl control = BACnetControl.bacControl;
	/**
	 * Static initializers run in text order, so control must be assigned above these two lines,
	 * which read from it.
	 */
	protected static BACnetManager bacnet = control.getBACnetManager();
	protected static BACnetObjectManager objmgr = control.getBACnetObjectManager();
	private static AccessControl accessControl = new AccessControl();

	//グレード系集合
	public final static int NON_ALARM = 7;
	public final static int MINOR_ALARM = 6;
	public final static int MIDDLE_ALARM = 4;
	public final static int MAJOR_ALARM = 2;
	public final static int SPECIAL_MAJOR_ALARM = 0;

	//イベントテキスト
	protected final static String INACTIVE = "正常";
	protected final static String ACTIVE = "異常";

	//定数
	protected final static int MONITOR_CLASS = 1;
	/**
	 * With MONITOR_CLASS 1, the default notification class is 1*10+6 = 16.
	 */
	protected final static int GRADE = 6;
	protected final static String TYPE = "BI";
	protected final static String SYMBOL = "★";
	protected final static String EVENT_FACTOR = "";

	//非標準
	private String strTypeForHistory = new String(TYPE);
	private String strSymbolForHistory = new String(SYMBOL);
	private String strEventFactor = new String(EVENT_FACTOR);
	private Vector vecAlarmListener = new Vector();

	static {
		// Runs once, at class initialization, before any instance can be built.
		NotificationClassCreator.create();
	}
	@SuppressWarnings("unused")
	private VirtualAlarmObject() {
	}

	public VirtualAlarmObject(int objectInstance, String objectName) {
		super(objectInstance, objectName);
		setInitialParameter();
	}
	/**
	 * Puts the object in the inactive/normal state, with every acknowledgement bit set, so a new
	 * object reports neither an alarm nor an unconfirmed alarm.
	 */
	private void setInitialParameter() {
		setPresentValue(BACnetBinaryPV.inactive());
		setEventState(BACnetEventState.normal());
		setReliabilityWithoutReporter(BACnetReliability.noFaultDetected());
		setOutOfServiceWithoutReporter(new BACnetBoolean(false));
		setPolarityWithoutReporter(BACnetPolarity.normal());

		setInactiveTextWithoutReporter(new CharacterString(INACTIVE));
		setActiveTextWithoutReporter(new CharacterString(ACTIVE));


		setNotificationClassWithoutReporter(new Unsigned(makeNotificationClass(MONITOR_CLASS, GRADE)));

		setAlarmValueWithoutReporter(BACnetBinaryPV.active());
		setEventEnableWithoutReporter(
				new BACnetEventTransitionBits().setToOffnormal().
				setToNormal());
		setAckedTransitionsWithoutReporter(
				new BACnetEventTransitionBits().setToOffnormal().
				setToFault().setToNormal());
		setNotifyTypeWithoutReporter(BACnetNotifyType.alarm());

		// One slot for each transition. doChangeStatus later overwrites slot 1 or slot 3 with the
		// real event time.
		BACnetTimeStamp[] eventTimeStamps = new BACnetTimeStamp[3];
		eventTimeStamps[0] = BACnetTimeStamp.createDateTime();
		eventTimeStamps[1] = BACnetTimeStamp.createDateTime();
		eventTimeStamps[2] = BACnetTimeStamp.createDateTime();
		setEventTimeStampsWithoutReporter(new ArrayOf3_BACnetTimeStamp(eventTimeStamps));

		//非標準
		setSignalTypeWithoutReporter(new Unsigned8(MAJOR_ALARM));
		setAlarmTypeWithoutReporter(new Unsigned8(GRADE));
		setMonitorClassWithoutReporter(new Unsigned8(MONITOR_CLASS));
		// By default only the alarm transition is marked for history and print. The return to
		// normal is marked for neither.
		setPickUpMessageEnable(new BACnetBoolean(true));
		setPickUpMessagePrintEnable(new BACnetBoolean(true));
		setPickUpGuidanceNoWithoutReporter(new Unsigned16(0));
		setDropOutMessageEnable(new BACnetBoolean(false));
		setDropOutMessagePrintEnable(new BACnetBoolean(false));
		setDropOutGuidanceNoWithoutReporter(new Unsigned16(0));
		setGraphicsNoWithoutReporter(new Unsigned16(0));
		setEventMessageTextWithoutReporter(new CharacterString());
	}

	/**
	 * makeNotificationClass
	 * @param monitorClass int
	 * @param grade int
	 * @return int
	 */
	private int makeNotificationClass(int monitorClass, int grade) {
		// Digits encode the class, e.g. monitor 2 and grade 4 give 24. The two parts stay
		// separable only while grade is 0 to 9.
		return monitorClass * 10 + grade;
	}

	/**
	 * doNormal
	 */
	public void doNormal() {
		doChangeStatus(false);
	}
	/**
	 * doAlarm
	 */
	public void doAlarm() {
		doChangeStatus(true);
	}

	/**
	 * doChangeStatus
	 * @param toAlarm boolean
	 */
	private void doChangeStatus(boolean toAlarm) {
		UnconfirmedEventNotificationRequest unconfirmedEventNotificationReq;

		// Holding the manager lock keeps the reads of the old state, the new acknowledgement bits
		// and the property writes together as one step against other users of that lock.
		synchronized(bacnet) {
			BACnetBinaryPV presentValue = getPresentValue();
			BACnetStatusFlags statusFlags = getStatusFlags();
			BACnetEventTransitionBits ackedTransitions = getAckedTransitions();
			String objectName = "VirtualAlarm(" +
			                    WB_ObjectID.convertToString(getObjectIdentifier())
			                    + ") ";
			// A deep copy keeps fromState at the pre-change value even after writeProperty(36)
			// below stores the new state.
			BACnetEventState fromState = (BACnetEventState)getEventState().deepCopy();
			BACnetEventState toState;
			BACnetBoolean isAcknowledged;
			boolean isMessageEnable;
			boolean isHistoryEnable;
			boolean isMessagePrintEnable;
			int messageGuidanceNo;
			String statusText;

			isMessageEnable = true;
			// The graphics number travels in the message as the image number. The message-enable
			// flag is always true.
			int imageNo = getGraphicNo();


			if (!toAlarm) { // false で正常
				presentValue.value = 0;
				// Going normal sets all three acknowledged bits, so isConfirmedAlarm and
				// isUnconfirmedAlarm both return false afterwards.
				ackedTransitions = ackedTransitions.setToOffnormal().setToFault().
				                   setToNormal();
				statusText = getNormalText();
				toState = BACnetEventState.normal();
				isAcknowledged = new BACnetBoolean(true);
				isHistoryEnable = isHistoryEnableAtNormal();
				isMessagePrintEnable = isMessagePrintEnableAtNormal();
				messageGuidanceNo = getGuidanceNoAtNormal();

			} else {
				presentValue.value = 1;
				// Going to alarm clears only the to-offnormal bit. isConfirmed tests that bit, so
				// the object now counts as an unconfirmed alarm until a write to acked-transitions
				// sets it again.
				ackedTransitions = ackedTransitions.clearToOffnormal().setToFault().
				                   setToNormal();
				statusText = getAlarmText();
				toState = BACnetEventState.offnormal();
				isAcknowledged = new BACnetBoolean(false);
				isHistoryEnable = isHistoryEnableAtAlarm();
				isMessagePrintEnable = isMessagePrintEnableAtAlarm();
				messageGuidanceNo = getGuidanceNoAtAlarm();
			}

			// Alarm-side and normal-side flags come from the pick-up and drop-out properties,
			// picked in the branch above.
			CharacterString eventMessage = WB_EventMessage.createMessageCharacter(
			                                   getSymbolForHistory(),
			                                   getEventFactor(),
			                                   getObjectName().stringValue(),
			                                   statusText,
			                                   getTypeForHistory(),
			                                   isHistoryEnable,
			                                   isMessageEnable,
			                                   isMessagePrintEnable,
			                                   imageNo,
			                                   messageGuidanceNo);

			setAckedTransitionsWithoutReporter(ackedTransitions);
			// The monitor class goes in the notification's first field. The object's own
			// notification class and grade are sent too.
			Unsigned32 monitor = new Unsigned32(getAlarmMonitor());
			BACnetTimeStamp eventTimeStamp = BACnetTimeStamp.createDateTime(WB_BACDateTime.getLocalDateTime());
			unconfirmedEventNotificationReq = new UnconfirmedEventNotificationRequest(
			    monitor,
			    new BACnetObjectIdentifier(BACnetObjectType.device,
			                               control.getLocalDeviceNo()),
			    getObjectIdentifier(),
			    eventTimeStamp,
			    getNotificationClass(),
			    new Unsigned8(getAlarmGrade()),
			    BACnetEventType.changeOfState(),
			    eventMessage,
			    getNotifyType(),
			    isAcknowledged,
			    fromState,
			    toState,
			    BACnetNotificationParameters.createChangeOfState(
			        new ChangeOfState_Notification(
			            BACnetPropertyStates.createBinaryValue(presentValue),
			            statusFlags
			        )
			    )
			);

			// 130: event-time-stamps (1: to-offnormal, 3: to-normal), 36: event-state, 3014: event message text
			writeProperty(130, eventTimeStamp, new Unsigned(toAlarm ? 1 : 3));
			writeProperty(36, toState);
			writeProperty(3014, eventMessage);
		}
		// One request object goes both to the local alarm display and onto the network. Sending
		// outside the lock keeps network I/O from blocking other holders of the manager lock.
		control.sendAlarmWindowAndApplet(unconfirmedEventNotificationReq);
		control.sendUnconfirmedRequest(unconfirmedEventNotificationReq);

	} //do change status


	/**
	 * isAlarm
	 * @return boolean
	 */
	public boolean isAlarm() {
		// Any event state other than normal counts as an alarm.
		if (getEventState().isNormal()) {
			return false;
		}
		return true;
	}

	/**
	 * isConfirmedAlarm
	 * @return boolean
	 */
	public boolean isConfirmedAlarm() {
		// Outside an alarm both checks return false. In an alarm exactly one of the two is true.
		if (!isAlarm()) {
			return false;
		}
		return isConfirmed();
	}

	/**
	 * isUnconfirmedAlarm
	 * @return boolean
	 */
	public boolean isUnconfirmedAlarm() {
		if (!isAlarm()) {
			return false;
		}
		return !isConfirmed();
	}

	/**
	 * isConfirmed
	 * @return boolean
	 */
	private boolean isConfirmed() {
		return getAckedTransitions().testToOffnormal();
	}


	//////////// Property ////////////

	/**
	 * setNormalText
	 * @param normalText String
	 */
	public void setNormalText(String normalText) {
		setInactiveText(new CharacterString(normalText));
	}
	/**
	 * getNormalText
	 * @return String
	 */
	public String getNormalText() {
		return getInactiveText().stringValue();
	}
	/**
	 * setAlarmText
	 * @param alarmText String
	 */
	public void setAlarmText(String alarmText) {
		setActiveText(new CharacterString(alarmText));
	}
	/**
	 * getAlarmText
	 * @return String
	 */
	public String getAlarmText() {
		return getActiveText().stringValue();
	}
	/**
	 * setAlarmGrade
	 * @param alarmGrade int
	 */
	public void setAlarmGrade(int alarmGrade) {
		// A grade equal to the current one is ignored. Otherwise the alarm type and the
		// notification class are rewritten together, e.g. with monitor 1, setAlarmGrade(2) makes
		// the class 12.
		if (alarmGrade != getAlarmGrade()) {
			setAlarmType(new Unsigned8(alarmGrade));
			setNotificationClass(new Unsigned(makeNotificationClass(getAlarmMonitor(),
			                                  alarmGrade)));
		}
	}
	/**
	 * getAlarmGrade
	 * @return int
	 */
	public int getAlarmGrade() {
		return getAlarmType().intValue();
	}

	/**
	 * setAlarmMonitor
	 * @param monitorClass int
	 */
	public void setAlarmMonitor(int monitorClass) {
		// Same pattern as setAlarmGrade, e.g. monitor 3 with grade 6 gives class 36.
		if (monitorClass != getAlarmMonitor()) {
			setMonitorClass(new Unsigned8(monitorClass));
			setNotificationClass(new Unsigned(makeNotificationClass(monitorClass,
			                                  getAlarmGrade())));
		}
	}

	/**
	 * getAlarmMonitor
	 * @return int
	 */
	public int getAlarmMonitor() {
		return getMonitorClass().intValue();
	}

	/**
	 * setHistoryEnableAtAlarm
	 * @param historyEnable boolean
	 */
	public void setHistoryEnableAtAlarm(boolean historyEnable) {
		// The "AtAlarm" accessors map to the pick-up properties and the "AtNormal" ones to the
		// drop-out properties.
		setPickUpMessageEnable(new BACnetBoolean(historyEnable));
	}
	/**
	 * isHistoryEnableAtAlarm
	 * @return boolean
	 */
	public boolean isHistoryEnableAtAlarm() {
		return getPickUpMessageEnable().booleanValue();
	}

	/**
	 * setMessagePrintEnableAtAlarm
	 * @param messagePrintEnable boolean
	 */
	public void setMessagePrintEnableAtAlarm(boolean messagePrintEnable) {
		setPickUpMessagePrintEnable(new BACnetBoolean(messagePrintEnable));
	}
	/**
	 * isMessagePrintEnableAtAlarm
	 * @return boolean
	 */
	public boolean isMessagePrintEnableAtAlarm() {
		return getPickUpMessagePrintEnable().booleanValue();
	}

	/**
	 * setGuidanceNoAtAlarm
	 * @param guidanceNo int
	 */
	public void setGuidanceNoAtAlarm(int guidanceNo) {
		setPickUpGuidanceNo(new Unsigned16(guidanceNo));
	}
	/**
	 * getGuidanceNoAtAlarm
	 * @return int
	 */
	public int getGuidanceNoAtAlarm() {
		return getPickUpGuidanceNo().intValue();
	}

	/**
	 * setHistoryEnableAtNormal
	 * @param historyEnable boolean
	 */
	public void setHistoryEnableAtNormal(boolean historyEnable) {
		setDropOutMessageEnable(new BACnetBoolean(historyEnable));
	}
	/**
	 * isHistoryEnableAtNormal
	 * @return boolean
	 */
	public boolean isHistoryEnableAtNormal() {
		return getDropOutMessageEnable().booleanValue();
	}

	/**
	 * setMessagePrintEnableAtNormal
	 * @param messagePrintEnable boolean
	 */
	public void setMessagePrintEnableAtNormal(boolean messagePrintEnable) {
		setDropOutMessagePrintEnable(new BACnetBoolean(messagePrintEnable));
	}
	/**
	 * isMessagePrintEnableAtNormal
	 * @return boolean
	 */
	public boolean isMessagePrintEnableAtNormal() {
		return getDropOutMessagePrintEnable().booleanValue();
	}

	/**
	 * setGuidanceNoAtNormal
	 * @param guidanceNo int
	 */
	public void setGuidanceNoAtNormal(int guidanceNo) {
		setDropOutGuidanceNo(new Unsigned16(guidanceNo));
	}
	/**
	 * getGuidanceNoAtNormal
	 * @return int
	 */
	public int getGuidanceNoAtNormal() {
		return getDropOutGuidanceNo().intValue();
	}

	/**
	 * setGraphicNo
	 * @param imageNo int
	 */
	public void setGraphicNo(int imageNo) {
		setGraphicsNo(new Unsigned16(imageNo));
	}
	/**
	 * getGraphicNo
	 * @return int
	 */
	public int getGraphicNo() {
		return getGraphicsNo().intValue();
	}

	/**
	 * setTypeForHistory
	 * @param type String
	 */
	public void setTypeForHistory(String type) {
		strTypeForHistory = new String(type);
	}
	/**
	 * getTypeForHistory
	 * @return String
	 */
	public String getTypeForHistory() {
		return strTypeForHistory;
	}

	/**
	 * setSymbolForHistory
	 * @param symbol String
	 */
	public void setSymbolForHistory(String symbol) {
		strSymbolForHistory = new String(symbol);
	}
	/**
	 * getSymbolForHistory
	 * @return String
	 */
	public String getSymbolForHistory() {
		return strSymbolForHistory;
	}


	/**
	 * setEventFactor
	 * @param factor String
	 */
	public void setEventFactor(String factor) {
		strEventFactor = new String(factor);
	}
	/**
	 * getEventFactor
	 * @return String
	 */
	public String getEventFactor() {
		return strEventFactor;
	}


	//////////// Add Object ////////////

	/**
	 * addObject
	 * @param obj VirtualAlarmObject
	 * @throws BACnetException
	 */
	public static void addObject(VirtualAlarmObject obj) throws BACnetException {
		// Must be called before listeners can hear acknowledgements: registering obj as its own
		// reporter is what routes its property changes into propertyChanged. All objects share one
		// AccessControl instance.
		synchronized(bacnet) {
			obj.addReporter(8, true, obj);
			objmgr.addObject(obj);
			obj.setAccessControl(accessControl);

		}
	}

	//////////// Listener ////////////

	/**
	 * addVirtualAlarmListener
	 * @param listener VirtualAlarmListener
	 */
	public void addVirtualAlarmListener(VirtualAlarmListener listener) {
		// Vector methods are synchronized, so listeners may be added or removed from other
		// threads.
		vecAlarmListener.addElement(listener);
	}
	/**
	 * removeVirtualAlarmListener
	 * @param listener VirtualAlarmListener
	 */
	public void removeVirtualAlarmListener(VirtualAlarmListener listener) {
		vecAlarmListener.removeElement(listener);
	}
	/**
	 * cloneVector
	 * @return Vector
	 */
	private Vector cloneVector() {
		// Notifying from a snapshot lets a listener add or remove itself inside its callback
		// without changing the list being walked.
		return (Vector)vecAlarmListener.clone();
	}
	//////////// BACnetReporter ////////////

	/**
	 * property 変更通知
	 * @param source Address
	 * @param obj BACnetObject
	 * @param prop int
	 * @param error boolean
	 * @param oldValue ASN1Encodable
	 * @throws BACnetException
	 */
	public void propertyChanged(Address source, BACnetObject obj, int prop,
	                            boolean error, ASN1Encodable oldValue) throws BACnetException {
		// Source, obj, error and oldValue are ignored. Every change to property 0 notifies each
		// listener, whatever the new bits are.
		switch (prop) {
		case 0: // acked-transitions
			Enumeration vec = cloneVector().elements();
			while (vec.hasMoreElements()) {
				((VirtualAlarmListener)vec.nextElement()).confirmedAlarm(this);
			}

			break;
		default:
			break;
		}
	}

	//////////// Inner Class ////////////

	/**
	 * AccessControl
	 */
	private static class AccessControl extends ObjectAccessControl {
		/**
		 * One shared instance makes every property read-only to this access check and the object
		 * non-deletable. setDeletable does nothing, so neither can be turned on.
		 */
		AccessControl( ) {
		}
		public boolean isWritable(int property) {
			return false;
		}
		public boolean isDeletable() {
			return false;
		}
		public void setDeletable(boolean delete) {
		}
	}
} //
