/*
 * Distributes incoming COV notifications to listeners held in two registries: a list of listeners
 * that receive every notification, and a table of listener lists keyed by device and object
 * reference. Confirmed and unconfirmed requests are unpacked into the same five fields. Each
 * notification goes first to every global listener, then to the listeners registered for its
 * initiating device and monitored object. Each delivery works on a copy taken under the registry
 * lock, and an Exception or Error from one listener is logged without stopping delivery to the
 * rest.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.service.ConfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class COVEventer {
    
    /**
     * 監視対象Objectごとに管理するCOV結果受信リスナー
     */
    private ListenerForObjectID listenerForObjectID = new ListenerForObjectID();
    /**
     * 全てのCOV通知を受け取るCOV結果受信リスナーのリスト
     */
    private Vector vecListener = new Vector(10, 10);

    protected COVEventer() {
    }
    
    /**
     * Registering the same listener twice stores it twice, so it is then called twice per matching
     * notification.
     */
    protected void addCOVListener(COVListener listener, BACnetDeviceObjectReference deviceObjectReference) {
        listenerForObjectID.addCOVListener(listener, deviceObjectReference);
    }
    
    protected void addCOVListener(COVListener listener, int deviceInstance, BACnetObjectIdentifier objectIdentifier) {
        // Wraps the instance number and object identifier in a WB_DeviceObjectRef so it can serve
        // as the table key.
        addCOVListener(listener, new WB_DeviceObjectRef(deviceInstance, objectIdentifier));
    }
    
    /**
     * A listener registered both here and per object receives each matching notification twice,
     * once from each registry.
     */
    protected void addCOVListener(COVListener listener) {
        vecListener.addElement(listener);
        Log.addLog(5, "addCOVListener: " + listener);
    }

    protected void removeCOVListener(COVListener listener, BACnetDeviceObjectReference deviceObjectReference) {
        listenerForObjectID.removeCOVListener(listener, deviceObjectReference);
    }
    
    protected void removeCOVListener(COVListener listener, int deviceInstance, BACnetObjectIdentifier objectIdentifier) {
        removeCOVListener(listener, new WB_DeviceObjectRef(deviceInstance, objectIdentifier));
    }

    protected void removeCOVListener(COVListener listener) {
        // removeElement drops only the first occurrence of a listener that was added more than
        // once.
        vecListener.removeElement(listener);
        Log.addLog(5, "removeCOVListener: " + listener);
    }
    
    /**
     * The confirmed and unconfirmed overloads pass the same request fields, so listeners cannot
     * tell which kind arrived.
     */
    protected void fireCOVEvented(ConfirmedCOVNotificationRequest req) {
        fireCOVEvented(req.subscriberProcessIdentifier, req.initiatingDeviceIdentifier, req.monitoredObjectIdentifier, req.timeRemaining, req.listOfValues);
    }
    
    protected void fireCOVEvented(UnconfirmedCOVNotificationRequest req) {
        fireCOVEvented(req.subscriberProcessIdentifier, req.initiatingDeviceIdentifier, req.monitoredObjectIdentifier, req.timeRemaining, req.listOfValues);
    }
    
    protected void fireCOVEvented(
			Unsigned32 subscriberProcessIdentifier,
			BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier monitoredObjectIdentifier,
			Unsigned timeRemaining,
			ListOfBACnetPropertyValue listOfValues) {
		Vector v = null;
		synchronized (vecListener) {
			// Copying under the lock lets the loop run without holding it. A listener that adds or
			// removes listeners inside covEvent cannot disturb this pass, and such changes take
			// effect from the next notification.
			v = (Vector) vecListener.clone();
		}
		Enumeration enumeration = v.elements();
		while (enumeration.hasMoreElements()) {
			COVListener listener = (COVListener) enumeration.nextElement();
			try {
				Log.addLog(7, "call covEvent("
						+ listener + ")");
				listener.covEvent(subscriberProcessIdentifier,
						initiatingDeviceIdentifier, monitoredObjectIdentifier,
						timeRemaining, listOfValues);
			} catch (Exception e) {
				Log.addLog(1, "Caught exception from "
						+ listener);
				Log.addLog(1, e);
			} catch (Error e) {
				Log.addLog(1, "Caught error from "
						+ listener);
				Log.addLog(1, e);
			}
		}
		// Per-object listeners are notified only after every global listener has returned.
		listenerForObjectID.fireCOVEvented(subscriberProcessIdentifier,
				initiatingDeviceIdentifier, monitoredObjectIdentifier,
				timeRemaining, listOfValues);
	}

    /**
     * 各ListenerをDeviceObjectReferenceごとに管理する
     * ・Hashtable<DeviceObjectReference, Listenerを保持するVector>で管理
     * ・Hashtable内で同期
     *
     */
    private class ListenerForObjectID {
        /**
         * Maps a device-object reference to a Vector of listeners; removeCOVListener deletes an
         * entry once its Vector becomes empty.
         */
        private Hashtable hashListener = new Hashtable(200);

        private void addCOVListener(COVListener listener, BACnetDeviceObjectReference deviceObjectReference) {
            // The table lock is held while the Vector is created and filled, so a concurrent
            // remove cannot delete a fresh entry before the listener is added to it.
            synchronized (hashListener) {
                Vector v = (Vector)hashListener.get(deviceObjectReference);
                if (v == null) {
                    v = new Vector(100, 50);
                    hashListener.put(deviceObjectReference, v);
                }
                synchronized (v) {
                    v.addElement(listener);
                    Log.addLog(5, "addCOVListener: " + listener  + "," + WB_DeviceObjectRef.convertToString(deviceObjectReference));
                }
            }
        }
        
        private void removeCOVListener(COVListener listener, BACnetDeviceObjectReference deviceObjectReference) {
            synchronized (hashListener) {
                Vector v = (Vector)hashListener.get(deviceObjectReference);
                if (v == null) {
                    Log.addLog(5, "removeCOVListner: Listener not found! " + listener + "." + WB_DeviceObjectRef.convertToString(deviceObjectReference));
                    return;
                }
                synchronized (v) {
                    v.removeElement(listener);
                    Log.addLog(5, "removeCOVListener: " + listener  + "," + WB_DeviceObjectRef.convertToString(deviceObjectReference));
                    // Dropping empty lists keeps the table from growing with references that no
                    // listener watches any more.
                    if (v.size() == 0) {
                        // リスナーがいなくなったので削除
                        hashListener.remove(deviceObjectReference);
                        Log.addLog(5, "removeCOVListener: " + WB_DeviceObjectRef.convertToString(deviceObjectReference) + " is empty.  Hashtable is removed.");
                    }
                }
            }
        }

        private void fireCOVEvented(Unsigned32 subscriberProcessIdentifier, 
                                    BACnetObjectIdentifier initiatingDeviceIdentifier, 
                                    BACnetObjectIdentifier monitoredObjectIdentifier, 
                                    Unsigned timeRemaining, 
                                    ListOfBACnetPropertyValue listOfValues) {
            // The key is rebuilt from the notification's device and object identifiers, so a
            // listener is found only if its registered reference equals this one under equals and
            // hashCode.
            WB_DeviceObjectRef ref = new WB_DeviceObjectRef(initiatingDeviceIdentifier, monitoredObjectIdentifier);
            Vector v = null;
            synchronized (hashListener) {
                Vector vTemp = (Vector)hashListener.get(ref);
                if (vTemp == null) {
                    // このObjectに対するリスナーは登録されていない
                    return;
                }
                synchronized (vTemp) {
                    // Takes a snapshot as in the global pass; the listeners run after both locks
                    // are released.
                    v = (Vector) vTemp.clone();
                }
            }
    
            Enumeration enumeration = v.elements();
            while (enumeration.hasMoreElements()) {
                COVListener listener = (COVListener) enumeration.nextElement();
                
                try {
                    Log.addLog(7, "call covEvent(" + listener + ")  by ObjectIdentifier");
                    listener.covEvent(subscriberProcessIdentifier,
                                      initiatingDeviceIdentifier, 
                                      monitoredObjectIdentifier, 
                                      timeRemaining, 
                                      listOfValues);
                } catch (java.lang.Exception ex) {
                    Log.addLog(1, "Caught exception from " + listener);
                    Log.addLog(1, ex);
                } catch (java.lang.Error er) {
                    Log.addLog(1, "Caught error from " + listener);
                    Log.addLog(1, er);
                }
            }
        }

    }
    
    
}
