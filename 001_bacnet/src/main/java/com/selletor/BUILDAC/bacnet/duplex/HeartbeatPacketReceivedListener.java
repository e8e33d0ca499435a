package com.selletor.BUILDAC.bacnet.duplex;

/**
 * ハートビート受信リスナー
 */
public interface HeartbeatPacketReceivedListener {

    /** ハートビートの経路 */
    enum TYPE {
        /** BACnet経由 */
        BACNET
    }

    /**
     * ハートビートを受信した際に呼び出されます。
     * @param type 経路
     * @param heartbeat ハートビート
     */
    void heartbeatPacketReceived(TYPE type, DuplexHeartbeat heartbeat);
}
