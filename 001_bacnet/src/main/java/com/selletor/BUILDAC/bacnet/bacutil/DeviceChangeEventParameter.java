/*
 * Value passed to DeviceChangeListner.deviceChanged. It records which managed list changed,
 * whether a device was added or removed, and the device number.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

/**
 * デバイス構成変化の内容
 */
public class DeviceChangeEventParameter {

    /** 変化した管理情報の種類 */
    public enum Sequence {
        /** ヘルシー(死活監視)対象デバイス */
        HEALTHY
    }

    /** 変化の種類 */
    public enum Element {
        /** 追加 */
        ADD,
        /** 削除 */
        REMOVE
    }

    /**
     * These fields are set only in the constructor and have no setters, so a parameter cannot
     * change after a listener receives it.
     */
    private Sequence sequence;
    private Element element;
    private int deviceNo;

    /**
     * コンストラクタ
     * @param sequence 変化した管理情報の種類
     * @param element 変化の種類
     * @param deviceNo 対象デバイス番号
     */
    public DeviceChangeEventParameter(Sequence sequence, Element element, int deviceNo) {
        this.sequence = sequence;
        this.element = element;
        this.deviceNo = deviceNo;
    }

    public Sequence getEventSequence() {
        return sequence;
    }

    public Element getEventElement() {
        return element;
    }

    public int getDeviceNo() {
        return deviceNo;
    }
}
