/*
 * Builds one shared BACnet stack on first request and gives the rest of the application a single
 * facade over it. Construction reads the device definition file, creates the local BACnet/IP
 * device object from configured properties, removes and adds service executers as configured,
 * binds the addresses of monitored devices, and registers extra object types and alarm executers.
 * After that, the static manager, object manager, property and device reader fields are shared by
 * every instance method. Those methods pass device lookups to the device reader, sends to the
 * manager, and listener registration and dispatch to eventer objects or local listener vectors.
 * Custom services travel inside private-transfer requests tagged with VENDOR_ID, and the stack is
 * brought online only by a separate call to online.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.bacnet.executer.AppletSender;
import com.selletor.BUILDAC.bacnet.executer.BuildacConfirmedCustomAlarmEventExecuter;
import com.selletor.BUILDAC.bacnet.executer.BuildacUnconfirmedCustomAlarmEventExecuter;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeMeasure;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListener;
import com.selletor.bacnet.BACnetCustomACKListener;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.BACnetReporter;
import com.selletor.bacnet.BACnetThread;
import com.selletor.bacnet.ConfirmedCustomExecuter;
import com.selletor.bacnet.ConfirmedExecuter;
import com.selletor.bacnet.ObjectFactory;
import com.selletor.bacnet.UnconfirmedExecuter;
import com.selletor.bacnet.apdu.BACnetAPDU;
import com.selletor.bacnet.apdu.BACnetAbortException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectException;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.BACnetTimeoutException;
import com.selletor.bacnet.apdu.CustomServicePDUFactory;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceRequest;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.asn1.BACnetUnconfirmedCustomServiceRequest;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.BACnetSegmentation;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.CustomAlarmEventItem;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.customservice.UnconfirmedCustomAlarmEventRequest;
import com.selletor.bacnet.drivers.UDPDriver;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.GroupPackageObject;
import com.selletor.bacnet.object.Initializer;
import com.selletor.bacnet.object.ObjectAccessControl;
import com.selletor.bacnet.object.OptimalStartStopPackageObject;
import com.selletor.bacnet.object.ScheduleControlPackageObject;
import com.selletor.bacnet.object.SeasonPackageObject;
import com.selletor.bacnet.object.SetValuePackageObject;
import com.selletor.bacnet.service.ConfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.ConfirmedEventNotificationRequest;
import com.selletor.bacnet.service.ConfirmedPrivateTransferACK;
import com.selletor.bacnet.service.ConfirmedPrivateTransferRequest;
import com.selletor.bacnet.service.ExternalModeNotificationRequest;
import com.selletor.bacnet.service.IAmRequest;
import com.selletor.bacnet.service.ReadPropertyConditionalACK;
import com.selletor.bacnet.service.UnconfirmedCOVNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedEventNotificationRequest;
import com.selletor.bacnet.service.UnconfirmedPrivateTransferRequest;
import com.selletor.bacnet.service.WhoIsRequest;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BuildAC BACnetユーティリティクラス
 * BACnet用ラッパークラス
 * 内部のBACnetサービス、オブジェクトマネージャをラッピングし
 * 開発し易くする。
 */

public class BACnetControl {

    /**
     * The single shared instance. getBACnetControl assigns it under the class lock only after the
     * constructor has returned. getBACnetControlWithoutLocking and isCreated read it without the
     * lock, so they see null or false until that first construction has finished.
     */
    protected static BACnetControl bacControl = null;

    /** BACnetマネージャ */
    protected static BACnetManager bacnet;
    /** BACnetオブジェクトマネージャ */
    protected static BACnetObjectManager objmgr;
    /** プロパティ */
    protected static PropertyForBACnet property = null;
    /** デバイスリーダ */
    protected static DeviceReader deviceReader = null;
    /**
     * Starts false. Within this class only setTimeSynchronized and isTimeSynchronized touch it, so
     * its value is whatever the last setter call stored.
     */
    private boolean bTimeSynchronized = false;

    /** ベンダID */
    public static final int VENDOR_ID = 98;
    /** ダンプ作成リポータ */
    private StackTraceReporter stackTraceReporter = null;

    /** アラーム発行器 */
    private AlarmEventer alarmEventer = new AlarmEventer();
    /** カスタムアラーム発行器 */
    private CustomAlarmEventer customAlarmEventer = new CustomAlarmEventer();
    /** COV 発行器 */
    private COVEventer covEventer = new COVEventer();
    /** ExternalMode 発行器 */
    private ExternalModeEventer externalModeEventer = new ExternalModeEventer();
    /** I-Am受信リスナー */
    private Vector vecIAmListener = new Vector();
    /** Who-Is受信リスナー */
    private Vector vecWhoIsListener = new Vector();
    /** デバイス構成変化リスナー */
    private Vector vecDeviceChangeListener = new Vector();

    /**
     * コンストラクタ
     */
    private BACnetControl() {
        //------------------------------------------
        // BuildAC統合システム用ログライターへの参照を生成
        Log.getLogWriter();
        // Only applets set a thread group for BACnetThread. The new group, named BACnet, is made a
        // child of the current group's parent, which makes it a sibling of the caller's own group
        // rather than a child of it.
        if (BuildacUtil.isApplet()) {
            ThreadGroup curThreadGrp = Thread.currentThread().getThreadGroup();
            ThreadGroup threadGroup = curThreadGrp.getParent();
            ThreadGroup childThreadGrp = null;
            try {
                childThreadGrp = new ThreadGroup(threadGroup, "BACnet");
            } catch (Exception ex) { // Appletの場合、ThreadGroup作成時にSecurityExceptionとなる場合がある
                // When creating the group throws, the parent group is handed to BACnetThread
                // instead, so construction carries on to initDevice either way.
                childThreadGrp = threadGroup;
            }
            BACnetThread.setThreadGroup(childThreadGrp);
        }

        //------------------------------------------------------------
        // 各種初期化処理
        this.initDevice();
    } //コンストラクタ

    /**
     * コントローラのインスタンスを生成します｡
     * <p>
     * @return 生成したコントローラ
     */
    public static BACnetControl getBACnetControl() {
        // Locking on the class object lets only one thread run construction. A second caller
        // waits, then finds the field already set and gets the same instance. All of construction,
        // including reading the device file and building the stack, happens while this lock is
        // held.
        synchronized (BACnetControl.class) {
            if (bacControl != null) {
                return bacControl;
            }

            // 生成開始時間取得
            TimeMeasure tm = new TimeMeasure();
            // インスタンス生成
            bacControl = new BACnetControl();
            // 生成完了時間
            tm.stopTime();
            // 生成時間のトレース出力
            TRACE.println("*** BACnetControl.getBACnetControl : " + tm.getLapsedTime() + "msec");

            return bacControl;
        }
    }

    /**
     synchronizedを外したgetter
     */
    public static BACnetControl getBACnetControlWithoutLocking() {
        // Never creates an instance and never waits for a construction in progress, so it yields
        // null until the first getBACnetControl call has completed.
        return bacControl;
    }

    /**
     * 既に作成済みかどうかを参照します｡
     * <p>
     * @return 作成済みの場合はtrue、それ以外はfalse
     */
    public static boolean isCreated() {
        // Also unlocked; it reports true only after the constructor has returned and the field has
        // been assigned.
        return bacControl != null;
    }

    /**
     *  デバイスリーダー を取得します｡
     *  <p>
     *  @return デバイスリーダー
     */
    public static DeviceReader getDeviceReader() {

        // The lock here is on DeviceReader.class, separate from the one in getBACnetControl, so
        // the reader can be obtained without building the controller. The first caller loads the
        // definition file, and every later caller gets that same reader.
        synchronized (DeviceReader.class) {
            if (deviceReader == null) {
                deviceReader = new DeviceReader();
                // The path is the application home directory with "/inf/device.def" appended; for
                // example, a home of "/opt/app" gives "/opt/app/inf/device.def".
                String devDef = com.selletor.BUILDAC.util.BuildacUtil.getHomeDirectory() + "/inf/device.def";
                // Because setupDevice runs under the same lock as the creation, a caller of this
                // method never receives a reader before its file has been loaded.
                deviceReader.setupDevice(devDef);
            }
            return deviceReader;
        }
    }

