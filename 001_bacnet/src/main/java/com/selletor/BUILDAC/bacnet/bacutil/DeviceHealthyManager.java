/*
 * Loads the child-device definitions once into a list and answers lookups by scanning it in file
 * order. It can find the children of a managing device, the entry for one child, and the entry
 * behind a virtual object. It also tells whether the local device watches a given device directly.
 * A device missing from the list counts as an ordinary device, and every device watches ordinary
 * devices directly. The instance is created on first use with the home directory path, and after
 * the constructor fills the list it is only read.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

import java.io.FileNotFoundException;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 子デバイス管理。
 * 管理デバイスが仮想オブジェクト経由で監視する子デバイスの一覧を、
 * &lt;home&gt;/inf/DeviceHealthy.def (子デバイス番号,管理デバイス番号,オブジェクトタイプ,インスタンス番号)
 * から読み込みます。定義の無いデバイスは通常のデバイスです。
 */
public class DeviceHealthyManager {

    private static DeviceHealthyManager instance = null;

    /** 子デバイス一覧 */
    private Vector items = new Vector();

    /**
     * Takes the path from the caller; getInstance passes the home definition file.
     */
    DeviceHealthyManager(String file) {
        CSVReader reader = new CSVReader();
        try {
            reader.load(file);
        } catch (FileNotFoundException ex) {
            // A missing file is logged at level 4 and leaves the list empty, so every device is
            // then treated as ordinary.
            Log.addLog(4, "DeviceHealthyManager: " + ex.toString());
            return;
        }
        CSVTokenizer tok;
        while ((tok = reader.readLine()) != null) {
            try {
                // Each row needs four integer columns. A row that fails to parse is logged at
                // level 1 and skipped, while the good rows before and after it are kept. Rows are
                // appended in file order, so a child number listed twice keeps both entries.
                int deviceNo = Integer.parseInt(tok.nextToken().trim());
                int managedDeviceNo = Integer.parseInt(tok.nextToken().trim());
                int objectType = Integer.parseInt(tok.nextToken().trim());
                int instanceNo = Integer.parseInt(tok.nextToken().trim());
                items.addElement(new DeviceHealthyItem(deviceNo, managedDeviceNo,
                    new BACnetObjectIdentifier(objectType, instanceNo)));
            } catch (Exception ex) {
                Log.addLog(1, "DeviceHealthyManager: Bad format : " + reader.getLastLine());
            }
        }
        reader.close();
    }

    /**
     * 子デバイス管理のインスタンスを取得します。
     * @return 子デバイス管理
     */
    public static synchronized DeviceHealthyManager getInstance() {
        if (instance == null) {
            instance = new DeviceHealthyManager(BuildacUtil.getHomeDirectory() + "/inf/DeviceHealthy.def");
        }
        return instance;
    }

    /**
     * 指定デバイスが管理する子デバイスを取得します。
     * @param managedDeviceNo 管理デバイス番号
     * @return 子デバイスの配列(無い場合は空)
     */
    public DeviceHealthyItem[] getChildDevices(int managedDeviceNo) {
        // Never returns null; when no child matches, the result is an empty array.
        Vector ret = new Vector();
        for (int i = 0; i < items.size(); i++) {
            DeviceHealthyItem item = (DeviceHealthyItem) items.elementAt(i);
            if (item.getManagedDeviceNo() == managedDeviceNo) {
                ret.addElement(item);
            }
        }
        return (DeviceHealthyItem[]) ret.toArray(new DeviceHealthyItem[0]);
    }

    /**
     * 子デバイス情報を検索します。
     * @param deviceNo デバイス番号
     * @return 子デバイス情報。子デバイスでない場合はnull
     */
    public DeviceHealthyItem findChildDevice(int deviceNo) {
        // The first match in file order wins, so for a duplicated child number the later rows are
        // never returned.
        for (int i = 0; i < items.size(); i++) {
            DeviceHealthyItem item = (DeviceHealthyItem) items.elementAt(i);
            if (item.getDeviceNo() == deviceNo) {
                return item;
            }
        }
        return null;
    }

    /**
     * 管理デバイス上の仮想オブジェクトから子デバイス情報を検索します。
     * @param managedDeviceNo 管理デバイス番号
     * @param objectIdentifier 仮想オブジェクト
     * @return 子デバイス情報。該当しない場合はnull
     */
    public DeviceHealthyItem findVirtualObject(int managedDeviceNo, BACnetObjectIdentifier objectIdentifier) {
        // Restricting the search to children of the managing device keeps an equal object id on
        // another managing device from matching. The comparison uses
        // BACnetObjectIdentifier.equals.
        DeviceHealthyItem[] child = getChildDevices(managedDeviceNo);
        for (int i = 0; i < child.length; i++) {
            if (child[i].getObjectIdentifier().equals(objectIdentifier)) {
                return child[i];
            }
        }
        return null;
    }

    /**
     * 自デバイスが直接監視するデバイスかどうか。
     * @param localDeviceNo 自デバイス番号
     * @param item 子デバイス情報(通常のデバイスはnull)
     * @return 通常のデバイス、または自デバイスが管理する子デバイスの場合true
     */
    public boolean isManagedDevice(int localDeviceNo, DeviceHealthyItem item) {
        // With local device 1, a null item gives true, an item managed by device 1 gives true, and
        // an item managed by device 2 gives false.
        return item == null || item.getManagedDeviceNo() == localDeviceNo;
    }

    /**
     * 自デバイスが直接監視するデバイスかどうか。
     * @param localDeviceNo 自デバイス番号
     * @param deviceNo デバイス番号
     * @return 通常のデバイス、または自デバイスが管理する子デバイスの場合true
     */
    public boolean isManagedDevice(int localDeviceNo, int deviceNo) {
        // For example, device 5 with no row gives a null item, so the result is true.
        return isManagedDevice(localDeviceNo, findChildDevice(deviceNo));
    }

    /**
     * 子デバイスを管理しているデバイスの一覧を取得します。自デバイスも含まれます。
     * @return 管理デバイス番号の配列(昇順)
     */
    public Integer[] getManagedDevices() {
        // The TreeSet sorts the numbers and drops duplicates. The local device number is added
        // first, so it is present even when the file is empty. With local device 1 and rows
        // managed by devices 3, 2 and 3, the result is [1, 2, 3].
        TreeSet set = new TreeSet();
        set.add(new Integer(BACnetControl.getDeviceReader().getLocalDeviceNo()));
        for (int i = 0; i < items.size(); i++) {
            set.add(new Integer(((DeviceHealthyItem) items.elementAt(i)).getManagedDeviceNo()));
        }
        return (Integer[]) set.toArray(new Integer[0]);
    }
}
