/*
 * Record of one child device. It holds the child's number, the number of the device that manages
 * it, and the object on that managing device that stands for the child. DeviceHealthyManager
 * builds these from its definition rows.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

/**
 * 子デバイス情報。管理デバイスが仮想オブジェクトで監視する子デバイス１台分です。
 */
public class DeviceHealthyItem {

    /** 子デバイス番号 */
    private int deviceNo;
    /** 管理デバイス番号 */
    private int managedDeviceNo;
    /** 管理デバイス上の仮想オブジェクト */
    private BACnetObjectIdentifier objectIdentifier;

    /**
     * Package-private, so only code in this package creates items. No setters follow, so an item
     * never changes.
     */
    DeviceHealthyItem(int deviceNo, int managedDeviceNo, BACnetObjectIdentifier objectIdentifier) {
        this.deviceNo = deviceNo;
        this.managedDeviceNo = managedDeviceNo;
        this.objectIdentifier = objectIdentifier;
    }

    public int getDeviceNo() {
        return deviceNo;
    }

    public int getManagedDeviceNo() {
        return managedDeviceNo;
    }

    public BACnetObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }

    public String toString() {
        // For example, child 5 managed by device 2 prints
        // "DeviceHealthyItem[DEV-5,managed=DEV-2,object=...]", with the object in WB_ObjectID text
        // form.
        return "DeviceHealthyItem[DEV-" + deviceNo + ",managed=DEV-" + managedDeviceNo
            + ",object=" + WB_ObjectID.convertToString(objectIdentifier) + "]";
    }
}
