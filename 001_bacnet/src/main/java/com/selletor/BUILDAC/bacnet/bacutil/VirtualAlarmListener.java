/*
 * Callback that reports an alarm raised on a virtual alarm object.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

public interface VirtualAlarmListener {
    // アラームの発生を通知
    public void confirmedAlarm(VirtualAlarmObject object);
}
