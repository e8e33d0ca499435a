/*
 * Relays incoming BACnet event notifications, change-of-value notifications and custom alarm
 * events to a listener on the loopback interface, always as unconfirmed requests sent through
 * BACnetControl. Confirmed variants are first rebuilt into their unconfirmed counterparts by the
 * private convert methods, and then follow the same send path. Every public entry calls
 * setupAddress first, which fills the static vendorID and localAddress and keeps retrying on later
 * calls until both are set. BACnet and ASN.1 send failures are logged rather than thrown, so they
 * do not reach the caller.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.PropertyForBACnet;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.ObjectFactory;
import com.selletor.bacnet.SimpleResponseReceiver;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.ASN1Exception;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyValue;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.Device_ObjectType;
import com.selletor.bacnet.service.ConfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.net.UnknownHostException;

public class AppletSender {
    public static final int EVENT_NOTIFICATION = 1;
    /**
     * Cached by setupAddress and shared by every overload. Both stay null until a BACnetControl is
     * available, and while either is null, setupAddress tries again on the next send.
     */
    private static Unsigned16 vendorID = null;
    private static Address localAddress = null;
    private static SimpleResponseReceiver receiver = new SimpleResponseReceiver();

	/**
	 * Sends an unconfirmed event notification to the applet address. Nothing is sent unless
	 * BACnetControl reports that it is created and also returns a non-null instance; each failed
	 * check only logs and returns.
	 */
	public static void sendToApplet(UnconfirmedEventNotificationRequest r) {
        setupAddress();
        if (!BACnetControl.isCreated()) {
            TRACE.println("AppletSender:sendToApplet: BACnetControl is not created yet");
            return;
        }

        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "sendToApplet:getBACnetControlWithoutLocking is null");
            return;
        }


        try {
            Log.addLog(7, "AppletSender:sendToApplet: sendUnconfirmedRequest: "+localAddress);
            bacnetControl.sendUnconfirmedRequest(localAddress, r);
        } catch (BACnetException e) {
             Log.addLog(3, e);
        } catch (ASN1Exception e) {
             // On an encoding failure the request is printed to standard output. For a
             // complex-event-type parameter list, each property value follows, labelled with its
             // index (for example "        i=0: " for the first). Any other choice tag only
             // produces a trace line.
             Log.addLog(3, e);
             r.print(System.out, "ERROR ?  ");

			BACnetNotificationParameters param = r.eventValues;
			if (param == null) {
			    return;
			}
			// Choice tag 6 is the case the code reads back as a list of property values through
			// getAsComplexEventType.
			int choice = param.getChoiceTag();
			if (choice == 6) {
			    ListOfBACnetPropertyValue list = param.getAsComplexEventType();
			    for (int j=0; j<list.size(); j++) {
			        list.get(j).value.print(System.out, "        i="+j+": ");
			    }
			} else {
			    TRACE.println("AppletSender:sendToApplet: Unknown choice tag : "+param.tagString(choice));
			}
        }
    }

    /**
     * A confirmed event notification is converted into an unconfirmed request and sent through the
     * overload above.
     */
    public static void sendToApplet(ConfirmedEventNotificationRequest request) {
        setupAddress();
        sendToApplet( convert(request) );
    }

    /**
     * Builds an unconfirmed notification carrying the same fields as the confirmed one. Each
     * non-null field is rebuilt through its constructor or deepCopy, and each null field stays
     * null. Only eventValues gets the special handling below.
     */
    private static UnconfirmedEventNotificationRequest convert(ConfirmedEventNotificationRequest r) {
        Unsigned32 processIdentifier = r.processIdentifier != null ? new Unsigned32(r.processIdentifier) : null;
        BACnetObjectIdentifier initiatingDeviceIdentifier = r.initiatingDeviceIdentifier != null ? (BACnetObjectIdentifier)r.initiatingDeviceIdentifier.deepCopy() : null;
		BACnetObjectIdentifier eventObjectIdentifier = r.eventObjectIdentifier != null ? (BACnetObjectIdentifier)r.eventObjectIdentifier.deepCopy() : null;
		BACnetTimeStamp timeStamp = r.timeStamp != null ? (BACnetTimeStamp)r.timeStamp.deepCopy() : null;
		Unsigned notificationClass = r.notificationClass != null ? new Unsigned(r.notificationClass) : null;
		Unsigned8 priority = r.priority != null ? new Unsigned8(r.priority) : null;
		BACnetEventType eventType = r.eventType != null ? (BACnetEventType)r.eventType.deepCopy() : null;
		CharacterString messageText = r.messageText != null ? (CharacterString)r.messageText.deepCopy() : null;
		BACnetNotifyType notifyType = r.notifyType != null ? (BACnetNotifyType)r.notifyType.deepCopy() : null;
		BACnetBoolean ackRequired = r.ackRequired != null ? (BACnetBoolean)r.ackRequired.deepCopy() : null;
		BACnetEventState fromState = r.fromState != null ? (BACnetEventState)r.fromState.deepCopy() : null;
		BACnetEventState toState = r.toState != null ? (BACnetEventState)r.toState.deepCopy() : null;
		// Starts as the original parameters object and is replaced only when a branch below
		// completes. On an exception, or when no object can be created for a complex event type,
		// the original instance goes into the new request.
		BACnetNotificationParameters eventValues = r.eventValues;

        try {
            if (eventValues != null) {
                int choice = eventValues.getChoiceTag();
                if (choice == 6) {
                    BACnetObject obj = ObjectFactory.newInstance(eventObjectIdentifier);
                    if (obj != null) {
                        ListOfBACnetPropertyValue seq = eventValues.getAsComplexEventType();

                        BACnetPropertyValue[] bpvs = new BACnetPropertyValue[seq.size()];
                        for (int j=0; j<seq.size(); j++) {
                            bpvs[j] = seq.get(j);
                            int pid = bpvs[j].propertyIdentifier.intValue();
                            // For each entry, the property identifier selects a template instance
                            // from a blank object of the event object's type. Only when that
                            // template is a BACnetDeviceObjectReference is the raw BACnetAny value
                            // decoded into it with getAs and re-wrapped. All other entries are
                            // kept unchanged.
                            ASN1Encodable dest = obj.newPropertyInstance(pid);
                            if (dest != null && dest instanceof BACnetDeviceObjectReference) {
                                // BACnetDeviceObjectReference
                                BACnetDeviceObjectReference obref = (BACnetDeviceObjectReference)dest;
                                bpvs[j].value.getAs(obref);
                                bpvs[j].value = new BACnetAny(obref);
                            }
                        }
                        ListOfBACnetPropertyValue new_bpvs = new ListOfBACnetPropertyValue(bpvs);
                        eventValues = BACnetNotificationParameters.createComplexEventType(new_bpvs);
                    }
                } else {
                    // Every choice tag other than 6 is simply deep-copied.
                    eventValues = (BACnetNotificationParameters)r.eventValues.deepCopy();
                }
            }
        } catch (Exception e) {
            Log.addLog(3, e);
        }

        return new UnconfirmedEventNotificationRequest(
			processIdentifier,
			initiatingDeviceIdentifier,
			eventObjectIdentifier,
			timeStamp,
			notificationClass,
			priority,
			eventType,
			messageText,
			notifyType,
			ackRequired,
			fromState,
			toState,
			eventValues );
    }

    /**
     * Sends a custom alarm event unchanged, with the same readiness checks as the event
     * notification overload, but through sendUnconfirmedCustomRequest. Encoding failures are only
     * logged here.
     */
    public static void sendToApplet(UnconfirmedCustomAlarmEventRequest custom_alarm_event) {
        setupAddress();
        if (!BACnetControl.isCreated()) {
            TRACE.println("AppletSender:sendToApplet: BACnetControl is not created yet");
            return;
        }

        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "sendToApplet:getBACnetControlWithoutLocking is null");
            return;
        }

        try {
            Log.addLog(7, "AppletSender:sendToApplet: sendCustomAlarmEvent: "+localAddress);
            bacnetControl.sendUnconfirmedCustomRequest(localAddress, custom_alarm_event);
        } catch (BACnetException e) {
             Log.addLog(3, e);
        } catch (ASN1Exception e) {
             Log.addLog(3, e);
        }
    }

	/**
	 * Only the item of the confirmed request is carried over into the new unconfirmed request.
	 */
	public static void sendToApplet(ConfirmedCustomAlarmEventRequest request) {
        setupAddress();
        sendToApplet( new UnconfirmedCustomAlarmEventRequest(request.item) );
    }


    /**
     * Resolves the applet address lazily. The block runs only while vendorID or localAddress is
     * null, so after one successful run later calls do nothing. If BACnetControl is missing, the
     * fields stay null and the next call retries. vendorID comes from this stack's own device
     * object, which the cast requires to be a Device_ObjectType.
     */
    private static void setupAddress() {
        if (vendorID == null || localAddress == null) {
            BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
            if (bacnetControl == null) {
                Log.addLog(3, "setupAddress:getBACnetControlWithoutLocking is null");
                return;
            }
            BACnetManager bacnetManager = bacnetControl.getBACnetManager();
            BACnetObject object = bacnetManager.getDeviceObject();
            Device_ObjectType deviceObject = (Device_ObjectType)object;
            vendorID = deviceObject.getVendorIdentifier();

            PropertyForBACnet pFBnet = PropertyForBACnet.getInstance();
            try {
				// The destination is the loopback host at the first configured applet port. If the
				// host lookup fails, the error is logged and localAddress stays null, so a later
				// call tries again even though vendorID is already set.
				localAddress = bacnetControl.getAddress("127.0.0.1", pFBnet.getAppletPorts()[0]);
                Log.addLog(7, "AppletSender: localAddress = "+localAddress);
			} catch (UnknownHostException e) {
                 Log.addLog(3, e);
			}
        }
    }

	/**
	 * Sends a COV notification through the same checks and unconfirmed send path as the event
	 * notification overload. Encoding failures are logged without the diagnostic dump done there.
	 */
	public static void sendToApplet(UnconfirmedCOVNotificationRequest unconfirmedCovReq) {
	     setupAddress();
        if (!BACnetControl.isCreated()) {
            TRACE.println("AppletSender:sendToApplet: BACnetControl is not created yet");
            return;
        }

        BACnetControl bacnetControl = BACnetControl.getBACnetControlWithoutLocking();
        if (bacnetControl == null) {
            Log.addLog(3, "sendToApplet:getBACnetControlWithoutLocking is null");
            return;
        }


        try {
            Log.addLog(7, "AppletSender:sendToApplet: sendUnconfirmedCOVRequest: "+localAddress);
            bacnetControl.sendUnconfirmedRequest(localAddress, unconfirmedCovReq);
        } catch (BACnetException e) {
             Log.addLog(3, e);
        } catch (ASN1Exception e) {
             Log.addLog(3, e);
        }
	}

	/**
	 * A confirmed COV notification is converted to its unconfirmed form first.
	 */
	public static void sendToApplet(ConfirmedCOVNotificationRequest confirmedCOVNotifyReq) {
	     setupAddress();
        sendToApplet( convert(confirmedCOVNotifyReq));
	}

    /**
     * Copies the five COV fields one to one and passes null fields through as null. Unlike the
     * event conversion, no property value is re-decoded.
     */
    private static UnconfirmedCOVNotificationRequest convert(ConfirmedCOVNotificationRequest r) {
       	Unsigned32 subscriberProcessIdentifier = r.subscriberProcessIdentifier != null ? new Unsigned32(r.subscriberProcessIdentifier) : null;
       	BACnetObjectIdentifier initiatingDeviceIdentifier = r.initiatingDeviceIdentifier != null ? (BACnetObjectIdentifier)r.initiatingDeviceIdentifier.deepCopy() : null;
       	BACnetObjectIdentifier monitoredObjectIdentifier = r.monitoredObjectIdentifier != null ? (BACnetObjectIdentifier)r.monitoredObjectIdentifier.deepCopy() : null;
       	Unsigned timeRemaining = r.timeRemaining != null ? new Unsigned(r.timeRemaining) : null;
       	ListOfBACnetPropertyValue listOfValues = r.listOfValues != null ? (ListOfBACnetPropertyValue)r.listOfValues.deepCopy() : null;

        return new UnconfirmedCOVNotificationRequest(
            subscriberProcessIdentifier,
            initiatingDeviceIdentifier,
            monitoredObjectIdentifier,
            timeRemaining,
            listOfValues);
    }
}
