/*
 * Result of one poll of the duplex partner: device number, system status, last restart reason, and
 * whether this poll is a fresh detection. Only code in this package creates it, and it has no
 * setters.
 */
package com.selletor.BUILDAC.bacnet.duplex;

/**
 * 二重化相手のハートビート情報
 */
public class DuplexHeartbeat {

    private int deviceNo;
    private int systemStatus;
    private int lastRestartReason;
    /**
     * Set by DuplexControl to 1 or 0. It is 0 on a failed poll.
     */
    private int entryNow;

    /**
     * Package-private, so DuplexControl is the one place that creates heartbeats.
     */
    DuplexHeartbeat(int deviceNo, int systemStatus, int lastRestartReason, int entryNow) {
        this.deviceNo = deviceNo;
        this.systemStatus = systemStatus;
        this.lastRestartReason = lastRestartReason;
        this.entryNow = entryNow;
    }

    /** 相手のデバイス番号 */
    public int getDeviceNo() {
        return deviceNo;
    }

    /** 相手のSystem_Status (0:OPERATIONAL, 4:NON_OPERATIONAL) */
    public int getSystemStatus() {
        return systemStatus;
    }

    /** 相手のLast_Restart_Reason */
    public int getLastRestartReason() {
        return lastRestartReason;
    }

    /** 相手を(再)検出した最初のハートビートの場合1、それ以外0 */
    public int getEntryNow() {
        return entryNow;
    }

    public String toString() {
        // For example, a failed poll of device 11 with reason 0 prints
        // "DuplexHeartbeat[DEV-11,status=4,reason=0,entry=0]".
        return "DuplexHeartbeat[DEV-" + deviceNo + ",status=" + systemStatus
            + ",reason=" + lastRestartReason + ",entry=" + entryNow + "]";
    }
}