    /**
     * Builds the local stack in a fixed order: configuration, then the device object, then
     * registration with the manager, then executers, address bindings and object types. Several
     * later steps depend on earlier ones, as noted at each step, so reordering them can break
     * initialization.
     */
    private void initDevice() {
        // Called for its side effect of setting the static deviceReader field, which the rest of
        // this method reads directly.
        getDeviceReader();
        // The local device type from the definition file is handed to PropertyForBACnet before
        // getInstance is called, so the property instance fetched next is obtained only after that
        // type is known.
        PropertyForBACnet.setLocalDeviceType(deviceReader.getLocalDeviceType());
        property = PropertyForBACnet.getInstance();
        // Change UDP_SEND_BUFFER_SIZE, UDP_RECEIVE_BUFFER_SIZE according to property.
        UDPDriver.UDP_RECEIVE_BUFFER_SIZE = property.getUDPReceiveBufferSize();
        // The UDP buffer sizes and the APDU limits below are static fields of the driver and APDU
        // classes. The configured values therefore apply to the whole process, not just to this
        // device object, and they are written before the manager is obtained.
        UDPDriver.UDP_SEND_BUFFER_SIZE = property.getUDPSendBufferSize();
        // Change maxApduSize and maxApduAccepted according to property.
        BACnetAPDU.maxApduSize = property.getMaxApduLength();
        // maxApduSize and the device object's advertised max-APDU-length-accepted property below
        // both come from getMaxApduLength, so the static limit and the advertised value always
        // match. maxApduAccepted comes from a separate property.
        BACnetAPDU.maxApduAccepted = property.getMaxApduAccepted();

        TRACE.println("Local Device  name=" + deviceReader.getLocalDeviceName() + "  number=" + deviceReader.getLocalDeviceNo());
        // The local device object takes its number and name from the definition file's local
        // entry. isObjectIDSet later compares that number with the guest device number.
        BACnetIPDeviceObject ldo = new BACnetIPDeviceObject(
            deviceReader.getLocalDeviceNo(),
            deviceReader.getLocalDeviceName());
        ldo.setAccessControl(new DeviceObjectAccessControl());

        // make stack dumpper (112 = system-status)
        stackTraceReporter = new StackTraceReporter();
        // The same reporter is registered twice for property 112, once with each value of the
        // boolean flag. That flag reaches StackTraceReporter as notifyType and is printed after
        // "srv=", so changes of both kinds end up in the log.
        ldo.addReporter(112, true, stackTraceReporter);
        ldo.addReporter(112, false, stackTraceReporter);

        // Device Property Set.
        ldo.setVendorName(new CharacterString(property.getVendorName())); // VendorName
        // The device object's vendor identifier comes from the properties. The private-transfer
        // requests further down use the constant VENDOR_ID instead; the two values are set
        // independently.
        ldo.setVendorIdentifier(new Unsigned16(property.getVendorID())); // VendorID
        ldo.setMaxAPDULengthAccepted(new Unsigned(property.getMaxApduLength())); // APDU Length
        ldo.setSegmentationSupported(new BACnetSegmentation(property.getSegmentSupport())); // SegmentSupport
        ldo.setApduSegmentTimeout(new Unsigned(property.getApduSegmentTimeout())); // APDUSegmentTimeout
        ldo.setApduTimeout(new Unsigned(property.getApduTimeout())); // ApduTimeout
        ldo.setNumberOfAPDURetries(new Unsigned(property.getApduRetry())); // APDURetries

        short[] ports = null;
        // Applets listen on the applet port list and other processes on the listening-port list,
        // using the same applet test as the constructor.
        if (BuildacUtil.isApplet()) {
            ports = property.getAppletPorts();
        } else {
            ports = property.getListeningPorts();
        }
        ldo.getInitializer();
        ldo.setListeningPorts(ports);

        try {
            TRACE.println("BroadCast = " + property.getBroadcastIP());
            // The broadcast target always uses UDP port 47808, the standard BACnet/IP port,
            // whatever listening ports were configured. It is set statically on
            // BACnetIPDeviceObject rather than on this one device object.
            BACnetIPDeviceObject.setBroadcastAddress(property.getBroadcastIP(), 47808);
        } catch (UnknownHostException ue) {
            // An unresolvable broadcast host only prints a stack trace; initialization continues
            // and no exception reaches the caller.
            ue.printStackTrace();
        }

        // デバイスオブジェクトをBACnetスタックに登録
        bacnet = BACnetManager.getBACnetManager();
        // objmgr must be set here because the object checker registration further down reads it
        // through getBACnetObjectManager.
        objmgr = bacnet.getObjectManager();
        // The device object must be registered before the executer removal that follows, because
        // deleteExecuter reads the initializer through bacnet.getDeviceObject(). Removal then runs
        // before custom registration, so a service number listed in both the delete and the add
        // settings ends up holding the configured class.
        bacnet.setDeviceObject(ldo);

        // エグゼキュータ 削除
        deleteExecuter(bacnet, property);

        // カスタムエグゼキュータ 登録
        registerCustomExecuter(bacnet, property);

        // device定義から装置を登録
        Enumeration e = deviceReader.elements();
        while (e.hasMoreElements()) {
            DeviceInfo info = (DeviceInfo) e.nextElement();
            // Only entries marked as monitoring get a static binding from device number to IP and
            // port. Entries that are not monitored have no binding from this loop, so
            // getAddress(int) for them throws unless a binding exists elsewhere.
            if (info.isMonitoring()) {
                try {
                    TRACE.println("addAddressBinding(" + info.getDeviceNo() + "," + info.getIPAddress() + "," + info.getPort() + ")");
                    ldo.addAddressBinding(info.getDeviceNo(), info.getIPAddress(), info.getPort());
                } catch (UnknownHostException uex) {
                    // A host that cannot be resolved is logged at level 5 and skipped; the loop
                    // carries on with the next entry.
                    Log.addLog(5, "addAddressBinding(" + info.getDeviceNo() + "," + info.getIPAddress() + "," + info.getPort() + ")  " + uex.toString());
                }
            }
        }

        // オブジェクトチェッカ（Appletではこのリスナーを登録しない）
        if (BuildacUtil.isApplet() == false) {
            // The object checker and the extra object types are installed only outside applets.
            // Inside an applet, ObjectFactory gets none of the five package mappings from here.
            ObjectChecker checker = new ObjectChecker();
            this.getBACnetObjectManager().addObjectStatusListener(checker);

            // TOSHIBA独自のオブジェクトの生成をサポート
            ObjectFactory factory = ObjectFactory.getFactory();
            // Each put maps a package object type to the class ObjectFactory instantiates for it.
            // supportDynamicCreation writes to this same shared map later.
            factory.factoryMap.put(BACnetObjectType.groupPackage(), GroupPackageObject.class);
            factory.factoryMap.put(BACnetObjectType.seasonPackage(), SeasonPackageObject.class);
            factory.factoryMap.put(BACnetObjectType.setValuePackage(), SetValuePackageObject.class);
            factory.factoryMap.put(BACnetObjectType.optimalStartStopPackage(), OptimalStartStopPackageObject.class);
            factory.factoryMap.put(BACnetObjectType.scheduleControlPackage(), ScheduleControlPackageObject.class);
        }

        // BuildACカスタムアラームイベントエグゼキュータを登録する
        bacnet.addConfirmedCustomExecuter(2,
                                          new BuildacConfirmedCustomAlarmEventExecuter());
        // These alarm executers go into the custom-executer tables, separate from the standard
        // executers removed and added above, under custom service numbers 2 (confirmed) and 0
        // (unconfirmed). sendComplexAckedConfirmedCustomRequestToLocal looks executers up in the
        // confirmed custom table by service tag.
        bacnet.addUnconfirmedCustomExecuter(0,
                                            new BuildacUnconfirmedCustomAlarmEventExecuter());

    } //initDevice

