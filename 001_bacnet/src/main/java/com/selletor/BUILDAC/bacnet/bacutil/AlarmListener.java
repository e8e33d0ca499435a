package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetBoolean;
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

/**
 * AlarmEvent を受信するインターフェイスを定義します。<p>
 */
public interface AlarmListener{

  /**
   * Alarm が発生した際に呼び出されるメソッドです。<p>
   */
  public abstract void alarmEvent(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier, BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp, Unsigned notificationClass, Unsigned8 priority,BACnetEventType eventType, CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired, BACnetEventState fromState, BACnetEventState toState, BACnetNotificationParameters eventValues);
}
