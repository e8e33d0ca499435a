package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.service.WhoIsRequest;

/**
 * Who-Is受信リスナー
 */
public interface WhoIsListener {

    /**
     * Who-Isを受信した際に呼び出されます。
     * @param from 送信元
     * @param request 受信したWho-Is
     */
    public void serviceReceived(Address from, WhoIsRequest request);
}
