/*
 * Dispatches BACnet event notifications, confirmed or unconfirmed, to registered AlarmListener
 * objects held in two registries. One is a vector of entries matched by notify type; the other is
 * a hashtable from device-object reference to listeners wanting events from that object only. Each
 * fire first calls every general listener whose notify type matches, then every listener
 * registered for the initiating device and event object. Both registries are copied under their
 * lock and the callbacks run outside it, and an exception or Error from one listener is logged
 * without stopping the others.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AlarmEventer{
  /**
   * Initial capacity 100, grown by 50 at a time.
   */
  private Vector vecListener = new Vector(100, 50);
  private ListenerForObjectID listenerForObjectID = new ListenerForObjectID();

  protected AlarmEventer(){
  }

  /**
   * AlarmListener を追加します。<p>
   * @param listener リスナクラス
   * @param processID ProcessIdentifier配列
   * @param notifyType 対象とするイベント種別
   */
  protected void addAlarmListener(AlarmListener listener, int[] processID, BACnetNotifyType notifyType){
    synchronized (vecListener){
      // No duplicate check: adding the same listener, process IDs and type twice gives two
      // entries, and each fire calls it twice.
      vecListener.addElement(new Listener(listener, processID, notifyType));
      Log.addLog(5, "addAlarmListener: " + listener + "," + notifyType.toString());
    }
  }

  /**
   * AlarmListener を削除します。<p>
   * @param listener リスナクラス
   * @param processID ProcessIdentifier配列
   * @param notifyType 対象とするイベント種別
   */
  protected void removeAlarmListener(AlarmListener listener, int[] processID, BACnetNotifyType notifyType){
    synchronized (vecListener){
      Enumeration e = vecListener.elements();
      while(e.hasMoreElements()){
        Listener l = (Listener) e.nextElement();
        // Listeners are matched by identity, not equals.
        if(l.listener != listener)
          continue;
        if(l.type.value != notifyType.value)
          continue;
        // A null array matches only null; two null arrays match.
        if((l.processID == null && processID != null) || (l.processID != null && processID == null))
          continue;
        // Arrays must be equal element by element in order, so {1,2} does not match {2,1}.
        if(l.processID != null){
          if(l.processID.length != processID.length)
            continue;
          boolean same = true;
          for(int i=0; i<l.processID.length; i++)
            if(l.processID[i] != processID[i]){
              same = false;
              break;
            }
          if(!same)
            continue;
        }
        // Only the first matching entry is removed, and the loop ends at once.
        vecListener.removeElement(l);
        Log.addLog(5, "removeAlarmListener: " + listener + "," + notifyType.toString());
        break;
      }
    }
  }

  /**
   * 特定のオブジェクトからのイベントを受け取るようにします。<p>
   * @param listener　リスナクラス
   * @param deviceObjectReference イベントリスナを追加するオブジェクトのID
   */
  protected void addAlarmListener(AlarmListener listener, BACnetDeviceObjectReference deviceObjectReference){
    listenerForObjectID.addAlarmListener(listener, deviceObjectReference);
  }

  protected void addAlarmListener(AlarmListener listener, int deviceIdentifier, BACnetObjectIdentifier objectIdentifier){
    // Fire looks up object-specific listeners with a WB_DeviceObjectRef, so a listener is found
    // only when its registered key is equal under Hashtable's equals and hashCode.
    addAlarmListener(listener, new WB_DeviceObjectRef(deviceIdentifier, objectIdentifier));
  }
  
  /**
   * AlarmListener を削除します。
   * @param listener リスナクラス
   * @param deviceObjectReference イベントリスナを削除するオブジェクトのID
   */
  protected void removeAlarmListener(AlarmListener listener, BACnetDeviceObjectReference deviceObjectReference){
    listenerForObjectID.removeAlarmListener(listener, deviceObjectReference);
  }
  
  protected void removeAlarmListener(AlarmListener listener, int deviceIdentifier, BACnetObjectIdentifier objectIdentifier){
    removeAlarmListener(listener, new WB_DeviceObjectRef(deviceIdentifier, objectIdentifier));
  }
  
  protected void fireAlarmEvented(ConfirmedEventNotificationRequest event){
    // Confirmed and unconfirmed requests are unpacked into the same field list, so a listener
    // cannot tell which kind arrived.
    fireAlarmEvented(event.processIdentifier, event.initiatingDeviceIdentifier, event.eventObjectIdentifier, event.timeStamp, event.notificationClass, event.priority, event.eventType, event.messageText, event.notifyType, event.ackRequired, event.fromState, event.toState, event.eventValues);
  }

  protected void fireAlarmEvented(UnconfirmedEventNotificationRequest event){
    fireAlarmEvented(event.processIdentifier, event.initiatingDeviceIdentifier, event.eventObjectIdentifier, event.timeStamp, event.notificationClass, event.priority, event.eventType, event.messageText, event.notifyType, event.ackRequired, event.fromState, event.toState, event.eventValues);
  }

  protected void fireAlarmEvented(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier, BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp, Unsigned notificationClass, Unsigned8 priority,BACnetEventType eventType, CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired, BACnetEventState fromState, BACnetEventState toState, BACnetNotificationParameters eventValues){
    Vector copyVecListener;
    synchronized (vecListener){
      // The copy lets listeners add or remove registrations during a callback without changing
      // this dispatch, and the lock is not held while calling out.
      copyVecListener = (Vector) vecListener.clone();
    }

    Enumeration e = copyVecListener.elements();
    while(e.hasMoreElements()){
      Listener l = (Listener) e.nextElement();
      // Only the notify type filters general listeners; the stored process IDs are compared in
      // removeAlarmListener but not here.
      if(l.type.intValue() != notifyType.intValue())
        continue;
      try{
        Log.addLog(7, "call alarmEvent(" + l.listener + ")");
        l.listener.alarmEvent(processIdentifier, initiatingDeviceIdentifier, eventObjectIdentifier, timeStamp, notificationClass, priority, eventType, messageText, notifyType, ackRequired, fromState, toState, eventValues);
      }catch(Exception _e){
        Log.addLog(1, "Caught exception from " + l.listener);
        Log.addLog(1, _e);
      } catch(Error _e){
        Log.addLog(1, "Caught error from " + l.listener);
        Log.addLog(1, _e);
      }
    }
    
    // Runs after all general listeners; a listener registered both ways is called once by each
    // registry.
    listenerForObjectID.fireAlarmEvented(processIdentifier, initiatingDeviceIdentifier, eventObjectIdentifier, timeStamp, notificationClass, priority, eventType, messageText, notifyType, ackRequired, fromState, toState, eventValues);
  }
  
  
  /**
   * One general registration: the listener, its process IDs (may be null) and the notify type it
   * wants.
   */
  private class Listener{
    private AlarmListener listener;
    private int[] processID;
    private BACnetNotifyType type;

    private Listener(AlarmListener _listener, int[] _processID, BACnetNotifyType _type){
      listener = _listener;
      processID = _processID;
      type = _type;
    }
  }
  
  /**
   * WB_DeviceObjectRef をキーとしたリスナテーブル<p>
   * 指定のオブジェクトからのイベントのみを受け取るリスナーで使用。
   */
  private class ListenerForObjectID{
    private Hashtable hashListener = new Hashtable(200);
    
    private void addAlarmListener(AlarmListener listener, BACnetDeviceObjectReference deviceObjectReference){
      synchronized(hashListener){
        Vector list = (Vector) hashListener.get(deviceObjectReference);
        if(list == null){
          // The per-object vector is created the first time its key is registered.
          list = new Vector(100, 50);
          hashListener.put(deviceObjectReference, list);
        }
        synchronized(list){
          list.addElement(listener);
          Log.addLog(5, "addAlarmListener: " + listener + "," + WB_DeviceObjectRef.convertToString(deviceObjectReference));
        }
      }
    }
    
    private void removeAlarmListener(AlarmListener listener, BACnetDeviceObjectReference deviceObjectReference){
      synchronized(hashListener){
        Vector list = (Vector) hashListener.get(deviceObjectReference);
        if(list == null){
          Log.addLog(5, "removeAlarmListener: Listener not found! " + listener + "." + WB_DeviceObjectRef.convertToString(deviceObjectReference));
          return;
        }
        synchronized(list){
          // Removes the first element equal to the listener; with duplicates, one copy stays.
          list.removeElement(listener);
          Log.addLog(5, "removeAlarmListener: " + listener + "," + WB_DeviceObjectRef.convertToString(deviceObjectReference));
          // An emptied vector is dropped with its key, so fire for that object returns early
          // instead of copying an empty list.
          if(list.size() == 0){
            hashListener.remove(deviceObjectReference);
            Log.addLog(5, "removeAlarmListener: " + WB_DeviceObjectRef.convertToString(deviceObjectReference) + " is empty.  Hashtable is removed.");
          }
        }
      }
    }
    
    private void fireAlarmEvented(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier, BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp, Unsigned notificationClass, Unsigned8 priority,BACnetEventType eventType, CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired, BACnetEventState fromState, BACnetEventState toState, BACnetNotificationParameters eventValues){
      AlarmListener listener;
      Vector copyHashListener = null;
      // The key is built from the initiating device and event object of the notification, the pair
      // the listener must have registered.
      WB_DeviceObjectRef deviceObjectRef = new WB_DeviceObjectRef(initiatingDeviceIdentifier, eventObjectIdentifier);
      synchronized (hashListener){
    	
        Vector list = (Vector) hashListener.get(deviceObjectRef);
        if(list == null)
          return;
        synchronized (list){
          // Copied while holding both the table lock and the vector lock; callbacks then run with
          // neither held.
          copyHashListener = (Vector) list.clone();
        }
      }
      Enumeration e = copyHashListener.elements();
      while(e.hasMoreElements()){
        listener = (AlarmListener) e.nextElement();
        try{
          Log.addLog(7, "call alarmEvent(" + listener + ")  by ObjectIdentifier");
          listener.alarmEvent(processIdentifier, initiatingDeviceIdentifier, eventObjectIdentifier, timeStamp, notificationClass, priority, eventType, messageText, notifyType, ackRequired, fromState, toState, eventValues);
        }catch(Exception _e){
          Log.addLog(1, "Caught exception from " + listener);
          Log.addLog(1, _e);
        } catch(Error _e){
          Log.addLog(1, "Caught error from " + listener);
          Log.addLog(1, _e);
        }
      }
    }
  }
}
