package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.service.IAmRequest;

/**
 * I-Am受信リスナー
 */
public interface IAmListener {

    /**
     * I-Amを受信した際に呼び出されます。
     * @param from 送信元
     * @param request 受信したI-Am
     */
    public void serviceReceived(Address from, IAmRequest request);
}
