/*
 * Keeps a locked list of CustomAlarmListener objects and hands them custom alarm event items.
 * Confirmed and unconfirmed requests both turn their item list into an array and pass it to the
 * array overload, which does the delivery. That overload copies the list under the lock and then
 * calls each listener outside it, so a listener may add or remove listeners while an event is
 * being delivered. If a listener throws an exception or error, it is logged and the next listener
 * is still called.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.CustomAlarmEventItem;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;

import java.util.Enumeration;
import java.util.Vector;

/**
 * カスタムアラーム通知をリスナーへ配布する機能です。
 */
class CustomAlarmEventer {

    /* リスナを保持するベクタ */
    private Vector vecListener = new Vector(10, 50);


    /**
     * リスナー追加。
     *
     * @param listener リスナー
     */
    void addCustomAlarmListener(CustomAlarmListener listener) {
        synchronized (vecListener) {
            // Duplicates are not checked, so a listener added twice is called twice per event.
            vecListener.addElement(listener);
            Log.addLog(5, "addCustomAlarmListener: " + listener);
        }
    }


    /**
     * リスナー削除。
     *
     * @param listener リスナー
     */
    void removeCustomAlarmListener(CustomAlarmListener listener) {
        synchronized (vecListener) {
            // Removes only the first matching entry; removing a listener that is not present
            // changes nothing.
            vecListener.removeElement(listener);
            Log.addLog(5, "removeCustomAlarmListener: " + listener);
        }
    }


    /**
     * ConfirmedCustomAlarmEvent 発生
     *
     * @param service サービス
     */
    void fireCustomAlarmEvented(ConfirmedCustomAlarmEventRequest service) {
        fireCustomAlarmEvented(service.item.toArray());
    }


    /**
     * UnconfirmedCustomAlarmEvent 発生
     *
     * @param service サービス
     */
    void fireCustomAlarmEvented(UnconfirmedCustomAlarmEventRequest service) {
        fireCustomAlarmEvented(service.item.toArray());
    }


    /**
     * カスタムアラーム通知を全リスナーへ発生させる。
     *
     * @param array カスタムアラームイベントアイテム列
     */
    void fireCustomAlarmEvented(final CustomAlarmEventItem[] array) {
        final Vector vector;
        synchronized (vecListener) {
            // Iterating a copy keeps the lock off during listener calls, so add or remove calls
            // made during delivery do not disturb the loop.
            vector = (Vector) vecListener.clone();
        }
        for (Enumeration e = vector.elements(); e.hasMoreElements(); ) {
            final CustomAlarmListener lnr = (CustomAlarmListener) (e.nextElement());
            try {
                Log.addLog(7, "call customAlarmEvent(" + lnr + ")");
                // Every listener receives the same array instance, so changes one listener makes
                // to it are seen by the listeners after it.
                lnr.customAlarmEvent(array);
            }
            catch (Exception ex) {
                Log.addLog(1, "Caught exception from " + lnr);
                Log.addLog(1, ex);
            }
            catch (Error er) {
                Log.addLog(1, "Caught error from " + lnr);
                Log.addLog(1, er);
            }
        }
    }

}
