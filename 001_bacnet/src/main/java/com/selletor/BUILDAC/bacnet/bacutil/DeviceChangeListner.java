package com.selletor.BUILDAC.bacnet.bacutil;

/**
 * デバイス構成変化リスナー
 */
public interface DeviceChangeListner {

    /**
     * デバイスの追加・削除を通知します。
     * @param parameter 変化の内容
     */
    public void deviceChanged(DeviceChangeEventParameter parameter);
}
