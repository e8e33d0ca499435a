/*
 * Watches the partner of a duplexed local device by polling two properties of the partner's device
 * object on a daemon thread. Each successful poll goes to the packet listeners, while only changes
 * between reachable and unreachable go to the state listeners. The single instance starts that
 * thread in its constructor, and only when the local device is duplexed. isOnline reads
 * partnerAlive, which the poll thread writes, to decide whether this side is the active one.
 */
package com.selletor.BUILDAC.bacnet.duplex;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.BuildacProperty;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.service.ReadPropertyACK;
import com.selletor.bacnet.service.ReadPropertyRequest;

import java.util.Vector;

/**
 * 二重化制御。
 * 自デバイスに二重化相手がいる場合、相手のSystem_StatusとLast_Restart_Reasonを
 * duplex.heartbeatInterval(秒)毎に読み込み、ハートビートとしてリスナーに通知します。
 * 相手を検出・喪失した際は状態変化を通知します。相手がいない場合は何もしません。
 */
public class DuplexControl implements Runnable {

    /**
     * Created on the first getDuplexControl call, under the class lock.
     */
    private static DuplexControl duplexControl = null;

    /**
     * Listeners can be added from any thread. The notifying loops walk over a clone, so a listener
     * added during a notification does not change the list being walked.
     */
    private Vector stateListeners = new Vector();
    private Vector packetListeners = new Vector();

    /** 自デバイス */
    private DeviceInfo localDevice;
    /** 相手の状態(null:未確認) */
    private volatile Boolean partnerAlive = null;

    private DuplexControl() {
        localDevice = BACnetControl.getDeviceReader().getLocalDevice();
        // Without duplexing no thread starts, so no heartbeats or state events are ever sent.
        if (localDevice.isDuplex()) {
            Thread thread = new Thread(this, "DuplexHeartbeat");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * 二重化制御を取得します。
     * @return 二重化制御
     */
    public static synchronized DuplexControl getDuplexControl() {
        if (duplexControl == null) {
            duplexControl = new DuplexControl();
        }
        return duplexControl;
    }

    /**
     * 自分がオンライン(運用側)かどうか。
     * 二重化でない場合、相手が停止中の場合、相手よりデバイス番号が小さい場合にオンラインです。
     * @return オンラインの場合true
     */
    public boolean isOnline() {
        // A partner that is unknown or unreachable does not count as alive, so this side reports
        // itself online.
        if (!localDevice.isDuplex() || !Boolean.TRUE.equals(partnerAlive)) {
            return true;
        }
        // When the partner is alive, the lower physical device number is online. With physical
        // device 10 and partner 11 this returns true; with the numbers the other way round it
        // returns false.
        return localDevice.getPhysicalDeviceNo() < localDevice.getPartnerDeviceNo();
    }

    public void addHeartbeatStateListener(HeartbeatStateListener listener) {
        stateListeners.addElement(listener);
    }

    public void addHeartbeatPacketReceivedListener(HeartbeatPacketReceivedListener listener) {
        packetListeners.addElement(listener);
    }

    /** ハートビート取得スレッド */
    public void run() {
        int partnerNo = localDevice.getPartnerDeviceNo();
        // The polling interval defaults to 10 seconds when the property is not set.
        int interval = BuildacProperty.getInstance().getPropertyInt("duplex.heartbeatInterval", 10);
        // Kept across loops, so a failed poll reports the last reason read successfully, or 0
        // before any read has succeeded.
        int lastReason = 0;
        while (true) {
            DuplexHeartbeat heartbeat;
            try {
                // Status is read before reason. If either read throws, control goes to the catch
                // and the partner is treated as lost, and a failure on the second read leaves
                // lastReason unchanged.
                int status = read(partnerNo, 112);  // system-status
                lastReason = read(partnerNo, 196);  // last-restart-reason
                // The last argument is 1 when the partner was not already known to be alive, which
                // covers the first success and the first success after a loss, and 0 otherwise. It
                // is worked out before changeState updates partnerAlive.
                heartbeat = new DuplexHeartbeat(partnerNo, status, lastReason,
                    Boolean.TRUE.equals(partnerAlive) ? 0 : 1);
                Vector listeners = (Vector) packetListeners.clone();
                for (int i = 0; i < listeners.size(); i++) {
                    ((HeartbeatPacketReceivedListener) listeners.elementAt(i)).heartbeatPacketReceived(
                        HeartbeatPacketReceivedListener.TYPE.BACNET, heartbeat);
                }
                // Runs after the packet listeners, so on first contact they see entry 1 before the
                // TO_NORMAL event is sent.
                changeState(true, heartbeat);
            } catch (Exception e) {
                TRACE.println("DuplexControl: DEV-" + partnerNo + " " + e.toString());
                changeState(false, new DuplexHeartbeat(partnerNo, 4, lastReason, 0));  // 4: non-operational
            }
            try {
                // The sleep follows every poll, including failed ones, so polls are spaced by the
                // interval plus the time the request took. An interrupt is ignored, and the loop
                // never ends.
                Thread.sleep(interval * 1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /** 相手のデバイスオブジェクトの列挙型プロパティを読み込む */
    private int read(int deviceNo, int propertyId) throws Exception {
        // Waits for the partner's acknowledgement. Any failure, including a reply that is not a
        // ReadPropertyACK, goes back to run as an exception.
        BACnetControl control = BACnetControl.getBACnetControl();
        ReadPropertyACK ack = (ReadPropertyACK) control.sendComplexAckedConfirmedRequest(
            control.getAddress(deviceNo),
            new ReadPropertyRequest(new BACnetObjectIdentifier(BACnetObjectType.device, deviceNo), new BACnetPropertyIdentifier(propertyId)));
        return ack.propertyValue.getEnumeratedValue();
    }

    /** 相手の検出・喪失を通知する */
    private void changeState(boolean alive, DuplexHeartbeat heartbeat) {
        // Nothing is sent while the state stays the same. Because partnerAlive starts as null, the
        // first poll always sends either TO_NORMAL or TO_OFFNORMAL.
        if (partnerAlive != null && partnerAlive.booleanValue() == alive) {
            return;
        }
        partnerAlive = Boolean.valueOf(alive);
        HeartbeatStateEvent event = new HeartbeatStateEvent(
            alive ? HeartbeatStateEvent.EventType.TO_NORMAL : HeartbeatStateEvent.EventType.TO_OFFNORMAL, heartbeat);
        Vector listeners = (Vector) stateListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((HeartbeatStateListener) listeners.elementAt(i)).heartbeatStateChanged(event);
        }
    }
}
