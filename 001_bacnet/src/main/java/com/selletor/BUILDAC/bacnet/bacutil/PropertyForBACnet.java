/*
 * Loads BACnet stack settings once per process from a properties file into a lazily built
 * singleton, then serves them through getters. Construction first derives a default broadcast
 * address from the local host, then overlays any values found in the file, keeping each default
 * when its key is absent. Reflection over the confirmed and unconfirmed service-choice classes
 * turns executer.* properties into tables keyed by service number. The static local device type
 * must be set before the first getInstance call, because it is read only while the instance is
 * loaded.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.BUILDAC.util.I18nProperties;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeMeasure;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.Hashtable;

public class PropertyForBACnet {

    // UDPバッファサイズ設定のキー接頭辞として使用するローカルデバイス種別
    private static String localDeviceType = null;

    /**
     * This only affects an instance not yet built, because load reads it once. A later call leaves
     * the cached singleton's buffer sizes unchanged.
     */
    protected static void setLocalDeviceType(String s) {
        localDeviceType = s;
    }

    /**
     * Holds four tables that map a service number to a property string. Each table is null until
     * load(I18nProperties) fills it.
     */
    private class ServiceExecuter {
        private Hashtable deleteConfExecuter = null;
        private Hashtable addConfExecuter = null;
        private Hashtable deleteUnconfExecuter = null;
        private Hashtable addUnconfExecuter = null;

        public Hashtable getDeleteConfService() {
            return deleteConfExecuter;
        }

        public Hashtable getDeleteUnconfService() {
            return deleteUnconfExecuter;
        }

        public Hashtable getAddConfService() {
            return addConfExecuter;
        }

        public Hashtable getAddUnconfService() {
            return addUnconfExecuter;
        }

        void load(I18nProperties prop) {
            String confClass = "com.selletor.bacnet.basepdu.BACnetConfirmedServiceChoice";
            String unconfClass = "com.selletor.bacnet.basepdu.BACnetUnconfirmedServiceChoice";

            String delPrefix;
            String addPrefix;
            // Applet and standalone runs read separate key sets, so the same service can map to
            // different strings in each mode.
            if (BuildacUtil.isApplet()) {
                delPrefix = "executer.applet.delete.";
                addPrefix = "executer.applet.add.";
            } else {
                delPrefix = "executer.delete.";
                addPrefix = "executer.add.";
            }
            deleteConfExecuter = load(prop, delPrefix, confClass);
            addConfExecuter = load(prop, addPrefix, confClass);
            deleteUnconfExecuter = load(prop, delPrefix, unconfClass);
            addUnconfExecuter = load(prop, addPrefix, unconfClass);
        }

        /**
         * Reflects over the public fields of className. Each static integer field whose name,
         * appended to prefix, is a key in prop becomes an entry from the field's value to the
         * property string. For example, a static field X equal to 5, prefix executer.add. and
         * property executer.add.X=Foo give 5 -> Foo. Fields without a property are left out.
         */
        private Hashtable load(I18nProperties prop, String prefix, String className) {
            Hashtable table = new Hashtable(100);

            Class c = null;
            try {
                c = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return table;
            }

            Field[] fields = c.getFields();

            for (int i = 0; i < fields.length; i++) {
                try {
                    if (Modifier.isStatic(fields[i].getModifiers())) {
                        // getInt on a static field ignores its object argument. A static field
                        // that is not integer-compatible throws, is caught below and is skipped.
                        int key = fields[i].getInt(c);
                        String value = prop.getProperty(prefix + fields[i].getName());
                        if (value != null) {
                            table.put(new Integer(key), value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return table;
        }
    }

    /**
     * Stays null if the local host address cannot be read and the file gives no broadcastIP.
     */
    private String broadcastIP = null;
    private String vendorName = "TOSHIBA";
    private int vendorID = BACnetControl.VENDOR_ID;
    private int maxApduLength = 1024;
    private int maxApduAccepted = 4;
    private int segmentSupport = 0;
    private int apduSegmentTimeout = 2000;
    private int apduTimeout = 3000;
    private int apduRetry = 3;
    private short[] listeningPorts = { (short) 0xBAC0 };
    private short[] appletPorts = { (short) 0xDAC0 };
    ServiceExecuter serviceExecuter = new ServiceExecuter();
    /**
     * Zero means not configured. It is set only when a local device type was given before loading.
     */
    private int udpReceiveBufferSize = 0;
    private int udpSendBufferSize = 0;

    public String getBroadcastIP() {
        return broadcastIP;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getVendorID() {
        return vendorID;
    }

    public int getMaxApduLength() {
        return maxApduLength;
    }

    public int getMaxApduAccepted() {
        return maxApduAccepted;
    }

    public int getSegmentSupport() {
        return segmentSupport;
    }

    public int getApduSegmentTimeout() {
        return apduSegmentTimeout;
    }

    public int getApduTimeout() {
        return apduTimeout;
    }

    public int getApduRetry() {
        return apduRetry;
    }

    /**
     * Returns the internal array itself, so changes a caller makes alter the shared settings.
     */
    public short[] getListeningPorts() {
        return listeningPorts;
    }

    public short[] getAppletPorts() {
        return appletPorts;
    }

    public Hashtable getDeleteConfService() {
        return serviceExecuter.getDeleteConfService();
    }

    public Hashtable getDeleteUnconfService() {
        return serviceExecuter.getDeleteUnconfService();
    }

    public Hashtable getAddConfService() {
        return serviceExecuter.getAddConfService();
    }

    public Hashtable getAddUnconfService() {
        return serviceExecuter.getAddUnconfService();
    }

    public int getUDPReceiveBufferSize() {
        return udpReceiveBufferSize;
    }

    public int getUDPSendBufferSize() {
        return udpSendBufferSize;
    }

    /**
     * Single shared instance. It is volatile so that a thread taking the unlocked fast path sees a
     * fully constructed object.
     */
    private static volatile PropertyForBACnet prop = null;

    private PropertyForBACnet() throws Exception {
        setupDefaultValue();
        load(BuildacUtil.getHomeDirectory() + "/properties/BACnet.properties");
    }

    private PropertyForBACnet(String resourcePath) throws Exception {
        setupDefaultValue();
        load(resourcePath);
    }

    /**
     * Logs and returns null when the file is missing or loading fails. prop then stays null, so a
     * later call tries again. resourcePath matters only until an instance exists; after that the
     * cached instance is returned for any path passed.
     */
    public static PropertyForBACnet getInstance(String resourcePath) {

        // Unsynchronized fast path; prop is volatile and is checked again inside the lock, so only
        // one instance is built.
        if (prop != null)
            return prop;

        synchronized (PropertyForBACnet.class) {
            if (prop != null)
                return prop;
            TimeMeasure timeMeasure = new TimeMeasure();
            PropertyForBACnet newProp = null;
            try {
                newProp = new PropertyForBACnet(resourcePath);
            } catch (FileNotFoundException e) {
                Log.addLog(4, "File not found. " + e.toString());
                return null;
            } catch (Exception e) {
                Log.addLog(1, e);
                return null;
            }
            prop = newProp;
            timeMeasure.stopTime();
            TRACE.println("*** PropertyForBACnet.getInstance : " + timeMeasure.getLapsedTime() + "msec");
        }
        return prop;
    }

    /**
     * Same flow as getInstance(String), but it reads properties/BACnet.properties under the home
     * directory.
     */
    public static PropertyForBACnet getInstance() {

        if (prop != null)
            return prop;

        synchronized (PropertyForBACnet.class) {

            TimeMeasure timeMeasure = new TimeMeasure();
            PropertyForBACnet newProp = null;
            try {
                newProp = new PropertyForBACnet();
            } catch (FileNotFoundException e) {
                Log.addLog(4, "File not found. " + e.toString());
                return null;
            } catch (Exception e) {
                Log.addLog(1, e);
                return null;
            }
            prop = newProp;
            timeMeasure.stopTime();
            TRACE.println("*** PropertyForBACnet.getInstance : " + timeMeasure.getLapsedTime() + "msec");
        }
        return prop;
    }

    /**
     * In applet mode a load failure is ignored and every value keeps its default. Elsewhere the
     * exception reaches getInstance, which returns null. Each key falls back to the value already
     * held, so defaults and the setupDefaultValue result survive an absent key.
     */
    private void load(String resourcePath) throws Exception {

        I18nProperties prop = new I18nProperties();

        try {
            prop.load(resourcePath);
        } catch (Exception e) {
            if (!BuildacUtil.isApplet()) {
                throw e;
            }
        }
        Log.addLog(3, resourcePath + " loaded done.");

        broadcastIP = prop.getProperty("broadcastIP", broadcastIP);
        vendorName = prop.getProperty("vendorName", vendorName);
        vendorID = prop.getPropertyInt("vendorID", vendorID);
        maxApduLength = prop.getPropertyInt("maxApduLength", maxApduLength);
        maxApduAccepted = prop.getPropertyInt("maxApduAccepted", maxApduAccepted);
        segmentSupport = prop.getPropertyInt("segmentSupport", segmentSupport);
        apduSegmentTimeout = prop.getPropertyInt("apduSegmentTimeout", apduSegmentTimeout);
        apduTimeout = prop.getPropertyInt("apduTimeout", apduTimeout);
        apduRetry = prop.getPropertyInt("apduRetry", apduRetry);

        String sPorts = prop.getProperty("listeningPorts", null);
        if (sPorts != null) {
            listeningPorts = toPorts(sPorts);
        }
        String sAppletPorts = prop.getProperty("appletPorts", null);
        if (sAppletPorts != null) {
            appletPorts = toPorts(sAppletPorts);
        }

        // Uses the same parsed properties as the scalar settings. This call replaces all four
        // service tables.
        serviceExecuter.load(prop);

        // ローカルデバイスのUDPバッファサイズ設定
        if (localDeviceType != null) {
            // デフォルト値設定(0:未設定)
            int defaultRecv = 0;
            int defaultSend = 0;
            // HIS and GCS, matched ignoring case, default the receive buffer to 1024 * 1600 =
            // 1638400; other types default both sizes to 0. File keys are the type name plus
            // .recvBufferSize or .sendBufferSize, so type HIS with HIS.recvBufferSize=65536 gives
            // 65536.
            if (localDeviceType.equalsIgnoreCase("HIS") || localDeviceType.equalsIgnoreCase("GCS")) {
                defaultRecv = 1024 * 1600;
            }
            udpReceiveBufferSize = prop.getPropertyInt(localDeviceType + ".recvBufferSize", defaultRecv);
            udpSendBufferSize = prop.getPropertyInt(localDeviceType + ".sendBufferSize", defaultSend);
        }
    }

    /**
     * Splits a comma-separated list with CSVTokenizer and decodes each trimmed token with
     * Integer.decode, so decimal, 0x hex and leading-0 octal all work. For example, "100, 0x10"
     * gives {100, 16}. A token that fails to parse is logged and stored as 0, so the array length
     * always equals the token count.
     */
    private short[] toPorts(String s) {
        CSVTokenizer tokenizer = new CSVTokenizer(s);
        short[] result = new short[tokenizer.countTokens()];
        for (int i = 0; i < result.length; i++) {
            int port = 0;
            try {
                port = Integer.decode(tokenizer.nextToken().trim()).intValue();
            } catch (Exception e) {
                Log.addLog(1, e.toString() + "  " + s);
            }

            // The cast keeps the low 16 bits, so 40000 becomes -25536.
            result[i] = (short) port;
        }
        return result;
    }

    private void setupDefaultValue() {
        InetAddress inet = null;
        byte[] octet = null;
        try {
            inet = InetAddress.getLocalHost();
            octet = inet.getAddress();
            broadcastIP =
                (octet[0] & 0x000000ff)
                    + "."
                    + (octet[1] & 0x000000ff)
                    + "."
                    + (octet[2] & 0x000000ff)
                    + ".255";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