    /**
     * Removes standard executers listed in the configuration, identified only by the keys of the
     * two tables; the values are ignored. A confirmed executer is looked up first and removed only
     * when present. An unconfirmed executer is taken out of the device object's initializer table,
     * and the manager is then given both the key and the removed instance. Each key has its own
     * try block, so a bad entry is printed and the next key is still handled.
     */
    private static void deleteExecuter(BACnetManager bacnet, PropertyForBACnet prop) {
        Enumeration e = prop.getDeleteConfService().keys();
        while (e.hasMoreElements()) {
            try {
                // Keys must be Integer objects; any other key type throws ClassCastException,
                // which is printed before the loop moves on.
                int key = ((Integer) e.nextElement()).intValue();
                ConfirmedExecuter confirmedExecuter = bacnet.getConfirmedExecuter(key);
                if (confirmedExecuter != null) {
                    bacnet.removeConfirmedExecuter(key);
                    TRACE.println("Remove executer " + confirmedExecuter.toString());
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        Enumeration e2 = prop.getDeleteUnconfService().keys();
        Initializer init = bacnet.getDeviceObject().getInitializer();
        while (e2.hasMoreElements()) {
            try {
                Integer key = (Integer) e2.nextElement();
                // When the initializer table has no entry for the key, remove returns null and the
                // manager is not called for that key.
                UnconfirmedExecuter unconfirmedExecuter = (UnconfirmedExecuter) init.unconfirmedExecuters.remove(key);
                if (unconfirmedExecuter != null) {
                    bacnet.removeUnconfirmedExecuter(key, unconfirmedExecuter);
                    TRACE.println("Remove executer " + unconfirmedExecuter.toString());
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

    }

    /**
     * Executerを登録します｡
     * <p>
     * @param bacnet 登録先のBACnetマネージャ
     * @param prop  PropertyForBACnetに保持された定義へのアクセス
     */
    private static void registerCustomExecuter(BACnetManager bacnet, PropertyForBACnet prop) {
        // Adds executers by class name from two configured tables keyed by service number. For
        // each name the class is loaded and a static no-argument getInstance is tried first. If
        // that method is absent, returns null or fails, a new instance is made with the
        // no-argument constructor. The object must implement the matching executer interface. Any
        // failure is logged at level 1 and skips only that entry, so one bad name never stops the
        // others.
        Hashtable addConfService = prop.getAddConfService();

        Enumeration enumAddConf = addConfService.keys();
        while (enumAddConf.hasMoreElements()) {
            Integer key = (Integer) enumAddConf.nextElement();
            // Registration follows the hash table's enumeration order, which is not sorted by
            // service number.
            String executerName = (String) addConfService.get(key);

            Class confExecuterClass = null;
            Object confInstance = null;
            try {
                // Executor クラス を読み込む
                confExecuterClass = Class.forName(executerName);
            } catch (ClassNotFoundException e) {
                // A class that cannot be found is logged and skipped. Other Throwables from
                // loading, such as linkage errors, go to the next branch and are logged with their
                // trace.
                Log.addLog(1, executerName + "が見つかりませんでした。Executerへ登録できませんでした。");
                continue;
            } catch (Throwable T) {
                Log.addLog(1, executerName + "の参照時にエラーが発生しました。");
                Log.addLog(1, T);
                continue;
            }

            try {
                java.lang.reflect.Method getInstanceMethod = null;
                // Singleton用getInstance()メソッド呼び出しを試みる
                // 指定された名称にgetInstance()メソッドが無い場合、エラーとせず通常のインスタンス生成へ移る
                try {
                    // getDeclaredMethod finds only methods declared in this class itself, not
                    // inherited ones. A null parameter list selects the no-argument overload.
                    getInstanceMethod = confExecuterClass.getDeclaredMethod("getInstance",null);
                    // invoke with a null target works only for a static method. A non-static
                    // getInstance throws NullPointerException here; the Throwable branch logs it
                    // and creation falls back to the constructor.
                    confInstance = getInstanceMethod.invoke(null,null);
                } catch (NoSuchMethodException ex) {
                    // getInstanceが定義されていない場合
                } catch (Throwable T) {
                    Log.addLog(1, executerName + ".getInstance()でエラーが発生しました。");
                    Log.addLog(1, T);
                }

                // getInstanceが存在しなかった場合
                if (confInstance == null) {
                    // インスタンスの生成
                    confInstance = confExecuterClass.newInstance();
                }

                // ConfirmedExecutor へキャスト
                ConfirmedExecuter executer = (ConfirmedExecuter) confInstance;
                // BACnet Manager に登録
                bacnet.addConfirmedExecuter(key, executer);
                TRACE.println("Add executer " + executer.toString());
            } catch (ClassCastException cce) {
                // An object of the wrong type is reported and skipped, whether it came from
                // getInstance or from the constructor.
                Log.addLog(1, executerName + "は、ConfirmedExecuterではありません。Executerへ登録できませんでした。");
                continue;
            } catch (Throwable T) {
                Log.addLog(1, executerName + "のインスタンス生成でエラーが発生しました。");
                Log.addLog(1, T);
                continue;
            }
        }

        // Unconfirmed services go through the same steps as the confirmed loop above, casting to
        // UnconfirmedExecuter and registering with addUnconfirmedExecuter.
        Hashtable addUnconfService = prop.getAddUnconfService();

        Enumeration enumAddUnconf = addUnconfService.keys();
        while (enumAddUnconf.hasMoreElements()) {
            Integer key = (Integer) enumAddUnconf.nextElement();
            String executerName = (String) addUnconfService.get(key);

            Class unconfExecuterClass = null;
            Object unconfInstance = null;
            try {
                // Executor クラス を読み込む
                unconfExecuterClass = Class.forName(executerName);
            } catch (ClassNotFoundException e) {
                Log.addLog(1, executerName + "が見つかりませんでした。Executerへ登録できませんでした。");
                continue;
            } catch (Throwable T) {
                Log.addLog(1, executerName + "の参照時にエラーが発生しました。");
                Log.addLog(1, T);
                continue;
            }

            try {
                java.lang.reflect.Method getInstanceMethod = null;
                // Singleton用getInstance()メソッド呼び出しを試みる
                // 指定された名称にgetInstance()メソッドが無い場合、エラーとせず通常のインスタンス生成へ移る
                try {
                    getInstanceMethod = unconfExecuterClass.getDeclaredMethod("getInstance",null);
                    unconfInstance = getInstanceMethod.invoke(null,null);
                } catch (NoSuchMethodException ex) {
                    // getInstanceが定義されていない場合
                } catch (Throwable T) {
                    Log.addLog(1, executerName + ".getInstance()でエラーが発生しました。");
                    Log.addLog(1, T);
                }

                // getInstanceが存在しなかった場合
                if (unconfInstance == null) {
                    // インスタンスの生成
                    unconfInstance = unconfExecuterClass.newInstance();
                }

                // UnconfirmedExecuter へキャスト
                UnconfirmedExecuter executer = (UnconfirmedExecuter) unconfInstance;
                // BACnet Manager に登録
                bacnet.addUnconfirmedExecuter(key, executer);
                TRACE.println("Add executer " + executer.toString());
            } catch (ClassCastException cce) {
                Log.addLog(1, executerName + "は、UnconfirmedExecuterではありません。Executerへ登録できませんでした。");
                continue;
            } catch (Throwable T) {
                Log.addLog(1, executerName + "のインスタンス生成でエラーが発生しました。");
                Log.addLog(1, T);
                continue;
            }
        }

    }

    //------------------------------
    //  BACnetManager アクセス
    //------------------------------

    /**
     * BACnetスタックをonlineにします｡
     */
    public void online() {
        // The constructor does not call online, so the stack built in initDevice goes online only
        // through this method.
        bacnet.online();
    }

    /**
     * BACnetスタックをofflineにします｡
     */
    public void offline() {
        bacnet.offline();
    }

    /**
     * BACnetマネージャを参照します｡
     * <p>
     * @return BACnetマネージャ
     */
    public BACnetManager getBACnetManager() {
        return bacnet;
    }

    /**
     * BACnetオブジェクトマネージャを参照します｡
     * <p>
     * @return BACnetオブジェクトマネージャ
     */
    public BACnetObjectManager getBACnetObjectManager() {
        return objmgr;
    }

    //------------------------------
    //  Address
    //------------------------------

    /**
     * 装置デバイス番号からAddressを取得します｡
     * <p>
     *  @param deviceNo 装置デバイス番号
     *  @return Address BACnet通信アドレス
     *  @exception UnknownHostException ホストが見つからない場合
     */
    public Address getAddress(int deviceNo) throws UnknownHostException {
        // Reads the static binding table. A number with no binding throws UnknownHostException
        // whose message is "DEV-" followed by the number; for example, device 1234 gives
        // "DEV-1234".
        Address adr = Address.getAddress(deviceNo);
        if (adr == null) {
            throw new UnknownHostException("DEV-" + deviceNo);
        } else {
            return adr;
        }
    }

    /**
     * IPアドレスからAddressを取得します｡
     * <p>
     *  @param host ホスト
     *  @return Address BACnet通信アドレス
     *  @exception UnknownHostException ホストが見つからない場合
     */
    public Address getAddress(String host) throws UnknownHostException {
        // This form always uses port 47808, the standard BACnet/IP port, and ignores the
        // configured listening ports.
        return new BACnetIPAddress(host, 47808);
    }

    /**
     * IP及びポート番号からAddressを取得します｡
     * <p>
     *  @param host ホスト名
     *  @param port ポート番号
     *  @return Address BACnet通信アドレス
     *  @exception UnknownHostException ホストが見つからない場合
     */
    public BACnetIPAddress getAddress(String host, int port) throws UnknownHostException {
        // Only negative ports are rejected here, and they raise IllegalArgumentException rather
        // than the declared UnknownHostException.
        if (port < 0) {
            throw new IllegalArgumentException("Port out of range:" + port);
        }
        return new BACnetIPAddress(host, port);
    }

    /**
     * IP及びポート番号からAddressを取得します｡
     * <p>
     *  @param host ホスト名
     *  @param port ポート番号
     *  @return Address BACnet通信アドレス
     *  @exception UnknownHostException ホストが見つからない場合
     */
    public Address getAddress(String host, short port) throws UnknownHostException {
        // The mask undoes sign extension, so a short holding a port above 32767 becomes the
        // unsigned port number. For example, (short) 0xBAC0 is -17728, and masking gives 47808.
        int portInt = (int) port & 0xffff;
        return new BACnetIPAddress(host, portInt);
    }

    /**
     * ブロードキャストアドレスを取得します｡
     * <p>
     * @return Address ブロードキャストのBACnet通信アドレス
     */
    public Address getBroadcastAddress() {
        // The cast depends on initDevice having registered a BACnetIPDeviceObject as the manager's
        // device object.
        return ((BACnetIPDeviceObject) this.getBACnetManager().getDeviceObject()).getBroadcastAddress();
    }

    //------------------------------
    //  デバイスリーダー アクセス
    //------------------------------


    /**
     * Addressから装置デバイス番号を取得します｡
     * <p>
     *  @param adr BACnet通信アドレス
     *  @return int 装置デバイス番号
     *  @exception UnknownHostException 装置が定義されていない場合
     *  @see #getDeviceInfo
     */
    public int toDeviceNo(Address adr) throws UnknownHostException {

        return deviceReader.toDeviceNo(adr);
    } // toDeviceNo


    /**
     * 定義されている全装置の装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getDevices(boolean)
     */
    public int[] getDevices() {

        // The no-argument device list methods pass true, so by default they leave out the local
        // device; pass false to include it.
        return this.getDevices(true);
    } // getDevices

    /**
     * 定義されている全装置の装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getDevices()
     */
    public int[] getDevices(boolean remote) {

        return deviceReader.getDevices(remote);
    } // getDevices


    /**
     * 定義されている全TOSHIBA装置の装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getToshibaDevices(boolean)
     */
    public int[] getToshibaDevices() {

        return this.getToshibaDevices(true);
    } // getToshibaDevices

    /**
     * 定義されている全TOSHIBA装置の装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getToshibaDevices()
     */
    public int[] getToshibaDevices(boolean remote) {

        return deviceReader.getToshibaDevices(remote);
    } // getToshibaDevices


    /**
     * 定義されているLCSの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getLCSDevices(boolean)
     */
    public int[] getLCSDevices() {

        return this.getLCSDevices(true);
    } // getLCSDevices

    /**
     * 定義されているLCSの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getLCSDevices()
     */
    public int[] getLCSDevices(boolean remote) {

        return this.getDevicesByType(remote, "LCS");
    } // getLCSDevices


    /**
     * 定義されているHISの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getHISDevices(boolean)
     */
    public int[] getHISDevices() {

        return this.getHISDevices(true);
    } // getHISDevices

    /**
     * 定義されているHISの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getHISDevices()
     */
    public int[] getHISDevices(boolean remote) {

        return this.getDevicesByType(remote, "HIS");
    } // getHISDevices


    /**
     * 定義されているGFSの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getGFSDevices(boolean)
     */
    public int[] getGFSDevices() {

        // GFS requests are answered by the GCS lookup. Through the fallback there, they return GCS
        // devices whenever any exist, and GFS devices only when there are none.
        return this.getGCSDevices();
    } // getGFSDevices

    /**
     * 定義されているGFSの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getGFSDevices()
     */
    public int[] getGFSDevices(boolean remote) {

        return this.getGCSDevices(remote);
    } // getGFSDevices


    /**
     * 定義されているGCSの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getGCSDevices(boolean)
     */
    public int[] getGCSDevices() {
        int[] answer;
        // Asks for type "GCS" first and falls back to "GFS" only if that gives null or an empty
        // array. For example, a definition with only GFS devices 10 and 11 yields [10, 11], while
        // GCS device 5 plus GFS device 10 yields only [5].
        answer = this.getDevicesByType(true, "GCS");
        if (null == answer || answer.length <= 0) {
            // 互換性の為にGFSも対応
            answer = this.getDevicesByType(true, "GFS");
        }
        return answer;
    } // getGCSDevices

    /**
     * 定義されているGCSの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getGCSDevices()
     */
    public int[] getGCSDevices(boolean remote) {
        int[] answer;
        answer = this.getDevicesByType(remote, "GCS");
        // Same fallback as the no-argument form, with remote passed through. sendHistMessage calls
        // this with false, so the local device can be the first entry.
        if (null == answer || answer.length <= 0) {
            // 互換性の為にGFSも対応
            answer = this.getDevicesByType(remote, "GFS");
        }
        return answer;
    } // getGCSDevices


    /**
     * 定義されているGWSの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getGWSDevices(boolean)
     */
    public int[] getGWSDevices() {

        return this.getGWSDevices(true);
    } // getGWSDevices

    /**
     * 定義されているGWSの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getGWSDevices()
     */
    public int[] getGWSDevices(boolean remote) {

        return this.getDevicesByType(remote, "GWS");
    } // getGWSDevices


    /**
     * 定義されているIcontの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getIcontDevices(boolean)
     */
    public int[] getIcontDevices() {

        return this.getIcontDevices(true);
    } // getIcontDevices

    /**
     * 定義されているIcontの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getIcontDevices()
     */
    public int[] getIcontDevices(boolean remote) {

        return this.getDevicesByType(remote, "Icont");
    } // getIcontDevices


    /**
     * 定義されているHIMの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getHIMDevices(boolean)
     */
    public int[] getHIMDevices() {

        return this.getHIMDevices(true);
    } // getHIMDevices

    /**
     * 定義されているHIMの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getHIMDevices()
     */
    public int[] getHIMDevices(boolean remote) {

        return this.getDevicesByType(remote, "HIM");
    } // getHIMDevices


    /**
     * 定義されているBASMの装置デバイス番号の配列を取得します｡
     * <p>
     *  @return 装置デバイス番号の配列
     *  @see #getBASMDevices(boolean)
     */
    public int[] getBASMDevices() {

        return this.getBASMDevices(true);
    } // getBASMDevices

    /**
     * 定義されているBASMの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @return 装置デバイス番号の配列
     *  @see #getBASMDevices()
     */
    public int[] getBASMDevices(boolean remote) {

        return this.getDevicesByType(remote, "BASM");
    } // getBASMDevices


    /**
     * 定義されている指定された装置種別の装置デバイス番号の配列を取得します｡
     * <p>
     *  @param strType 装置種別
     *  @return 装置デバイス番号の配列
     *  @see #getDevicesByType(boolean, String)
     */
    public int[] getDevicesByType(String strType) {

        return this.getDevicesByType(true, strType);
    } // getDevicesByType

    /**
     * 定義されている指定された装置種別の装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @param strType 装置種別
     *  @return 装置デバイス番号の配列
     *  @see #getDevicesByType(String)
     */
    public int[] getDevicesByType(boolean remote, String strType) {

        return deviceReader.getDevicesByType(remote, strType);
    } // getDevicesByType


    /**
     * 定義されている指定された対応パッケージの装置デバイス番号の配列を取得します｡
     * remoteがtrueの場合、自装置は取得対象から除かれます｡
     * <p>
     *  @param remote 自装置を除く場合はtrue
     *  @param nPackage 対応パッケージ
     *  @return 装置デバイス番号の配列
     *  @see #getDevicesByType(String)
     */
    public int[] getDevicesBySupportPackage(boolean remote, int nPackage) {

        return deviceReader.getDevicesBySupportPackage(remote, nPackage);
    } // getDevicesBySupportPackage


    /**
     * 装置デバイス番号からDeviceInfoを取得します｡
     * <p>
     *  @param deviceNo 装置デバイス番号
     *  @return DeviceInfo 装置情報オブジェクト
     *  @exception UnknownHostException 装置が定義されていない場合
     *  @see #getDeviceInfo
     */
    public DeviceInfo getDeviceInfo(int deviceNo) throws UnknownHostException {
        return deviceReader.getDeviceInfo(deviceNo);
    } // getDeviceInfo


    /**
     * Addressから装置情報オブジェクトを取得します｡
     * <p>
     *  @param adr BACnet通信アドレス
     *  @return DeviceInfo 装置情報オブジェクト
     *  @exception UnknownHostException 装置が定義されていない場合
     *  @see #getDeviceInfo
     */
    public DeviceInfo getDeviceInfo(Address adr) throws UnknownHostException {

        return deviceReader.getDeviceInfo(adr);
    } // getDeviceInfo


    /**
     * 定義されている全ての装置デバイス情報オブジェクトを取得します｡
     * <p>
     *  @return DeviceInfo 装置デバイス情報配列
     */
    public DeviceInfo[] getAllDevices() {
        return deviceReader.getAllDevices();
    }


    /**
     * 自装置の装置デバイス情報オブジェクトを取得します｡
     * <p>
     *  @return DeviceInfo 装置デバイス情報
     */
    public DeviceInfo getLocalDevice() {
        return deviceReader.getLocalDevice();
    }

    /**
     * 自装置の装置デバイス番号を参照します｡
     * <p>
     * @return 装置デバイス番号
     */
    public int getLocalDeviceNo() {
        return deviceReader.getLocalDeviceNo();
    }

    /**
     * 自装置のデバイス名を参照します｡
     * <p>
     * @return デバイス名
     */
    public String getLocalDeviceName() {
        return deviceReader.getLocalDeviceName();
    }

    /**
     * 自装置の装置種別を参照します｡
     * <p>
     * @return 装置種別
     */
    public String getLocalDeviceType() {
        return deviceReader.getLocalDeviceType();
    }

    /**
     * ローカルデバイス番号がデバイス定義から設定されているかを参照します｡
     * <p>
     * @return 設定されている場合はtrue、ゲストデバイス番号の場合はfalse
     */
    public boolean isObjectIDSet() {
        // A local number equal to DeviceInfo's guest number is taken to mean the definition file
        // did not supply one.
        return deviceReader.getLocalDeviceNo() != DeviceInfo.getGuestDeviceNo();
    }


    /**
     * 装置デバイス番号からデバイス名を取得します｡
     * <p>
     *  @param deviceNo 装置デバイス番号
     *  @return String デバイス名
     *  @exception UnknownHostException 装置が定義されていない場合
     */
    public String getDeviceName(int deviceNo) throws UnknownHostException {
        return deviceReader.getDeviceName(deviceNo);
    }

    /**
     * 装置デバイス番号から装置種別を取得します｡
     * <p>
     *  @param deviceNo 装置デバイス番号
     *  @return String 装置種別
     *  @exception UnknownHostException 装置が定義されていない場合
     *  @see #getLocalDeviceNo
     */
    public String getDeviceType(int deviceNo) throws UnknownHostException {
        return deviceReader.getDeviceType(deviceNo);
    }


    public boolean isToshibaDevice(int deviceNo) throws UnknownHostException {
        return deviceReader.isToshibaDevice(deviceNo);
    }


    //------------------------------
    //  その他
    //------------------------------

    /**
     * Addressクラスに埋め込まれたIPアドレスを取得します。
     * <p>
     *  @param adr BACnet/IPの通信アドレス
     *  @return String 埋め込まれたIPアドレスをString形式に加工したもの
     */
    public String getIPAddress(Address adr) {
        // Works only for BACnet/IP addresses; any other Address subtype makes the cast throw
        // ClassCastException. The result is the numeric host address in text form, not a resolved
        // name.
        return ((BACnetIPAddress) adr).inet_addr.getHostAddress();
    }

    //-----------------------
    //  confirmed request系サービス
    //-----------------------

    /**
     * confirmedリクエストを送信します｡
     * <p>
     * @param address 送信先アドレス
     * @param req 送信データ
     * @param ack ACKリスナ
     * @exception BACnetException BACnetエラー
     */
    public void sendConfirmedRequest(
        Address address,
        BACnetConfirmedServiceRequest req,
        BACnetACKListener ack)
        throws BACnetException {

        this.getBACnetManager().sendConfirmedRequest(address, req, ack);
    } // sendConfirmedRequest


    //-----------------------
    //  unconfirmed request系サービス
    //-----------------------

    /**
     * unconfirmedリクエストを送信します｡
     * <p>
     * @param req 送信データ
     * @exception BACnetException BACnetエラー
     */
    public void sendUnconfirmedRequest(BACnetUnconfirmedServiceRequest req) throws BACnetException {

        // Without a destination, the request goes to the broadcast address set up in initDevice.
        sendUnconfirmedRequest(getBroadcastAddress(), req);
    } // sendUnconfirmedRequest

    /**
     * unconfirmedリクエストを送信します｡
     * <p>
     * @param address 送信先アドレス
     * @param req 送信データ
     * @exception BACnetException BACnetエラー
     */
    public void sendUnconfirmedRequest(
        Address address,
        BACnetUnconfirmedServiceRequest req)
        throws BACnetException {

        this.getBACnetManager().sendUnconfirmedRequest(address, req);
    } // sendUnconfirmedRequest


    /**
     * unconfirmed requestを自デバイスへ送信します｡
     * <p>
     * @param req 送信するrequest
     * @exception BACnetException 自デバイスのアドレスが無い場合
     */
    public void sendUnconfirmedRequestToLocal(BACnetUnconfirmedServiceRequest req) throws BACnetException {
        try {
            // Needs a binding for the local device number. Without one, the UnknownHostException
            // becomes a BACnetException that wraps the original message, for example
            // "UnknownHostException(DEV-1234)".
            sendUnconfirmedRequest(getAddress(getLocalDeviceNo()), req);
        } catch (UnknownHostException ex) {
            throw new BACnetException("UnknownHostException(" + ex.getMessage() + ")");
        }
    } // sendUnconfirmedRequestToLocal

    //-----------------------
    //  ConfirmedAck系サービス
    //-----------------------

    public void sendSimpleAckedConfirmedRequest(Address address, BACnetConfirmedServiceRequest req)
        throws BACnetException {

        this.getBACnetManager().sendSimpleAckedConfirmedRequest(address, req);
    }

    public BACnetConfirmedServiceACK sendComplexAckedConfirmedRequest(
        Address address,
        BACnetConfirmedServiceRequest req)
        throws BACnetException {

        return this.getBACnetManager().sendComplexAckedConfirmedRequest(address, req);
    } // sendComplexAckedConfirmedRequest


    /**
     * Runs the request in-process instead of through the manager's send path. The executer
     * registered for the request's service tag is called directly, with the local device's address
     * as the source. Returns null when no executer is registered for that tag rather than
     * throwing. The executer runs while the manager's lock is held, so other code that
     * synchronizes on the manager waits until it returns.
     */
    public BACnetConfirmedServiceACK sendComplexAckedConfirmedRequestToLocal(
        BACnetConfirmedServiceRequest req)
        throws BACnetException {

        BACnetManager manager = this.getBACnetManager();
        synchronized (manager) {
            ConfirmedExecuter exe = manager.getConfirmedExecuter(req.serviceTag());
            if (exe == null) {
                return null;
            }

            try {
                int localDeviceNo = getLocalDeviceNo();
                Address address = this.getAddress(localDeviceNo);
                return exe.execute(address, req);
            } catch (UnknownHostException ex) {
                throw new BACnetException("UnknownHostException(" + ex.getMessage() + ")");
            }
        }
    } // sendComplexAckedConfirmedRequestToLocal


    //---------------------------------------
    //  AlarmEvent関連
    //---------------------------------------

    /**
     * アラームイベントリスナが対象とする装置デバイス番号配列と、通知タイプを
     * 指定し、アラームイベントリスナを登録します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetDeviceNos 監視対象装置デバイス番号配列
     * @param alarmTypeFlag 通知タイプ (0, 1, 2 のいずれか)
     * @exception IllegalArgumentException 通知タイプが不正な場合
     */
    public void addAlarmListener(AlarmListener listener, int[] targetDeviceNos, int alarmTypeFlag) {
        // Only 0, 1 and 2 are accepted. Any other value, such as 3, throws before the eventer is
        // touched, so no partial registration happens.
        if (alarmTypeFlag != 1 &&
            alarmTypeFlag != 0 &&
            alarmTypeFlag != 2) {
            throw new IllegalArgumentException("Illegal argument : type=" + alarmTypeFlag);
        }
        addAlarmListener(listener, targetDeviceNos, new BACnetNotifyType(alarmTypeFlag));
    }

    /**
     * アラームイベントリスナが対象とする装置デバイス番号配列と、通知タイプを
     * 指定し、アラームイベントリスナを登録します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetDeviceNos 監視対象装置デバイス番号配列
     * @param alarmTypeFlag 通知タイプ
     */
    public void addAlarmListener(AlarmListener listener, int[] targetDeviceNos, BACnetNotifyType alarmTypeFlag) {
        alarmEventer.addAlarmListener(listener, targetDeviceNos, alarmTypeFlag);
    }

    /**
     * 装置デバイス番号配列と通知タイプを指定し、アラームイベントリスナの登録を解除します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetDeviceNos 監視対象装置デバイス番号配列
     * @param alarmTypeFlag 通知タイプ (0, 1, 2 のいずれか)
     * @exception IllegalArgumentException 通知タイプが不正な場合
     */
    public void removeAlarmListener(AlarmListener listener, int[] targetDeviceNos, int alarmTypeFlag) {
        // Same value check as addAlarmListener, so an invalid flag removes nothing.
        if (alarmTypeFlag != 1 &&
            alarmTypeFlag != 0 &&
            alarmTypeFlag != 2) {
            throw new IllegalArgumentException("Illegal argument : type=" + alarmTypeFlag);
        }
        removeAlarmListener(listener, targetDeviceNos, new BACnetNotifyType(alarmTypeFlag));
    }

    /**
     * 装置デバイス番号配列と通知タイプを指定し、アラームイベントリスナの登録を解除します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetDeviceNos 監視対象装置デバイス番号配列
     * @param alarmTypeFlag 通知タイプ
     */
    public void removeAlarmListener(AlarmListener listener, int[] targetDeviceNos, BACnetNotifyType alarmTypeFlag) {
        alarmEventer.removeAlarmListener(listener, targetDeviceNos, alarmTypeFlag);
    }

    /**
     * 監視対象オブジェクトを指定し、アラームイベントリスナを登録します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetObjectId 監視対象BACnetオブジェクトの参照
     */
    public void addAlarmListener(AlarmListener listener, BACnetDeviceObjectReference targetObjectId) {
        alarmEventer.addAlarmListener(listener, targetObjectId);
    }

    /**
     * 監視対象オブジェクトを指定し、アラームイベントリスナを登録します｡
     * <p>
     * @param listener アラームイベントリスナ
     * @param targetDeviceNo 監視対象装置デバイス番号
     * @param targetObjectId 監視対象BACnetオブジェクトのObjectIdentifier
     */
    public void addAlarmListener(AlarmListener listener, int targetDeviceNo, BACnetObjectIdentifier targetObjectId) {
        alarmEventer.addAlarmListener(listener, targetDeviceNo, targetObjectId);
    }

    /**
     * 監視対象オブジェクトを指定し、アラームリスナの登録を解除します｡
     * @param listener アラームリスナ
     * @param targetObjectId 監視対象BACnetオブジェクトの参照
     */
    public void removeAlarmListener(AlarmListener listener, BACnetDeviceObjectReference targetObjectId) {
        alarmEventer.removeAlarmListener(listener, targetObjectId);
    }

    /**
     * 監視対象オブジェクトを指定し、アラームリスナの登録を解除します｡
     * @param listener アラームリスナ
     * @param targetDeviceNo 監視対象装置デバイス番号
     * @param targetObjectId 監視対象BACnetオブジェクト
     */
    public void removeAlarmListener(AlarmListener listener, int targetDeviceNo, BACnetObjectIdentifier targetObjectId) {
        alarmEventer.removeAlarmListener(listener, targetDeviceNo, targetObjectId);
    }

    /**
     * アラーム通知をします｡
     * 登録されたアラームリスナへイベントを通知します。
     * <p>
     * @param event 受信したBACnetイベント
     */
    public void fireAlarmEvented(ConfirmedEventNotificationRequest event) {
        alarmEventer.fireAlarmEvented(event);
    }

    /**
     * アラーム通知をします｡
     * 登録されたアラームリスナへイベントを通知します。
     * <p>
     * @param event 受信したBACnetイベント
     */
    public void fireAlarmEvented(UnconfirmedEventNotificationRequest event) {
        alarmEventer.fireAlarmEvented(event);
    }

    /**
     * アラームを送信します。
     * 受信アラームを各Appletに転送し、登録されたアラームリスナへ通知します。
     * 
     * @param unconfirmedEventNotificationRequest 送信アラーム
     */
    public void sendAlarmWindowAndApplet(UnconfirmedEventNotificationRequest unconfirmedEventNotificationRequest) {

        // アラームをAppletに送信
        // 但し、自分自身がアプレットの場合とGIGABINEの場合は送信しない
        if (BuildacUtil.isApplet() == false &&
            BuildacUtil.isGIGABINE() == false) {
            // Forwarding to applets is skipped when this process is itself an applet or when the
            // second mode check in the utility class is true. Local listeners are notified in
            // every case, after any forwarding.
            AppletSender.sendToApplet(unconfirmedEventNotificationRequest);
        }
        fireAlarmEvented(unconfirmedEventNotificationRequest);
    }


    //---------------------------------------
    //  CustomAlarmEvent関連
    //---------------------------------------

    /**
     * カスタムアラームリスナを登録する
     * @param listener カスタムアラームイベントリスナ
     */
    public void addCustomAlarmListener(CustomAlarmListener listener) {
        customAlarmEventer.addCustomAlarmListener(listener);
    }

    /**
     * 指定したカスタムアラームリスナのリスナ登録を解除する
     * @param listener カスタムアラームイベントリスナ
     */
    public void removeCustomAlarmListener(CustomAlarmListener listener) {
        customAlarmEventer.removeCustomAlarmListener(listener);
    }

    public void fireCustomAlarmEvented(ConfirmedCustomAlarmEventRequest request) {
        customAlarmEventer.fireCustomAlarmEvented(request);
    }

    public void fireCustomAlarmEvented(UnconfirmedCustomAlarmEventRequest request) {
        customAlarmEventer.fireCustomAlarmEvented(request);
    }

    public void fireCustomAlarmEvented(CustomAlarmEventItem[] items) {
        customAlarmEventer.fireCustomAlarmEvented(items);
    }


    //---------------------------------------
    //   COVEvent関連
    //---------------------------------------

    /**
     * COVリスナを登録する
     * <p>
     * @param listener COVイベントリスナ
     * @param targetObjectId 監視対象BACnetオブジェクトの参照
     */
    public void addCOVListener(COVListener listener, BACnetDeviceObjectReference targetObjectId) {
        covEventer.addCOVListener(listener, targetObjectId);
    }

    /**
     * COVリスナを登録する
     * <p>
     * @param listener COVイベントリスナ
     * @param targetDeviceNo 監視対象装置デバイス番号
     * @param targetObjectId 監視対象BACnetオブジェクトのObjectIdentifier
     */
    public void addCOVListener(COVListener listener, int targetDeviceNo, BACnetObjectIdentifier targetObjectId) {
        covEventer.addCOVListener(listener, targetDeviceNo, targetObjectId);
    }

    /**
     * COVリスナを登録する
     * @param listener COVイベントリスナ
     */
    public void addCOVListener(COVListener listener) {
        covEventer.addCOVListener(listener);
    }

    /**
     * 指定した登録COVリスナのリスナ登録を解除する
     * @param listener COVイベントリスナ
     * @param targetObjectId 監視対象BACnetオブジェクトの参照
     */
    public void removeCOVListener(COVListener listener, BACnetDeviceObjectReference targetObjectId) {
        covEventer.removeCOVListener(listener, targetObjectId);
    }

    /**
     * 指定した登録COVリスナのリスナ登録を解除する
     * @param listener COVイベントリスナ
     * @param targetDeviceNo 監視対象装置デバイス番号
     * @param targetObjectId 監視対象BACnetオブジェクトのObjectIdentifier
     */
    public void removeCOVListener(COVListener listener, int targetDeviceNo, BACnetObjectIdentifier targetObjectId) {
        covEventer.removeCOVListener(listener, targetDeviceNo, targetObjectId);
    }

    /**
     * 指定した登録COVリスナのリスナ登録を解除する
     * @param listener COVイベントリスナ
     */
    public void removeCOVListener(COVListener listener) {
        covEventer.removeCOVListener(listener);
    }

    /**
     * COV通知をします｡
     * 登録されたCOVリスナへイベントを通知します。
     * <p>
     * @param cov 受信したBACnetCOVメッセージ
     */
    public void fireCOVEvented(ConfirmedCOVNotificationRequest cov) {
        covEventer.fireCOVEvented(cov);
    }

    /**
     * COV通知をします｡
     * 登録されたCOVリスナへイベントを通知します。
     * <p>
     * @param cov 受信したBACnetCOVメッセージ
     */
    public void fireCOVEvented(UnconfirmedCOVNotificationRequest cov) {
        covEventer.fireCOVEvented(cov);
    }


    //---------------------------------------
    //   ExternalModeEvent関連
    //---------------------------------------

    /**
     * ExternalModeリスナを登録する。
     *
     * @param listener ExternalModeイベントリスナ
     * @see com.selletor.BUILDAC.bacnet.bacutil.ExternalModeEventer#fireExternalModeEvented(ExternalModeNotificationRequest)
     */
    public void addExternalModeListener(ExternalModeListener listener) {
        externalModeEventer.addExternalModeListener(listener);
    }

    /**
     * 指定した登録ExternalModeリスナのリスナ登録を解除する
     * <p>
     * @param listener ExternalModeイベントリスナ
     */
    public void removeExternalModeListener(ExternalModeListener listener) {
        externalModeEventer.removeExternalModeListener(listener);
    }

    /**
     * ExternalModeEventが起こったことを登録された各リスナに通知する。
     *
     * @param exm エクスターナルモードの状態変化通知リクエストによるイベント
     */
    public void fireExternalModeEvented(ExternalModeNotificationRequest exm) {
        externalModeEventer.fireExternalModeEvented(exm);
    }


    //---------------------------------------
    //   I-Am/Who-Is受信、デバイス構成変化
    //---------------------------------------

    public void addIAmListener(IAmListener listener) {
        // Listeners are kept in a plain vector in the order added. Adding the same listener twice
        // makes it be called twice for each I-Am.
        vecIAmListener.addElement(listener);
    }

    /**
     * 受信したI-Amをリスナーに通知します｡
     */
    public void fireIAmReceived(Address from, IAmRequest req) {
        // Notification walks a shallow copy of the vector, so a listener that adds or removes
        // listeners during its callback does not disturb this pass; the change takes effect from
        // the next notification. An exception thrown by a listener ends the loop and reaches the
        // caller, so later listeners are not called.
        Enumeration e = ((Vector) vecIAmListener.clone()).elements();
        while (e.hasMoreElements()) {
            ((IAmListener) e.nextElement()).serviceReceived(from, req);
        }
    }

    public void addWhoIsListener(WhoIsListener listener) {
        vecWhoIsListener.addElement(listener);
    }

    public void removeWhoIsListener(WhoIsListener listener) {
        vecWhoIsListener.removeElement(listener);
    }

    /**
     * 受信したWho-Isをリスナーに通知します｡
     */
    public void fireWhoIsReceived(Address from, WhoIsRequest req) {
        // Dispatches over a copy in the same way as fireIAmReceived, with the same effect of
        // listener changes and exceptions.
        Enumeration e = ((Vector) vecWhoIsListener.clone()).elements();
        while (e.hasMoreElements()) {
            ((WhoIsListener) e.nextElement()).serviceReceived(from, req);
        }
    }

    public void addDeviceChangeListener(DeviceChangeListner listener) {
        vecDeviceChangeListener.addElement(listener);
    }

    //---------------------------------------
    //   タイマー同期
    //---------------------------------------

    public void setTimeSynchronized(boolean synchronizedflag) {
        bTimeSynchronized = synchronizedflag;
    }

    public boolean isTimeSynchronized() {
        return bTimeSynchronized;
    }

    //---------------------------------------
    //   サーチ
    //---------------------------------------
    /**
     * オブジェクトタイプを指定して、オブジェクト番号を検索するサービスリクエストを作成する。
     * @param type 検索対象オブジェクトタイプ
     * @return 作成された検索リクエスト
     */
    public BACnetConfirmedServiceRequest searchByObjectType(BACnetObjectType type) {
        // Only builds the request. It can be sent with sendComplexAckedConfirmedRequest, whose ACK
        // type is what getSearchResults accepts.
        return SearchObject.searchByObjectType(type);
    }

    /**
     * 検索要求に対するACKからオブジェクト番号を取得する。
     *
     * @param confACK 検索要求に対するACK
     * @return 各オブジェクトのObjectID
     * @exception BACnetException ReadPropertyConditionalACK以外の場合
     */
    public BACnetObjectIdentifier[] getSearchResults(BACnetConfirmedServiceACK confACK) throws BACnetException {
        // Any ACK that is not a ReadPropertyConditionalACK, including null, throws
        // BACnetException.
        if (confACK instanceof ReadPropertyConditionalACK) {
            return getSearchResults((ReadPropertyConditionalACK) confACK);
        } else {
            throw new BACnetException("検索要求に対応した応答ではありません");
        }
    }

    /**
     * 検索要求に対するACKからオブジェクト番号を取得する。
     *
     * @param rpca 検索要求に対するACK
     * @return 各オブジェクトのObjectID
     * @exception BACnetException 取得に失敗した場合
     */
    public BACnetObjectIdentifier[] getSearchResults(ReadPropertyConditionalACK rpca) throws BACnetException {
        return SearchObject.getObjectIdentifiers(rpca);
    }


    /**
     * 履歴メッセージをGCSに向けて送信します。
     * GCSが登録されていない場合は送信しません。
     *
     * @param Division 種別
     * @param Class  履歴区分
     * @param Area   エリア
     * @param Room   ルーム
     * @param ObjectId 対象オブジェクトID
     * @param Note     補足情報
     * @param Detail   メッセージ
     * @param Source   メッセージ
     */
    public void sendHistMessage(String Division, String Class, String Area, String Room,
                                BACnetObjectIdentifier ObjectId,
                                String Note, String Detail, String Source) {
        // The shorter form passes an empty category and is otherwise the same call.
        sendHistMessage(Division, Class, Area, Room, "", ObjectId, Note, Detail, Source);
    }

    public void sendHistMessage(String Division, String Class, String Area, String Room,
                                String Category,
                                BACnetObjectIdentifier ObjectId,
                                String Note, String Detail, String Source) {

        Address address = null;
        // The GCS list is taken with the local device included. Only the first entry is used as
        // the destination.
        int devices[] = this.getGCSDevices(false);
        // The message goes only to the first entry of the list (GCS devices, or GFS devices when
        // there are no GCS devices). An empty or null list is logged at level 4 and the method
        // returns without sending.
        if ((devices == null) || (devices.length < 1)) {
            //-------------------------------------------------------------------
            // ＧＣＳが無ければ送信しない
            //-------------------------------------------------------------------
            Log.addLog(4, "GCSの登録が無いため履歴送信しません。");
            return;
        }

        try {
            // Applet以外で先頭のGCSが自装置の場合は、送信先アドレスをnullとする
            boolean bIsApplet = BuildacUtil.isApplet();

            int nDeviceNo = this.getLocalDeviceNo();
            // 送信元
            BACnetObjectIdentifier bacnetSrcObjectId = new BACnetObjectIdentifier(BACnetObjectType.device, nDeviceNo);

            // Outside an applet, when the first entry is the local device, address stays null and
            // EventSender receives null. Otherwise the first entry's bound address is looked up.
            // For example, with local device 100, the list [100, 200] passes null, [200, 100]
            // passes the address of 200, and in an applet both pass an address. The source is
            // always the local device object.
            if (bIsApplet == true || devices[0] != nDeviceNo) {
                // 自分以外のGCSが登録されている
                address = this.getAddress(devices[0]);
            }
            // 先頭のGCSにメッセージを送信
            EventSender.sendHistMessage(address, bacnetSrcObjectId,
                                        Division, Class, Area, Room, Category,
                                        ObjectId,
                                        Note, Detail, Source);

        } catch (java.net.UnknownHostException eEx) {
            // If the chosen device has no binding, getAddress throws; the exception is logged at
            // level 3 and nothing is sent.
            Log.addLog(3, eEx);
        }

    } //sendHistMessage


    /**
     * 複合イベントオブジェクト型のConfirmedEventNotificationメッセージを送信します。
     *
     * @param destinationDevice 送信先デバイスのAddress
     * @param SourceObjectID    送信元のObjectID
     * @param EventString       イベント文字列
     * @param EventType         通知タイプ
     * @param ackRequired       BACnetBoolean値
     * @param propertyId        プロパティ識別子
     * @param propertyArrayIndex Unsigned値
     * @param EventValues       イベント値
     * @param priority          Unsigned値
     */
    public void sendConfirmedComplexEvent(Address destinationDevice,
                                          BACnetObjectIdentifier SourceObjectID,
                                          CharacterString EventString,
                                          BACnetNotifyType EventType,
                                          BACnetBoolean ackRequired,
                                          BACnetPropertyIdentifier propertyId,
                                          Unsigned propertyArrayIndex,
                                          BACnetAny EventValues,
                                          Unsigned priority) {

        EventSender.sendConfirmedComplexEvent(destinationDevice, SourceObjectID,
                                              EventString,
                                              EventType,
                                              ackRequired,
                                              propertyId,
                                              propertyArrayIndex,
                                              EventValues,
                                              priority);

    } // sendConfirmedComplexEvent


    //---------------
    // エラー印刷
    //---------------

    public static void printErrored(String serviceName, Address adr, BACnetErrorPDU err) {
        // These static printers need no instance and hand each error, reject, abort, timeout or
        // exception straight to ErrorLogger with the service name and address.
        ErrorLogger.printErrored(serviceName, adr, err);
    }

    public static void printErrored(String serviceName, Address adr, BACnetErrorException err) {
        ErrorLogger.printErrored(serviceName, adr, err);
    }

    public static void printRejected(String serviceName, Address adr, BACnetRejectPDU rej) {
        ErrorLogger.printRejected(serviceName, adr, rej);
    }

    public static void printRejected(String serviceName, Address adr, BACnetRejectException rej) {
        ErrorLogger.printRejected(serviceName, adr, rej);
    }

    public static void printAborted(String serviceName, Address adr, BACnetAbortPDU abt) {
        ErrorLogger.printAborted(serviceName, adr, abt);
    }

    public static void printAborted(String serviceName, Address adr, BACnetAbortException abt) {
        ErrorLogger.printAborted(serviceName, adr, abt);
    }

    public static void printTimeout(String serviceName, Address adr) {
        ErrorLogger.printTimeout(serviceName, adr);
    }

    public static void printTimeout(String serviceName, Address adr, BACnetTimeoutException timeex) {
        ErrorLogger.printTimeout(serviceName, adr, timeex);
    }

    public static void printException(String serviceName, Address adr, BACnetException bex) {
        ErrorLogger.printException(serviceName, adr, bex);
    }

    public static void printException(String serviceName, BACnetException bex) {
        ErrorLogger.printException(serviceName, bex);
    }


    public void sendConfirmedCustomRequest(
        Address address,
        BACnetConfirmedCustomServiceRequest req,
        BACnetCustomACKListener ack) throws BACnetException {

        // Wraps the custom request in a confirmed private transfer: vendor id VENDOR_ID (98),
        // service number equal to the request's service tag, and the request itself as the
        // BACnetAny parameter block. The caller's listener is wrapped in a CustomResponseReceiver
        // before the manager sees it.
        this.getBACnetManager().sendConfirmedRequest(
            address, new ConfirmedPrivateTransferRequest(
            new Unsigned(VENDOR_ID),
            new Unsigned(req.serviceTag()),
            new BACnetAny(req)),
            new CustomResponseReceiver(ack));
    } // sendConfirmedCustomRequest


    public void sendUnconfirmedCustomRequest(BACnetUnconfirmedCustomServiceRequest req)  throws BACnetException {
        // Without a destination, the custom request is broadcast to the address set up in
        // initDevice.
        this.sendUnconfirmedCustomRequest(this.getBroadcastAddress(), req);
    } //sendUnconfirmedCustomRequest

    public void sendUnconfirmedCustomRequest(Address address, BACnetUnconfirmedCustomServiceRequest req)
        throws BACnetException {

        // Uses the same wrapping as the confirmed form but in an unconfirmed private transfer, so
        // there is no listener and no reply handling.
        this.getBACnetManager().sendUnconfirmedRequest(
            address, new UnconfirmedPrivateTransferRequest(
            new Unsigned(VENDOR_ID),
            new Unsigned(req.serviceTag()),
            new BACnetAny(req)));
    } // sendUnconfirmedCustomRequest


    public void sendSimpleAckedConfirmedCustomRequest(
        Address destination,
        BACnetConfirmedCustomServiceRequest req) throws BACnetException {

        // Wrapped the same way as sendConfirmedCustomRequest, but sent with the manager's
        // simple-ack path, which returns no result.
        this.getBACnetManager().sendSimpleAckedConfirmedRequest(
            destination, new ConfirmedPrivateTransferRequest(
            new Unsigned(VENDOR_ID),
            new Unsigned(req.serviceTag()),
            new BACnetAny(req)));
    } // sendSimpleAckedConfirmedCustomRequest


    public BACnetConfirmedCustomServiceACK sendComplexAckedConfirmedCustomRequest(
        Address destination,
        BACnetConfirmedCustomServiceRequest req)
        throws BACnetException {

        BACnetConfirmedServiceACK ack
            = this.getBACnetManager().sendComplexAckedConfirmedRequest(
                      destination, new ConfirmedPrivateTransferRequest(
                      new Unsigned(VENDOR_ID),
                      new Unsigned(req.serviceTag()),
                      new BACnetAny(req)));
        // The reply must be a ConfirmedPrivateTransferACK with a result block. The block is
        // decoded using the template CustomServicePDUFactory gives for the same service tag, then
        // cast to the custom ACK type. A missing block, or any other ACK type, raises
        // BACnetException; a null ACK gives the message "not ConfirmedPrivateTransferACK! null".
        if (ack instanceof ConfirmedPrivateTransferACK) {
            ConfirmedPrivateTransferACK result = (ConfirmedPrivateTransferACK) ack;
            if (result.resultBlock != null) {
                BACnetConfirmedCustomServiceACK type = CustomServicePDUFactory.getComplexAck(req.serviceTag());
                return (BACnetConfirmedCustomServiceACK) result.resultBlock.getAs(type);
            } else {
                throw new BACnetException("Custom Service ACK is null!");
            }
        } else {
            throw new BACnetException("not ConfirmedPrivateTransferACK! " + ack);
        }
    } //sendComplexAckedConfirmedCustomRequest


    /**
     * Follows the same in-process path as sendComplexAckedConfirmedRequestToLocal, but looks the
     * executer up in the custom table, where initDevice placed the confirmed alarm executer under
     * 2. No private-transfer wrapping is done, because the executer receives the custom request
     * directly. Returns null when no executer is registered for the tag, and the manager stays
     * locked while the executer runs.
     */
    public BACnetConfirmedCustomServiceACK sendComplexAckedConfirmedCustomRequestToLocal(
        BACnetConfirmedCustomServiceRequest req)
        throws BACnetException {

        BACnetManager manager = this.getBACnetManager();
        synchronized (manager) {
            ConfirmedCustomExecuter exe = manager.getConfirmedCustomExecuter(req.serviceTag());
            if (exe == null) {
                return null;
            }
            try {
                int localDeviceNo = getLocalDeviceNo();
                Address address = this.getAddress(localDeviceNo);
                return exe.execute(address, req);
            } catch (UnknownHostException ex) {
                throw new BACnetException("UnknownHostException(" + ex.getMessage() + ")");
            }
        }
    } // sendComplexAckedConfirmedCustomRequestToLocal

    /**
     * BACnetオブジェクトのタイプとオブジェクトのクラスを指定し、動的生成を登録します。
     * @param type BACnetオブジェクトタイプ
     * @param clazz  動的生成されるオブジェクトのクラス
     */
    public void supportDynamicCreation(BACnetObjectType type, Class clazz) {
        // Writes to the process-wide ObjectFactory map that initDevice filled with the package
        // object classes, then logs the mapping at level 4.
        ObjectFactory.getFactory().factoryMap.put(type, clazz);
        Log.addLog(4, "supportDynamicCreation: " + type + " " + clazz.getName());
    }

    /**
     * BACnetObjectを削除可能にします。
     *
     * @param object 削除可能にするBACnetObject
     */
    public void setDeletableObject(BACnetObject object) {
        // The one-argument form always makes the object deletable.
        this.setDeletableObject(object, true);
    }

    /**
     * BACnetObjectを削除可能にします。
     *
     * @param object 削除可能にするBACnetObject
     * @param bDeletable 削除可能にするならtrue、削除不可にするならfalse。
     */
    public void setDeletableObject(BACnetObject object, boolean bDeletable) {
        ObjectAccessControl accCon = object.getAccessControl();
        // If the object already has the expected access-control class, its flag is changed in
        // place. Otherwise its current access control is replaced by a new one built from the
        // object's type, and the flag is then set on that.
        if (accCon instanceof BuildacObjectAccessControl) {
            // 利用可能
        } else {
            accCon = new BuildacObjectAccessControl(object.getObjectType());
            object.setAccessControl(accCon);
        }
        ((BuildacObjectAccessControl) accCon).setDeletable(bDeletable);
    }


    //------------------------------------------------------------------------------------------
    // ダンプ作成リポータ
    //
    private class StackTraceReporter implements BACnetReporter {
        /**
         * Builds one log line with these parts: a fixed label for property 112 or the property's
         * tag string otherwise, the object id, the value or "null", the notify flag after "srv=",
         * and the sender after "from=" when one is known. Wrapping the text in a RuntimeException
         * records the stack trace at the point of this call, so the level-1 log entry shows which
         * call path reported the change.
         */
        public void propertyChanged(Address addr, BACnetObject obj, int prop, boolean notifyType, ASN1Encodable presentValue) throws BACnetException {
            StringBuffer sbfMsg = new StringBuffer();
            if (prop == 112) {
                sbfMsg.append("ｼｽﾃﾑｽﾃｰﾀｽ");
            } else {
                sbfMsg.append(BACnetPropertyIdentifier.tagString(prop));
            }
            sbfMsg.append("変化検出(");
            sbfMsg.append(WB_ObjectID.convertToString(obj.getObjectIdentifier()));
            sbfMsg.append(") ");
            if (presentValue != null) {
                sbfMsg.append(presentValue.stringValue());
            } else {
                sbfMsg.append("null");
            }
            sbfMsg.append(" srv=");
            sbfMsg.append(notifyType);
            if (addr != null) {
                sbfMsg.append(" from=");
                sbfMsg.append(addr.toString());
            }
            Log.addLog(1, new RuntimeException(sbfMsg.toString()));
        }
    }

}
