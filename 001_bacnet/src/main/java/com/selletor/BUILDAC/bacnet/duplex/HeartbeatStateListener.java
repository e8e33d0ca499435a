package com.selletor.BUILDAC.bacnet.duplex;

/**
 * 二重化相手の状態変化リスナー
 */
public interface HeartbeatStateListener {

    /**
     * 二重化相手を検出・喪失した際に呼び出されます。
     * @param event 状態変化
     */
    void heartbeatStateChanged(HeartbeatStateEvent event);
}
