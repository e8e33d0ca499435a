/*
 * Answers a GetAlarmSummary confirmed request. execute walks the event contexts of the
 * EventNotification module held in reporting, and adds one summary item for each context that
 * isActiveAlarmObject accepts. getInstance looks that module up and passes it to the constructor.
 * Binary-input objects pass an extra check against the requesting address. When the control
 * singleton is not ready, execute returns null instead of an acknowledgement.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.ConfirmedExecuter;
import com.selletor.bacnet.Module;
import com.selletor.bacnet.action.EventContext;
import com.selletor.bacnet.action.EventNotification;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.GetAlarmSummaryACK_Item;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.service.GetAlarmSummaryACK;
import com.selletor.bacnet.service.GetAlarmSummaryRequest;

import java.net.UnknownHostException;
import java.util.Enumeration;

public class BuildacGetAlarmSummaryExecuter implements ConfirmedExecuter {
	BACnetManager   bacnet = BACnetManager.getBACnetManager() ;
	BACnetObjectManager objmgr = bacnet.getObjectManager() ;
	EventNotification reporting;

	public BuildacGetAlarmSummaryExecuter(EventNotification reporting) {
		this.reporting = reporting;
	}

	/**
	 * Any Throwable during the lookup or the cast is printed and null is returned instead of an
	 * executer, such as when the registered module is not an EventNotification.
	 */
	static public Object getInstance() {
		try {
			Module module = BACnetManager.getBACnetManager().getModule("EventNotification");
			TRACE.println("BuildacGetAlarmSummaryExecuter: getModule = " + module);
			EventNotification alarmEvent = (EventNotification)module;
			return new BuildacGetAlarmSummaryExecuter(alarmEvent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request) throws BACnetException {
		if (!BACnetControl.isCreated()) {
			TRACE.println("BuildacGetAlarmSummaryExecuter: BACnetControl is not created yet");
			return null;
		}
		BACnetControl bacutil = BACnetControl.getBACnetControlWithoutLocking();
		if (bacutil == null) {
			Log.addLog(3, "BuildacGetAlarmSummaryExecuter:getBACnetControlWithoutLocking is null");
			return null;
		}
		GetAlarmSummaryRequest get = (GetAlarmSummaryRequest)request;
		GetAlarmSummaryACK ack = new GetAlarmSummaryACK();
		EventContext ctx;
		// An empty enumeration yields an empty acknowledgement, and contexts are listed in
		// enumeration order.
		for (Enumeration enm = reporting.getEventContexts(); enm.hasMoreElements(); ) {
			ctx = (EventContext)enm.nextElement();

			if (!isActiveAlarmObject(ctx)) {
				//アクティブでないObjectは無視
				continue;
			}
			BACnetObjectIdentifier id = ctx.getObject().getObjectIdentifier();
			// For a binary input, the requester's address is mapped to a device number. The entry
			// is skipped when that mapping fails or when the number differs from the local device
			// number. If getDeviceInfo itself throws UnknownHostException, the outer catch leaves
			// the check and the entry is still added.
			if (id.getObjectType() == BACnetObjectType.binaryInput) {
				// オブジェクトタイプ3の場合、要求のあった同じDeviceへのメッセージのみに
				// 制限する
				try {
					bacutil.getDeviceInfo(id.getInstanceNumber());
					int deviceNo;
					try {
						deviceNo = bacutil.toDeviceNo(from);
					} catch (UnknownHostException e) {
						continue;
					}
					if (bacutil.getLocalDeviceNo() != deviceNo) {
						continue;
					}
				} catch (UnknownHostException e) {
				}
			}

			BACnetEventState state = ctx.getEventState();
			BACnetEventTransitionBits bits = ctx.getAckedTransitions();
			ack.add(new GetAlarmSummaryACK_Item(id, state, bits));
		}
		return ack;
	}

	/**
	 * Filters run in order: enabled flag, then event state, then notify type. A state value of -1
	 * counts as not active, just like a normal state, and a missing notify type also excludes the
	 * context.
	 */
	private boolean isActiveAlarmObject(EventContext context) {
		if (!context.isEnabled()) {
			return false;
		}
		BACnetEventState state = context.getEventState();
		if (state.value == -1 ||
			state.isNormal()) {
			return false;
		}
		BACnetNotifyType type = context.getNotifyType();
		return type != null && type.isAlarm();
	}
	
	private boolean isEventableObject(BACnetObject object) {
		int[] props = object.getPropertyIdentifiers(105);
		for (int i = 0; i < props.length; i++) {
			if (props[i] == 36 ) {
				return true;
			}
		}
		return false;
	}

}
