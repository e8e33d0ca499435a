/*
 * Tracks whether each BACnet device known to the control is alive, keeping one HostStatus per
 * device number in a shared table and telling registered AliveCheckInterface listeners whenever a
 * status changes. Status arrives through I-Am receipts, change-of-state alarms, SystemStatus COV
 * notifications, ReadProperty acknowledgements and timeouts, and periodic ReadPropertyMultiple
 * polls of child devices' virtual objects. Nearly all of these funnel into setStatus, which
 * updates the entry, dispatches the event and cascades to child devices. A background thread
 * either polls SystemStatus about once a minute or counts down hosts not heard from, depending on
 * whether _healthyVersion reports isIEIE2000. The table is serialized to a HostList file so states
 * survive a restart, and a detect time of zero, read from device property 6007, switches most
 * handling off.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.AlarmListener;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetErrorLog;
import com.selletor.BUILDAC.bacnet.bacutil.COVListener;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceChangeEventParameter;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceChangeListner;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyItem;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyManager;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.BUILDAC.bacnet.bacutil.IAmListener;
import com.selletor.BUILDAC.bacnet.bacutil.WB_ObjectID;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeMeasure;
import com.selletor.BUILDAC.util.WB_ThreadTool;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListenerEx;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.BACnetObjectException;
import com.selletor.bacnet.BACnetReporter;
import com.selletor.bacnet.TypeMismatchException;
import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.apdu.BACnetTimeoutException;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.ArrayOf3_Unsigned;
import com.selletor.bacnet.basepdu.BACnetAddress;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetBinaryPV;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDaysOfWeek;
import com.selletor.bacnet.basepdu.BACnetDestination;
import com.selletor.bacnet.basepdu.BACnetDeviceStatus;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetEventType;
import com.selletor.bacnet.basepdu.BACnetNotificationParameters;
import com.selletor.bacnet.basepdu.BACnetNotifyType;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyReference;
import com.selletor.bacnet.basepdu.BACnetPropertyValue;
import com.selletor.bacnet.basepdu.BACnetRecipient;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetTime;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BitString;
import com.selletor.bacnet.basepdu.ChangeOfState_Notification;
import com.selletor.bacnet.basepdu.ChangeOfValue_Notification;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Enumerated;
import com.selletor.bacnet.basepdu.ListOfBACnetDestination;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyReference;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.ListOfReadAccessResult;
import com.selletor.bacnet.basepdu.ListOfReadAccessSpecification;
import com.selletor.bacnet.basepdu.ListOfResults;
import com.selletor.bacnet.basepdu.ListOfResults_Item;
import com.selletor.bacnet.basepdu.ReadAccessResult;
import com.selletor.bacnet.basepdu.ReadAccessSpecification;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;
import com.selletor.bacnet.basepdu.VersionList;
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.service.IAmRequest;
import com.selletor.bacnet.service.ReadPropertyACK;
import com.selletor.bacnet.service.ReadPropertyMultipleACK;
import com.selletor.bacnet.service.ReadPropertyMultipleRequest;
import com.selletor.bacnet.service.ReadPropertyRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * イベントハンドラクラス．IAmを受信したときの処理とAlarmListenerから通知された際の処理を行う．
 * IAmを受信する度に生存状態の更新を行う．
 */
class AliveCheckEventHandler implements BACnetACKListenerEx, AlarmListener, Runnable, BACnetReporter, COVListener, IAmListener, DeviceChangeListner {

    /**
     * Built by init from the control's device list and replaced whenever init runs again; readers
     * lock on it, and the entries handed out by the _noClone getters are the live objects that
     * other threads also mutate.
     */
    private Hashtable<Integer, HostStatus> hashDevices = null;  // key=deviceNo, val=HostStatus
    /**
     * The check loop in run keeps going only while this field holds the running thread, so
     * stopCheckAlive ends it by setting the field to null rather than by interrupting.
     */
    private Thread handlerThread = null;
    /**
     * Registered status listeners; duplicates are refused on add, and dispatch works on a copy
     * taken under this vector's lock.
     */
    private Vector<AliveCheckInterface> vecListener = new Vector<AliveCheckInterface>(50, 50);
    private String hostListFile = BuildacUtil.getHomeDirectory() + "/data/HostList";
    private int localDeviceNo;
    /**
     * Milliseconds that DelayAliveThread waits before applying an OPERATIONAL notification; set
     * once in the constructor from the last decimal digit of the local device number.
     */
    private long delayAliveCheckTime;
    private static final String THREAD_NAME = "IAmChecker";
    /**
     * Shared counter for the suffix of DelayAliveThread names, advanced by getThreadID.
     */
    private static int threadCount = 0;
    /**
     * Staggers the SystemStatus reads requested after I-Am receipts so that many stations do not
     * query at once; also cancelled per device when an alarm already reports that device's status.
     */
    private DelayReadSystemStatus delayReadStatus;
    private DeviceHealthyManager _deviceHealthyManager;
    /**
     * Stop flag for ReadVirtualObjectThread using the same pattern as handlerThread: the thread
     * runs while this field refers to it.
     */
    private Thread _readVirtualObjectThread;
    /**
     * Package-visible and never assigned in this class; it must be set before startCheckAlive and
     * before I-Am or ACK traffic arrives, because run, serviceReceived, successed and timeout all
     * call isIEIE2000 on it.
     */
    VersionList _healthyVersion;

    /**
     * イベントハンドラを初期化し登録
     */
    AliveCheckEventHandler() {
    	AliveCheck.addLog("AliveCheckEventHandler.init is start");
    	// Singleton that knows the parent/child relation between devices and the virtual objects
    	// that stand for child devices.
    	_deviceHealthyManager = DeviceHealthyManager.getInstance();
    	DeviceHealthyItem[] items = _deviceHealthyManager.getChildDevices(AliveCheck.control.getLocalDeviceNo());
    	if (items != null && items.length > 0) {
    	}
    	DeviceObject deviceObject = AliveCheck.bacnet.getDeviceObject();
    	// Registers this object as a reporter on the local device object under code 8, once for
    	// each flag value, so that propertyChanged hears about changes to the device's own
    	// properties.
    	deviceObject.addReporter(8, false, this);  // PropertyChangeListener
    	deviceObject.addReporter(8, true, this);
		
    	// Must run before getAllHostStatus below, since hashDevices stays null until init creates
    	// it.
    	init();
    	
    	AliveCheck.addLog("AliveCheckEventHandler.init is end");
        BACnetControl ctrl = AliveCheck.control;
    	localDeviceNo = ctrl.getLocalDeviceNo();
    	// Spreads the delayed OPERATIONAL handling over ten slots by the last digit of the device
    	// number; for example device 1234 waits 4 * delayAlive and device 1230 does not wait at
    	// all.
    	delayAliveCheckTime = (localDeviceNo % 10) * DefineAliveCheck.delayAlive;
    	
    	
    	AliveCheck.addLog("AliveCheckEventHandler addAlarmListener start");
        // From here on alarmEvent, covEvent and deviceChanged may be called on other threads, so
        // the table must already be built, which init above guarantees.
        ctrl.addAlarmListener(this, null, 1);
        AliveCheck.addLog("AliveCheckEventHandler addAlarmListener end");
        ctrl.addCOVListener(this);  // to receive SystemStatus COV
        ctrl.addDeviceChangeListener(this);  // to receive managed device reload/change
        // Sorted copy of every monitored host, used only to find where the local device sits in
        // that order.
        HostStatus[] hosts = getAllHostStatus();
        
    	// 自機のSystemStatus読み取り待ち時間を計算
        for (int i=0; i<hosts.length; ++i) {
        	// The local device's 1-based position in the sorted list becomes its read slot; for
        	// example if it is the third entry it gets slot 3, so stations take turns in a fixed
        	// order.
        	if(hosts[i].getDeviceNo() == localDeviceNo) {
        		delayReadStatus = new DelayReadSystemStatus(i+1, this);
        		break;
        	}
        }
        if(delayReadStatus == null) {
        	// ない場合１回だけランダムに決める
        	Random rand = new Random(System.currentTimeMillis());  // シードを現在時刻とする
       		// Fallback when the local device is not monitored: a random wait between 1000 ms and
       		// one second per host, converted to a slot count. With 20 hosts and nextFloat 0.37
       		// this gives 7400 ms, inside the 1000 to 20000 range, so the slot is 7400 /
       		// delaySystemStatusTime. With no hosts the wait is first raised to 1000 and then cut
       		// to 0.
       		long sleepTime = (long)(rand.nextFloat() * (float) hosts.length  * 1000);
       		if (sleepTime < 1000) sleepTime = 1000;
       		if (sleepTime > hosts.length*1000) sleepTime = hosts.length*1000;
       		delayReadStatus = new DelayReadSystemStatus((int)(sleepTime / DefineAliveCheck.delaySystemStatusTime), this);
        }
        
        // I-Am handling is enabled last, once the table and delayReadStatus are both in place.
        ctrl.addIAmListener(this);
        System.out.println("add IAmListener");
	}

    /**
     * 生存監視対象デバイスリストを作成
     */
	private void init() {
        BACnetControl ctrl = AliveCheck.control;
		// Rebuilds the table from scratch; any earlier entries and their states are discarded
		// except what loadHostList restores from the file.
		int[] devices = ctrl.getDevices(false);
        // Capacity of twice the device count keeps the table below its default load factor without
        // rehashing.
        hashDevices = new Hashtable<Integer, HostStatus>(devices.length * 2);

        for (int i = 0; i < devices.length; ++i) {
            DeviceInfo info;
			try {
				// A device whose info cannot be resolved is left out of the table entirely, which
				// is why the second loop below skips null entries.
				info = ctrl.getDeviceInfo(devices[i]);
			} catch (UnknownHostException e) {
				e.printStackTrace();
                continue;
			}
            HostStatus host = new HostStatus(info);
            host.setReliable(true);//有効な監視対象デバイスとする
            hashDevices.put(new Integer(devices[i]), host);
        }
        
        // Runs after the first loop so that saved states are applied onto entries that already
        // exist, and before the child handling below so those rules can still override them.
        loadHostList();//HostListファイルに保存された生存状態を機器に反映させる
        createNotificationClass();
        
        // Read once here so every host in this pass sees the same detect time.
        int healthyAlarmDetectTime = getHealthyAlarmDetectTime();
        
        for (int i = 0; i < devices.length; ++i) {
            HostStatus host = hashDevices.get(new Integer(devices[i]));
            if (host == null) {
                continue; // getDeviceInfoに失敗したデバイス
            }
            // A device the manager does not list as a child gets its own object created; a
            // BACnetException there is only logged and the host stays in the table.
            DeviceHealthyItem item = _deviceHealthyManager.findChildDevice(host.getDeviceNo());
            if (item == null) {
	            try {
					host.createObject();
				} catch (BACnetException e) {
					AliveCheck.addLog("デバイス番号重複？");
					AliveCheck.addLog(e);
				}
            } else {
            	host.setDeviceHealthyItem(item);
            	// Only when detection is on: children managed by another station start out DEAD
            	// and unreliable, so this station does not report on devices it does not own.
            	if (item.getManagedDeviceNo() != AliveCheck.control.getLocalDeviceNo() && healthyAlarmDetectTime != 0) {
            		// 子デバイスの場合はDEADとしておく
            		AliveCheck.addLog("子デバイスのため、一旦DEADとする " + item);
            		host.setDeviceStatus(HostStatus.DEAD);
            		host.setReliable(false);
            	}
            }
            // With detection off every host, the local device included, is given status code 3 and
            // marked unreliable, overriding any state loaded from the file; propertyChanged
            // applies the same code when the detect time later drops to zero.
            if (healthyAlarmDetectTime == 0) {
        		host.setDeviceStatus(3);
            	host.setReliable(false);
            }
		}
	}

    /**
     * アラーム分類を作成
     */
	private void createNotificationClass() {
        // Creates the notification class object through which this station's alarms about device
        // health are delivered, with one recipient: this host itself.
        BACnetControl ctrl = AliveCheck.control;
		Unsigned notificationClass = new Unsigned(DefineAliveCheck.notificationClass);
		ArrayOf3_Unsigned priority = new ArrayOf3_Unsigned();
		BACnetEventTransitionBits ackRequiredEventTransitionBits = 
			new BACnetEventTransitionBits()
				.setToNormal()
				.setToOffnormal()
				.setToFault()
				;
			
		ListOfBACnetDestination recipientList = new ListOfBACnetDestination();
		// Bit string 127 with seven bits has all seven bits set, so the destination is valid on
		// every day of the week.
		BACnetDaysOfWeek validDays = new BACnetDaysOfWeek(new BitString(127L, 7));
		BACnetTime fromTime = new BACnetTime();
		BACnetTime toTime = new BACnetTime();
		
		BACnetAddress address = null;
		try {
			// The recipient is the loopback address on the default BACnet/IP port; if it cannot be
			// resolved the object is not created at all.
			BACnetIPAddress ipAddress = ctrl.getAddress("127.0.0.1", BACnetIPAddress.getDefaultPort());
			address = ipAddress.toBACnetAddress();
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			return;
		}
		BACnetRecipient recipient = new BACnetRecipient().setAsAddress(address);
		Unsigned32 processIdentifier = new Unsigned32(DefineAliveCheck.processIdentifier);
		// Notifications to the recipient are sent unconfirmed, while the same three transitions
		// are both reported and marked as needing acknowledgement.
		BACnetBoolean issueConfirmedNotifications = new BACnetBoolean(false);
		BACnetEventTransitionBits transitions =
			new BACnetEventTransitionBits()
				.setToNormal()
				.setToOffnormal()
				.setToFault()
				;
		BACnetDestination bd = new BACnetDestination(
			validDays,
			fromTime,
			toTime,
			recipient,
			processIdentifier,
			issueConfirmedNotifications,
			transitions
		);
		recipientList.add(bd);
		
		NotificationClassObject obj = new NotificationClassObject(DefineAliveCheck.notificationClass, "システム");
		obj.setNotificationClassWithoutReporter(notificationClass);
		obj.setPriorityWithoutReporter(priority);
		obj.setAckRequiredWithoutReporter(ackRequiredEventTransitionBits);
		obj.setRecipientListWithoutReporter(recipientList);
		obj.setAccessControl(new NotificationClassObjectAccessControl());
		
		try {
			// The object manager is updated while holding the lock on AliveCheck.bacnet; a failure
			// to add the object, for example when init runs again from deviceChanged, is only
			// logged.
			synchronized(AliveCheck.bacnet) {
				AliveCheck.objmgr.addObject(obj);
			}
		} catch (BACnetObjectException e) {
			AliveCheck.addLog(e);
		}
	}
	
    /**
     * ChangeStatusEventHandlerの登録
     */
    protected void addChangeStatusEventHandler(AliveCheckInterface aci) {
        // A second registration of the same listener is refused; a new Exception is printed only
        // to log the caller's stack, nothing is thrown.
        synchronized (vecListener) {
            if (!vecListener.contains(aci))
                vecListener.addElement(aci);
            else
                new Exception("既に登録済みのため登録しませんでした[" + aci + "]").printStackTrace();
        }
    }

    /**
     * ChangeStatusEventHandlerの削除
     */
    protected void removeChangeStatusEventHandler(AliveCheckInterface aci) {
        synchronized (vecListener) {
            // Removing a listener that was never added is a no-op.
            vecListener.removeElement(aci);
        }
    }

    /**
     * 生存チェックスレッドを開始
     */
    protected synchronized void startCheckAlive() {
        // Starting again while handlerThread is set does nothing, so repeated calls create at most
        // one pair of threads until stopCheckAlive clears the fields.
        if (handlerThread == null) {
            handlerThread = new Thread(this, THREAD_NAME);
            _readVirtualObjectThread = new Thread(new ReadVirtualObjectThread(), ReadVirtualObjectThread.NAME);
            handlerThread.start();
            // The priority is raised relative to the thread's current value; if the result is out
            // of range or not permitted, the failure is logged and the thread keeps running at its
            // default priority.
            int p = handlerThread.getPriority() + DefineAliveCheck.handlerThreadPriority;
            try {
                handlerThread.setPriority(p);
            }
            catch (IllegalArgumentException e1) {
                AliveCheck.addLog(THREAD_NAME + "スレッドの優先順位を変更できませんでした。" + e1.toString());
            }
            catch (SecurityException e2) {
                AliveCheck.addLog(THREAD_NAME + "スレッドの優先順位を変更できませんでした。" + e2.toString());
            }
            _readVirtualObjectThread.start();
        }
    }

    /**
     * 生存チェックスレッドを停止
     */
    protected synchronized void stopCheckAlive() {
    	// Only clears the stop flags; the threads notice at their next check, which for the check
    	// loop can be a full cycle later, and no interrupt is sent.
    	_readVirtualObjectThread = null;
        handlerThread = null;
    }

    /**
     * 動作中のデバイスステータス取得
     */
    protected HostStatus[] getAliveHostStatus() {
        // Each returned element is a copy made with the HostStatus copy constructor, so callers
        // can read it freely without touching the live table.
        Vector<HostStatus> vec = new Vector<HostStatus>(hashDevices.size());

        synchronized (hashDevices) {
            Enumeration<HostStatus> em = hashDevices.elements();
            while (em.hasMoreElements()) {
                HostStatus host = em.nextElement();
                if (host.isAlive())
                    vec.addElement(new HostStatus(host));
            }
        }

        return toArrayFromVector(vec);
    }

    /**
     * 非動作中のデバイスステータス取得
     */
    protected HostStatus[] getDeadHostStatus() {
        Vector<HostStatus> vec = new Vector<HostStatus>(hashDevices.size());

        synchronized (hashDevices) {
            Enumeration<HostStatus> em = hashDevices.elements();
            while (em.hasMoreElements()) {
                HostStatus host = em.nextElement();
                // Hosts in the unknown state are grouped with dead ones, so the alive and dead
                // lists together cover every host whose state is one of these three.
                if (host.isDead() || host.isUnknown())
                    vec.addElement(new HostStatus(host));
            }
        }

        return toArrayFromVector(vec);
    }

    /**
     * 監視している全デバイスステータス取得
     */
    protected HostStatus[] getAllHostStatus() {
        synchronized (hashDevices) {
	        // Copies are taken under the table lock and then sorted in HostStatus order before the
	        // lock is released.
	        HostStatus[] ret = new HostStatus[hashDevices.size()];

	        int index = 0;
	        Enumeration<HostStatus> em = hashDevices.elements();
            while (em.hasMoreElements()) {
            	ret[index++] = new HostStatus(em.nextElement());
            }
	
	        return toSort(ret);
        }
    }

    /**
     * 監視している全デバイスステータス取得．ただし，cloneしない
     */
	HostStatus[] getAllHostStatus_noClone() {
        synchronized (hashDevices) {
        	// Returns the live entries themselves, sorted; changes made through this array change
        	// the monitored state directly, as propertyChanged relies on.
        	return toSort(hashDevices.values().toArray(new HostStatus[0]));
        }
	}

    /**
     * Vector<HostStatus>を配列に変換
     */
    private HostStatus[] toArrayFromVector(Vector<HostStatus> vec) {
        HostStatus[] ret = new HostStatus[vec.size()];

        Enumeration<HostStatus> em = vec.elements();

        int index = 0;
        while (em.hasMoreElements())
            ret[index++] = em.nextElement();

        return toSort(ret);
    }

    /**
     * デバイスステータス配列をソート
     */
    private HostStatus[] toSort(HostStatus[] ret) {
        // Arrays.sort on objects uses their natural ordering, so HostStatus must be Comparable; a
        // null array is passed through unchanged.
        if (ret != null)
            Arrays.sort(ret);

        return ret;
    }

    /**
     * IAmリクエスト受信時の処理
     */
	public void serviceReceived(Address address, IAmRequest request) {
		System.out.println("ACEH.serviceReceived");
		BACnetObjectIdentifier deviceIdentifier = request.iAmDeviceIdentifier;
		
		// With detection switched off, I-Am messages change nothing.
		if(getHealthyAlarmDetectTime() == 0) {
			return;
		}

		// Devices outside the table, or whose entry is not monitoring, are ignored.
		HostStatus host = getHostStatus_noClone(deviceIdentifier.getInstanceNumber());
        if (host == null)
            return;
		if (!host.isMonitoring())
			return;

		DeviceHealthyItem item = _deviceHealthyManager.findChildDevice(deviceIdentifier.getInstanceNumber());
		if (DefineAliveCheck.bDebugPrintHostStatus) {
			TRACE.println("receiveAlive: " + "DEV-" + deviceIdentifier.getInstanceNumber() + "  " + item);
		}
		// Only devices that the manager places under the local station are updated here; others
		// are left to the station that manages them.
		if (!_deviceHealthyManager.isManagedDevice(localDeviceNo, item)) {
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				AliveCheck.addLog("DEV-" + deviceIdentifier.getInstanceNumber() + "は管理下のデバイスではないため何もしない");
			}
			return;
		}
        
		// For an already alive host setOperational is called directly and its result is ignored,
		// so no ChangeStatusEvent is dispatched and children are not read again.
		if (host.isAlive()) {
			host.setOperational("");//生存していることになっているデバイスからIAmが投げられた時は単に生存状態とする
			AliveCheck.addLog("I-Am Received from DEV-" + host.getDeviceNo() + ". Already operational.");
		} else {
			// Outside IEIE2000 an I-Am alone is enough to mark the device operational; in IEIE2000
			// the device's SystemStatus is read later through delayReadStatus and the status is
			// set when that ACK arrives in successed.
			if (!_healthyVersion.isIEIE2000()) {
				setStatus(deviceIdentifier, BACnetDeviceStatus.operational(), BACnetReliability.noFaultDetected(), "");
			} else {
				String s = "I-Am Received from DEV-" + host.getDeviceNo() + ". Request ReadProperty(SystemStatus)";
				AliveCheck.addLog(s);
				TRACE.println(s);
	
				// SystemStatusの読み取りはタイミングをずらして行う
				if(delayReadStatus != null) {
		        	delayReadStatus.addDevice(address, deviceIdentifier);
		        }
			}
		}
	}

    /**
     * 指定時間ずつsleepしながら「生存チェック」を行う．
     * 発見した死の機器について，イベントを投げる．
     */
	public void run() {
        WB_ThreadTool.setThreadName(THREAD_NAME);
        
        AliveCheck.addLog(THREAD_NAME + " is start");
        
		if (!_healthyVersion.isIEIE2000()) {
			// The polling list is taken once before the loop and excludes the local device, so a
			// table rebuilt by deviceChanged is not reflected here until the thread is started
			// again.
			HostStatus[] hosts = getAllHostStatus();
			ArrayList<HostStatus> list = new ArrayList<HostStatus>(hosts.length * 2);
			for (int i=0; i<hosts.length; ++i) {
	    		if(hosts[i].getDeviceNo() != localDeviceNo)
	    			list.add(hosts[i]);
			}
			// Seeding with the local device number gives a fixed order per station that differs
			// between stations, so several stations do not query the same device at the same
			// moment.
			Collections.shuffle(list, new Random(localDeviceNo));
			hosts = list.toArray(new HostStatus[0]);
			
			// Polling branch: every cycle sends an asynchronous ReadProperty of SystemStatus to
			// each host, whose replies arrive in successed, timeout and the other listener
			// methods.
			while (handlerThread == Thread.currentThread()) {
				int loop = 0;
				// 監視時間が設定されているときのみReadPropertyを行う
				if (getHealthyAlarmDetectTime() > 0) {
					StringBuffer buf = new StringBuffer();
					buf.append("ReadProperty(");
					System.out.println("ACEH.run: ReadProperty");
					for (int i=0; i<hosts.length; ++i) {
						// Requests are sent unconfirmed-wait, with this object as listener, so the
						// loop does not block on any one device.
						ReadPropertyRequest request = new ReadPropertyRequest(
								new BACnetObjectIdentifier(BACnetObjectType.device, hosts[i].getDeviceNo()),
								BACnetPropertyIdentifier.systemStatus());
						try {
							BACnetIPAddress addr = new BACnetIPAddress(hosts[i].getIPAddress());
							AliveCheck.control.sendConfirmedRequest(addr, request, this);
							buf.append("DEV-" + hosts[i].getDeviceNo() + ",");
						} catch (UnknownHostException e) {
							AliveCheck.addLog(e);
						} catch (BACnetException e) {
							AliveCheck.addLog(e);
						}
						// After every tenth request the batch is logged and the thread pauses 100
						// ms; with 25 hosts there are two pauses, so loop is 2 and the cycle then
						// sleeps 60000 - 200 = 59800 ms, keeping each cycle close to one minute.
						if ((i+1)%10 == 0) {
							buf.deleteCharAt(buf.length()-1);
							buf.append(") request");			
							AliveCheck.addLog(buf.toString());
							buf = new StringBuffer();
							buf.append("ReadProperty(");
							try {loop++;Thread.sleep(100);} catch (InterruptedException ie) {} catch (Throwable t) {AliveCheck.addLog(t);}
						}
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length()-1);
						buf.append(") request");			
						AliveCheck.addLog(buf.toString());
					}
					// States are saved once per polling round, even though the replies for this
					// round have not necessarily arrived yet.
					saveHostList();			
				}
				if (DefineAliveCheck.bDebugPrintHostStatus) {
					HostStatus[] list2 = getAllHostStatus();
					for (int i=0; i<list2.length; ++i) {
						TRACE.println("  "+list2[i].toString());
					}
				}
				try {Thread.sleep(60000-(loop*100));} catch (InterruptedException ie) {} catch (Throwable t) {AliveCheck.addLog(t);}
			}
		} else {
			// Count-down branch: cnt wraps from 9 back to 0, so on every tenth cycle the table is
			// saved and, in debug mode, traced, besides the saves that follow any status change
			// found by checkAlive.
			int cnt = 0;
			while (handlerThread == Thread.currentThread()) {
				int healthyAlarmDetectTime = getHealthyAlarmDetectTime();
				try {
					// checkAlive returns true only when at least one host changed state, and only
					// then is the file written right away.
					if (healthyAlarmDetectTime != 0) {
		                if (checkAlive())
		                    saveHostList();// I-Amが一定時間帰ってこなかった機器を見つけ，生存状態を更新した場合
					}
					
					if (healthyAlarmDetectTime != 0) {
						cnt++;
						cnt %= 10;
						if (cnt == 0) {
			                if (DefineAliveCheck.bDebugPrintHostStatus) {
				                HostStatus[] list = getAllHostStatus();
				                for (int i=0; i<list.length; ++i) {
				                    TRACE.println("  "+list[i].toString());
				                }
			                }
							saveHostList();
						}
					}
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
				
				// One cycle sleeps checkInterval seconds in one-second steps, so with
				// checkInterval 10 a host is counted down about every ten seconds.
				for(int i=0; i<DefineAliveCheck.checkInterval; i++) {
					try {
						Thread.sleep(1000);  // 停止要求に素早く対応するため．  
					}
					catch (InterruptedException e1) {
					}
					catch (Throwable e1) {
						AliveCheck.addLog(e1);
					}
				}
			}
		}
		
		AliveCheck.addLog(THREAD_NAME + " is stopped");
	}
	
    /**
     * hashDevicesの複製を取得
     */
	private synchronized Hashtable<Integer, HostStatus> hashDevicesClone() {
		// Synchronized on this rather than on the table, but Hashtable.clone is itself
		// synchronized on the table; the copy is shallow, so the HostStatus values are the same
		// live objects.
		return (Hashtable<Integer, HostStatus>) hashDevices.clone();
	}
	
    /**
     * 生存チェック(IAMを受信していないデバイスを検索)
     */
	private boolean checkAlive() {
		System.out.println("checkAlive");
		boolean ret = false;
		// Iterates a shallow copy so that countDown and the listener callbacks run without holding
		// the table lock, while still updating the live entries.
		Enumeration<HostStatus> em = hashDevicesClone().elements();
	    while (em.hasMoreElements()) {
	        HostStatus host = em.nextElement();
	        DeviceHealthyItem item = _deviceHealthyManager.findChildDevice(host.getDeviceNo());
			if (!_deviceHealthyManager.isManagedDevice(localDeviceNo, item))
				continue;
	        // countDown returns true when the host has now gone without an I-Am long enough to
	        // change state; only then are listeners told.
	        if (host.countDown()) {
	        	ret = true;
	            dispatchChangeStatusEvent(new ChangeStatusEvent(this, host));
	        }
	    }
	    return ret;
	}

	
    /**
     * すべてのChangeStatusEventHandlerにイベント状態変化を通知
     */
	private void dispatchChangeStatusEvent(ChangeStatusEvent ev)
	{
        AliveCheck.addLog("dispatchChangeStatusEvent:");
        
        Vector<AliveCheckInterface> startVec;
        
        synchronized (vecListener) {
            // Listeners are called on a snapshot, so they may add or remove listeners during
            // dispatch and the vector's lock is not held while they run.
            startVec = new Vector<AliveCheckInterface>(vecListener);
        }
		Enumeration<AliveCheckInterface> e = startVec.elements();
		
		while(e.hasMoreElements()) {
            AliveCheckInterface aci = e.nextElement();

            TimeMeasure meas = new TimeMeasure();
			
			// Any Throwable from one listener is printed and the remaining listeners are still
			// called.
			try {
				aci.aliveCheckHandler(ev);
			} catch (Throwable e2) {
				TRACE.println("AC: dispatchChangeStatusEvent: caught Exception");
				e2.printStackTrace();
			}
			meas.stopTime();
			
			// Slow listeners are logged when the measured time reaches 1000 or more, which helps
			// find a handler that holds up status delivery.
			if (meas.getLapsedTime() >= 1000) {
            	AliveCheck.addLog(aci + " processing has taken time of " + meas.getLapsedTime() + "sec.");
			}
			
		}
	}


 //------------------------------------------------- Alarm処理

    /**
     * アラーム受信時の処理
     */
	public void alarmEvent(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp,
			Unsigned notificationClass, Unsigned8 priority, BACnetEventType eventType,
			CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired,
			BACnetEventState fromState, BACnetEventState toState,
			BACnetNotificationParameters eventValues)
    {
		System.out.println("alarmEvent");
		// Alarms are tried by two handlers in turn; each returns true when it consumed the alarm,
		// so the second runs only when the first declined.
		if (getHealthyAlarmDetectTime() == 0) {
			return;
		}
		
		if (entry(processIdentifier, initiatingDeviceIdentifier, eventObjectIdentifier,
				timeStamp, notificationClass, priority, eventType,
				messageText, notifyType, ackRequired,
				fromState, toState, eventValues)) {
			return;
		}
		
		if (virtualBI_for_healthyManager(processIdentifier, initiatingDeviceIdentifier, eventObjectIdentifier,
				timeStamp, notificationClass, priority, eventType,
				messageText, notifyType, ackRequired,
				fromState, toState, eventValues)) {
			return;
		}
	}
	
	public boolean entry(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp,
			Unsigned notificationClass, Unsigned8 priority, BACnetEventType eventType,
			CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired,
			BACnetEventState fromState, BACnetEventState toState,
			BACnetNotificationParameters eventValues) {
		System.out.println("entry");
		BACnetControl ctl = AliveCheck.control;
		
		// Accepts only change-of-state events from event enrollment objects that move between
		// normal and offnormal in either direction and carry event values; anything else returns
		// false so the next handler may try it.
		if (eventObjectIdentifier.getObjectType() != BACnetObjectType.eventEnrollment)
			return false;
		if (!eventType.isChangeOfState())
			return false;
		if (!notifyType.isEvent())
			return false;
		if (!(((fromState.isOffnormal() && toState.isNormal()) ||
				(fromState.isNormal() && toState.isOffnormal()))))
			return false;
		if (eventValues == null)
			return false;
		
		// Join and leave alarms for devices the manager assigns to another station are ignored and
		// left to that station.
		if (!_deviceHealthyManager.isManagedDevice(localDeviceNo, initiatingDeviceIdentifier.getInstanceNumber())) {
			AliveCheck.addLog("自デバイス管理のデバイスではないため、参入・離脱を無視する  DEV-" + initiatingDeviceIdentifier.getInstanceNumber()); 
			return false;
		}
		
		// The initiating device must also be in the control's device list; the index found is only
		// used as a membership test.
		int[] devices = ctl.getDevices();
		int idx = -1;
		for (int i=0; i<devices.length; ++i) {
			if (devices[i] == initiatingDeviceIdentifier.getInstanceNumber()) {
				idx = i;
				break;
			}
		}
		if (idx == -1)
			return false;
		
		ChangeOfState_Notification cos;
		try {
			// A notification whose values are not change-of-state, or whose new state is not a
			// system status, is printed and declined.
			cos = eventValues.getAsChangeOfState();
		} catch (TypeMismatchException e) {
			e.printStackTrace();
			return false;
		}
		
		BACnetDeviceStatus systemStatus;
		try {
			systemStatus = cos.newState.getAsSystemStatus();
		} catch (TypeMismatchException e1) {
			e1.printStackTrace();
			return false;
		}
		
		// Every handled status first cancels any pending delayed SystemStatus read for the device,
		// since the alarm already gives its state.
		if (systemStatus.isOperational()) {
			if(delayReadStatus != null) {
                delayReadStatus.cancelDevice(initiatingDeviceIdentifier);//OPERATIONAL受信時に準備中のReadProperty(SystemStatus)を停止
            }
			String s = WB_ObjectID.convertToString(initiatingDeviceIdentifier);
			AliveCheck.addLog("receive OPERATIONAL: " + s + "  DelayAliveThread start");
			// OPERATIONAL is not applied at once but after delayAliveCheckTime on a new thread, so
			// this method returns before the status changes.
			DelayAliveThread delayAliveThread = new DelayAliveThread(initiatingDeviceIdentifier, systemStatus, BACnetReliability.noFaultDetected());
			delayAliveThread.start();
			return true;
		} else if (systemStatus.isNonOperational()) {
			if(delayReadStatus != null) {
                delayReadStatus.cancelDevice(initiatingDeviceIdentifier);//NON_OPERATIONAL受信時もOPERATIONAL受信時と同様にReadSystemStatus停止
            }
			String msg = "";
			if(messageText != null)
				msg = messageText.stringValue();
			// NON_OPERATIONAL is applied at once, with the alarm's message text, or an empty
			// string when there is none, as the reason.
			setStatus(initiatingDeviceIdentifier, systemStatus, BACnetReliability.noFaultDetected(), msg);
			AliveCheck.addLog("receive NON_OPERATIONAL: " + WB_ObjectID.convertToString(initiatingDeviceIdentifier));
			return true;
		} else if (systemStatus.isDownloadRequired()) {
			if(delayReadStatus != null) {
                delayReadStatus.cancelDevice(initiatingDeviceIdentifier);//DOWNLOAD_REQUIRED受信時もOPERATIONAL受信時と同様にReadSystemStatus停止
            }
			// DOWNLOAD_REQUIRED is recorded as non-operational, with no reason text.
			setStatus(initiatingDeviceIdentifier, BACnetDeviceStatus.nonOperational(), BACnetReliability.noFaultDetected(), "");
			AliveCheck.addLog("receive DOWNLOAD_REQUIRED: " + WB_ObjectID.convertToString(initiatingDeviceIdentifier));
			return true;
		} else {
			// Other system status values are declined, which lets alarmEvent pass the alarm on to
			// virtualBI_for_healthyManager.
			return false;
		}
	}
	
	public boolean virtualBI(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp,
			Unsigned notificationClass, Unsigned8 priority, BACnetEventType eventType,
			CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired,
			BACnetEventState fromState, BACnetEventState toState,
			BACnetNotificationParameters eventValues) {
		System.out.println("virtualBI");
		// Only change-of-state alarms sent by the local device about one of its binary inputs are
		// accepted, and the binary input's instance number is taken as the number of the device
		// whose status it reports.
		if (initiatingDeviceIdentifier.getInstanceNumber() != localDeviceNo)  // 自デバイスのみ受付
			return false;
		if (eventObjectIdentifier.getObjectType() != BACnetObjectType.binaryInput)  // BI以外を振るいにかける
			return false;
		if (!eventType.isChangeOfState())
			return false;
		if (!notifyType.isAlarm())
			return false;
		if (eventValues == null)
			return false;
		
		// 監視対象のデバイスか？
		int deviceNo = eventObjectIdentifier.getInstanceNumber();
		// The input must correspond to a device in the table; otherwise the alarm is declined.
		HostStatus host = getHostStatus_noClone(deviceNo);
		if (host == null)
			return false;
		
		ChangeOfState_Notification cos;
		try {
			cos = eventValues.getAsChangeOfState();
		} catch (TypeMismatchException e1) {
			e1.printStackTrace();
			return false;
		}
		
		BACnetBinaryPV bin;
		try {
			bin = cos.newState.getAsBinaryValue();
		} catch (TypeMismatchException e1) {
			e1.printStackTrace();
			return false;
		}
		
		BACnetObjectIdentifier deviceIdentifier = new BACnetObjectIdentifier(BACnetObjectType.device, deviceNo);
		// Binary value 0 marks the device operational and 1 non-operational; any other value is
		// declined.
		switch(bin.intValue()) {
		case 0:
			setStatus(deviceIdentifier, BACnetDeviceStatus.operational(), BACnetReliability.noFaultDetected(), "");
			AliveCheck.addLog("virtualBI: operational");
			return true;
		case 1:
			setStatus(deviceIdentifier, BACnetDeviceStatus.nonOperational(), BACnetReliability.noFaultDetected(), "");
			AliveCheck.addLog("virtualBI: nonOperational");
			return true;
		default:
			return false;
		}
	}
	
	public boolean virtualBI_for_healthyManager(Unsigned32 processIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier eventObjectIdentifier, BACnetTimeStamp timeStamp,
			Unsigned notificationClass, Unsigned8 priority, BACnetEventType eventType,
			CharacterString messageText, BACnetNotifyType notifyType, BACnetBoolean ackRequired,
			BACnetEventState fromState, BACnetEventState toState,
			BACnetNotificationParameters eventValues) {
		System.out.println("virtualBI_for_healthyManager");
		// The alarm is matched to a virtual object registered with the manager by initiating
		// device and object identifier; the item then names the device whose health this object
		// reports, which need not be the initiating device.
		DeviceHealthyItem item = _deviceHealthyManager.findVirtualObject(initiatingDeviceIdentifier.getInstanceNumber(), eventObjectIdentifier);
		if (DefineAliveCheck.bDebugPrintHostStatus) {
			TRACE.println("AC: virtualBI_for_healthyManager: " + initiatingDeviceIdentifier.getInstanceNumber() + "-" + WB_ObjectID.convertToString(eventObjectIdentifier) + "  " + item);
		}
		if (item == null)
			return false;
		
		// Change-of-state and change-of-value notifications are accepted; every other event type
		// is declined.
		if (!eventType.isChangeOfState() && !eventType.isChangeOfValue())
			return false;
		if (eventValues == null)
			return false;

		// 監視対象のデバイスか？
		int deviceNo = item.getDeviceNo();
		HostStatus host = getHostStatus_noClone(deviceNo);
		if (host == null)
			return false;
		
    	// Both values must be filled in by one of the branches below; if either is still null the
    	// alarm is declined.
    	BACnetBinaryPV bin = null;
    	BACnetReliability reliability = null;

		if (eventType.isChangeOfState()) {
			try {
				ChangeOfState_Notification changeOfState = eventValues.getAsChangeOfState();
				bin = changeOfState.newState.getAsBinaryValue();
				// A fault flag in the status flags turns into unreliableOther, which makes
				// setStatus mark the device unknown instead of applying the binary value.
				if (changeOfState.statusFlags.testFault()) {
					reliability = BACnetReliability.unreliableOther();
				} else {
					reliability = BACnetReliability.noFaultDetected();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			if (!eventType.isChangeOfValue())
				return false;
			try {
				// Only the change-of-value and complex-event-type choices of the notification
				// parameters are decoded; any other choice is declined.
				switch (eventValues.getChoiceTag()) {
				case 2:  // change-of-value
					ChangeOfValue_Notification changeOfValue = eventValues.getAsChangeOfValue();
		    		if (changeOfValue.newValue.getChoiceTag() == 0) {  // changed-bits
		    			// Bit 0 of the changed bits decides the value: set gives 1, so the device
		    			// becomes non-operational; clear gives 0, operational. A new value of any
		    			// other choice leaves bin null and the alarm is declined.
		    			boolean isActive = changeOfValue.newValue.getAsChangedBits().testBit(0);
		    			bin = new BACnetBinaryPV(isActive ? 1 : 0);
		    		}
		    		if (changeOfValue.statusFlags.testFault()) {
		    			reliability = BACnetReliability.unreliableOther();
		    		} else {
		    			reliability = BACnetReliability.noFaultDetected();
		    		}
		    		break;
				case 6:  // complex-event-type
					// Takes the first PresentValue entry that has no array index and holds an
					// enumerated value; its fault state is not carried here, so reliability is
					// always no-fault on this path.
					ListOfBACnetPropertyValue lst = eventValues.getAsComplexEventType();
					ListOfBACnetPropertyValue.Iterator itr = lst.iterator();
		    		while (itr.hasNext()) {
		    			BACnetPropertyValue pv = itr.next();
		    			if (!pv.propertyIdentifier.isPresentValue())
		    				continue;
		    			if (pv.propertyArrayIndex != null)
		    				continue;
		    			if (!pv.value.isEnumerated())
		    				continue;
		    			bin = new BACnetBinaryPV(pv.value.getEnumeratedValue());
		    			reliability = BACnetReliability.noFaultDetected();
		    			break;
		    		}
		    		break;
				default:
					return false;
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		if (bin == null || reliability == null)
			return false;

		BACnetObjectIdentifier deviceIdentifier = new BACnetObjectIdentifier(BACnetObjectType.device, item.getDeviceNo());
		// Same mapping as for change-of-state: 0 operational, 1 non-operational, anything else
		// declined.
		switch(bin.intValue()) {
		case 0:
			setStatus(deviceIdentifier, BACnetDeviceStatus.operational(), reliability, "");
			AliveCheck.addLog("virtualBI(healthy): operational");
			return true;
		case 1:
			setStatus(deviceIdentifier, BACnetDeviceStatus.nonOperational(), reliability, "");
			AliveCheck.addLog("virtualBI(healthy): nonOperational");
			return true;
		default:
			return false;
		}
	}
	
    /**
     * 監視している機器のSystemStatusのCOVを受信した場合，生存状態を更新する．
     * LastRestartReasonから状態変化の理由を決める．
     */
	public void covEvent(Unsigned32 subscriberProcessIdentifier, BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier monitoredObjectIdentifier, Unsigned timeRemaining,
			ListOfBACnetPropertyValue listOfValues) {
		System.out.println("ACEH.covEvent");
		// Accepts only a device's notification about its own device object, and only from devices
		// managed by this station and known to the control.
		if (getHealthyAlarmDetectTime() == 0) {
			return;
		}
		
		if (initiatingDeviceIdentifier.getObjectType() != BACnetObjectType.device)
			return;
		
		// 監視デバイスか
		if (monitoredObjectIdentifier.getObjectType() != BACnetObjectType.device) {
			return;
		}
		if (initiatingDeviceIdentifier.getInstanceNumber() != monitoredObjectIdentifier.getInstanceNumber()) {
			return;
		}
		
		if (!_deviceHealthyManager.isManagedDevice(localDeviceNo, initiatingDeviceIdentifier.getInstanceNumber())) {
			AliveCheck.addLog("自デバイス管理のデバイスではないため、参入・離脱を無視する  DEV-" + initiatingDeviceIdentifier.getInstanceNumber()); 
			return;
		}
		
		int[] devices = AliveCheck.control.getDevices();
		int idx = -1;
		for (int i=0; i<devices.length; ++i) {
			if (devices[i] == initiatingDeviceIdentifier.getInstanceNumber()) {
				idx = i;
				break;
			}
		}
		if (idx == -1)
			return;

		Enumerated enSystemStatus = null;
		Enumerated enLastRestartReason = null;
		ListOfBACnetPropertyValue.Iterator itr = listOfValues.iterator();
		BACnetPropertyValue pv;
		// Both SystemStatus and LastRestartReason must be present as unindexed enumerated values;
		// a notification missing either is ignored.
		while (itr.hasNext()) {
			pv = itr.next();
			if (pv.propertyIdentifier.isSystemStatus() &&
				pv.propertyArrayIndex == null &&
				pv.value != null &&
				pv.value.isEnumerated()) {
				enSystemStatus = pv.value.getEnumerated();
				continue;
			}
			if (pv.propertyIdentifier.isLastRestartReason() &&
				pv.propertyArrayIndex == null &&
				pv.value != null &&
				pv.value.isEnumerated()) {
				enLastRestartReason = pv.value.getEnumerated();
				continue;
			}
		}
		
		if (enSystemStatus == null || enLastRestartReason == null)
			return;
		
		// The restart reason is turned into the reason text stored with the new state; system
		// status values other than 0 and 4 leave the host unchanged.
		if (enSystemStatus.intValue() == 0) {  // Operational
			setStatus(initiatingDeviceIdentifier, BACnetDeviceStatus.operational(), BACnetReliability.noFaultDetected(), AliveCheckUtil.getPrevDown(enLastRestartReason.intValue()));
			AliveCheck.addLog("receive OPERATIONAL(COV): " + WB_ObjectID.convertToString(initiatingDeviceIdentifier));
		} else if (enSystemStatus.intValue() == 4) {  // Non-Operational
			setStatus(initiatingDeviceIdentifier, BACnetDeviceStatus.nonOperational(), BACnetReliability.noFaultDetected(), AliveCheckUtil.getCurrDown(enLastRestartReason.intValue()));
			AliveCheck.addLog("receive NON_OPERATIONAL(COV): " + WB_ObjectID.convertToString(initiatingDeviceIdentifier));
		}
	}

	public void deviceChanged(DeviceChangeEventParameter parameter) {
		// Only the HEALTHY sequence rebuilds the table; init creates a new table, reloads saved
		// states, applies the child and detect-time rules and recreates the notification class.
		if (parameter.getEventSequence() == DeviceChangeEventParameter.Sequence.HEALTHY) {
			hashDevices.clear();
			init();
		}
	}
	
	/**
	 * Returns the live entry or null for an unknown device; callers that change it change the
	 * monitored state.
	 */
	private HostStatus getHostStatus_noClone(int deviceNo) {
		synchronized (hashDevices){
			return hashDevices.get(new Integer(deviceNo));
		}
	}
	
    /**
     * 端末のステータスの複製を取得
     */
    protected HostStatus getHostStatus(int deviceNo) {
		// Unlike the _noClone variant this traces unknown devices and returns a copy, so the
		// caller cannot change the table through it.
		HostStatus ret= null;
        synchronized (hashDevices) {
	        ret= hashDevices.get(new Integer(deviceNo));
	        if (ret == null) {
	        	TRACE.println("AliveCheck.getHostStatus: Unknown device " + deviceNo);
	        	return null;
	        } else {
	        	return new HostStatus(ret);
	        }
        }
    }

    /**
     * setStatus
     */
	private void setStatus(BACnetObjectIdentifier identifier, BACnetDeviceStatus systemStatus, BACnetReliability reliability, String eventFactor) {
		System.out.println("ACEH.setStatus");
		// Central update used by every channel; unknown devices are silently ignored.
		HostStatus host = getHostStatus_noClone(identifier.getInstanceNumber());
        if (host == null)
            return;

        boolean isChange = false;

		// Any reliability other than no-fault overrides the reported system status and makes the
		// host unknown.
		if (!reliability.isNoFaultDetected()) {  // 通信異常など
			isChange = host.setUnknown();
		} else {
			if (systemStatus.isOperational())
				isChange = host.setOperational(eventFactor);
			else
				isChange = host.setNonOperational(eventFactor);
		}
		
		// The HostStatus setters report whether the state actually changed; repeated reports of
		// the same state stop here, so listeners and children are only touched on a real
		// transition.
		if (!isChange)
			return;

		AliveCheck.addLog("EventHandler.setStatus: " + host.toString());
		System.out.println("ACEH.setStatus: " + host.toString());
		
		// Listeners receive the live entry, not a copy.
		dispatchChangeStatusEvent(new ChangeStatusEvent(this, host));
		
		// hostの子デバイスを走査する
		DeviceHealthyItem[] child = _deviceHealthyManager.getChildDevices(identifier.getInstanceNumber());
		// Child handling chooses its branch from the reported system status, not from the
		// reliability; an operational report with a fault still reads the children.
		if (child == null || child.length == 0)
			return;
		
		// When the parent comes back, its children's real states are fetched from their virtual
		// objects through an asynchronous ReadPropertyMultiple; the answers come back through
		// setStatus again, one level down.
		if (systemStatus.isOperational()) {
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: FCS(DEV-" + identifier.getInstanceNumber() + ")が復帰したため、子デバイスの仮想BIをReadPropertyします");
				for (int i=0; i<child.length; ++i) {
					TRACE.println("AC:  " + (i+1) + " : " + child[i]);
				}
			}
			readVirtualObject(identifier, child);
		} else {
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: FCS(DEV-" + identifier.getInstanceNumber() + ")が異常となったため、子ﾃﾞﾊﾞｲｽのﾍﾙｼｰ状態を擬似的にALIVEとします");
			}
			// When the parent is no longer operational, every child in the table is marked
			// unreliable and an event is dispatched for each one, whether or not that flag
			// changed.
			for (int i=0; i<child.length; ++i) {
				HostStatus h = getHostStatus_noClone(child[i].getDeviceNo());
				if (h == null)
					continue;
				h.setReliable(false);
				AliveCheck.addLog("EventHandler.setStatus: " + h.toString());
				dispatchChangeStatusEvent(new ChangeStatusEvent(this, h));
			}
		}
	}

    /**
     * 機器の生存状態をファイルから読み込む
     */
	private void loadHostList() {
		// With detection off nothing is loaded, so the states set by init stay in place.
		if (getHealthyAlarmDetectTime() == 0) {
			return;
		}
    	
        Hashtable<Integer, HostStatus> hash = null;

        TRACE.println("loadHostList:");
        
        FileInputStream fIn = null;
        ObjectInputStream oIn = null;
        try {
            fIn = new FileInputStream(hostListFile);
            oIn = new ObjectInputStream(fIn);
            // The file holds a serialized Hashtable written by saveHostList; a file of another
            // type fails the cast in _readObject and is caught below like any other read error.
            hash = _readObject(oIn.readObject());
            TRACE.println("loadHostList: hash is loaded");
            oIn.close();
            oIn = null;
            
            fIn.close();
            fIn = null;
        }
        catch (FileNotFoundException e0) {
        	AliveCheck.addLog("loadHostList: FileNotFound " + hostListFile);  // 最初は現れる．
        }
        catch (InvalidClassException e00) {
        	AliveCheck.addLog("loadHostList: InvalidClass");
        }
        catch (IOException e1) {
        	AliveCheck.addLog("loadHostList: " + e1.toString());
        	AliveCheck.addLog(e1);
        }
        catch (ClassNotFoundException e2) {
        	AliveCheck.addLog("loadHostList: " + e2.toString());
        	AliveCheck.addLog(e2);
        }
        catch (Throwable e3) {
        	AliveCheck.addLog("loadHostList: " + e3.toString());
        	AliveCheck.addLog(e3);
        }
        finally {
        	// The streams are closed and set to null on success, so these closes only run after a
        	// failure part-way through.
        	if (oIn != null) try { oIn.close(); } catch (IOException e) {}
        	if (fIn != null) try { fIn.close(); } catch (IOException e) {}
        }
        
        // Any failure to read, including a missing file, leaves every host in the state init gave
        // it.
        if (hash == null) {
        	AliveCheck.addLog("loadHostList: readObject is failed!");
        	return;
        }

        // Saved entries are matched by device number against the devices listed now; devices that
        // only appear in the file are ignored.
        int[] devices = AliveCheck.control.getDevices(false);
        for (int i=0; i<devices.length; ++i) {
        	Integer objDevice = new Integer(devices[i]);
        	HostStatus hNew = hashDevices.get(objDevice);
        	HostStatus hOld = hash.get(objDevice);
        	if (hOld != null) {
        		if(hNew.equals(hOld)) {
        			// ファイルから読み込んだ情報が「状態あり」の場合のみ反映する
        			if (!hOld.isUnknownStrict()) {
                		hNew.setAtLoad();
        			}
            		TRACE.println("  OLD: " + hOld + " NEW=" + hNew);
        		} else {
            		TRACE.println("  NEW: " + hNew + " OLD=" + hOld);
        		}
        	}
        }
	}
	
	private Hashtable<Integer, HostStatus> _readObject(Object o) {
		// An unchecked cast: only the raw Hashtable type is checked at runtime, not the key and
		// value types.
		return (Hashtable<Integer, HostStatus>)o;
	}

    /**
     * 機器の生存状態をファイルに保存
     */
    private synchronized void saveHostList() {
		// With detection off the file is not written, so the last saved states stay on disk.
		if (getHealthyAlarmDetectTime() == 0) {
			return;
		}
    	
        TRACE.println("saveHostList: " + hostListFile);
        
        if (hashDevices == null) {
            TRACE.println("*** AC: saveHostList: hashDevices == null");
            return;
        }

        // Holding the table lock keeps writers that lock on the table from changing it while it is
        // serialized; the whole table, including every HostStatus, is written.
        synchronized (hashDevices) {
        	
	        FileOutputStream fOut = null;
	        ObjectOutputStream oOut = null;
	        try {
	            // The file is overwritten on each save; an I/O failure is only logged and the
	            // previous content may be lost.
	            fOut = new FileOutputStream(hostListFile);
	            oOut = new ObjectOutputStream(fOut);
	            oOut.writeObject(hashDevices);
	            oOut.flush();
	            oOut.close();
	            oOut = null;
	            
	            fOut.close();
	            fOut = null;
	        } catch (IOException e1) {
	        	AliveCheck.addLog("saveHostList: " + e1.toString());
	        	AliveCheck.addLog(e1);
	        } catch (Throwable e3) {
	        	AliveCheck.addLog("saveHostList: " + e3.toString());
	        	AliveCheck.addLog(e3);
	        } finally {
	        	if (oOut != null) try { oOut.close(); } catch (IOException e) {}
	        	if (fOut != null) try { fOut.close(); } catch (IOException e) {}
	        }
        }
    }

    /**
     * ReadPropertyリクエストの受信確認
     */
	public void successed(Address address, BACnetConfirmedServiceRequest request,
			BACnetConfirmedServiceACK ack) throws BACnetException {
		System.out.println("ACEH.successed: ReadProp System_Status successed!");
		
		// Only ReadProperty ACKs of a device's SystemStatus change anything; both branches apply
		// the value with no-fault reliability and differ only in logging.
		if (ack instanceof ReadPropertyACK) {
			if (!_healthyVersion.isIEIE2000()) {
				ReadPropertyACK rpAck = (ReadPropertyACK)ack;
				if (rpAck.objectIdentifier.getObjectType() != BACnetObjectType.device)
					return;
				if (!rpAck.propertyIdentifier.isSystemStatus())
					return;
				BACnetDeviceStatus systemStatus = new BACnetDeviceStatus(rpAck.propertyValue);
				AliveCheck.addLog("ReadProperty-ACK: DEV-" + rpAck.objectIdentifier.getInstanceNumber() + " " + systemStatus);
				setStatus(rpAck.objectIdentifier, systemStatus, BACnetReliability.noFaultDetected(), "");
			} else {
				AliveCheck.addLog("AliveCheckEventHandler.successed");
				ReadPropertyACK rpAck = (ReadPropertyACK)ack;
				if (rpAck.objectIdentifier.getObjectType() != BACnetObjectType.device)
					return;
				if (!rpAck.propertyIdentifier.isSystemStatus())
					return;
				BACnetDeviceStatus systemStatus = new BACnetDeviceStatus(rpAck.propertyValue);
				setStatus(rpAck.objectIdentifier, systemStatus, BACnetReliability.noFaultDetected(), "");
			}
		}
	}

    /**
     * ReadPropertyリクエストの受信エラー確認
     */
	public void errored(Address address, BACnetConfirmedServiceRequest request,
			BACnetErrorPDU pdu) throws BACnetException {
		System.out.println("ACEH.errored: ReadProp System_Status errored!");
		AliveCheck.addLog(BACnetErrorLog.getErrored("AliveCheckEventHandler", address, request, pdu));
	}
	
    /**
     * ReadPropertyリクエストの棄却
     */
	public void rejected(Address address, BACnetConfirmedServiceRequest request,
			BACnetRejectPDU pdu) throws BACnetException {
		System.out.println("ACEH.rejected: ReadProp System_Status rejected!");
		AliveCheck.addLog(BACnetErrorLog.getRejected("AliveCheckEventHandler", address, request, pdu));
	}

    /**
     * ReadPropertyリクエストの送信Timeout発生時の対処
     */
	public void timeout(Address address, BACnetConfirmedServiceRequest request)
			throws BACnetException {
		if (!_healthyVersion.isIEIE2000()) {
			// Outside IEIE2000 a timeout counts the device down by 60; only when that changes its
			// state are listeners told. The request is assumed to be a ReadPropertyRequest, which
			// is the only kind this class sends with itself as listener.
			HostStatus host = getHostStatus_noClone(((ReadPropertyRequest)request).objectIdentifier.getInstanceNumber());
			if(host.countDown(60))
				dispatchChangeStatusEvent(new ChangeStatusEvent(this, host));
		} else {
			// In IEIE2000 a timeout is only logged and the state is left to the count-down in
			// checkAlive.
			AliveCheck.addLog(BACnetErrorLog.getTimeout("AliveCheckEventHandler", address, request));
		}
	}

    /**
     * ReadPropertyリクエストの送信でアボートが起きたとき．
     */
	public void aborted(Address address, BACnetConfirmedServiceRequest request,
			BACnetAbortPDU pdu) throws BACnetException {
		System.out.println("ACEH.aborted: ReadProp System_Status aborted!");
		
		AliveCheck.addLog(BACnetErrorLog.getAborted("AliveCheckEventHandler", address, request, pdu));
	}

    /**
     * スレッド名に付与する通番を取得
     */
	static int getThreadID() {
		// Not synchronized; once the counter reaches Integer.MAX_VALUE it is reset after that
		// value is returned, so the next name gets suffix 1.
		int ret = threadCount + 1;
		threadCount = ret;
		if (threadCount >= Integer.MAX_VALUE)
			threadCount = 0;
		return ret;
	}
    

    /**
     * OPERATIONAL受信後，一定時間待ってから生存状態を更新するスレッド．
     */
	private class DelayAliveThread extends Thread {

		/**
		 * The notification's values are kept so that the delayed update applies exactly what was
		 * received.
		 */
		private BACnetObjectIdentifier initiatingDeviceIdentifier;
		private BACnetDeviceStatus status;
		private BACnetReliability reliability;
		private static final String THREAD_NAME = "DelayAliveThread-";
		
		private DelayAliveThread(BACnetObjectIdentifier initiatingDeviceIdentifier, BACnetDeviceStatus status,
				BACnetReliability reliability) {
			super(THREAD_NAME + getThreadID());
			this.initiatingDeviceIdentifier = initiatingDeviceIdentifier;
			this.status = status;
			this.reliability = reliability;
		}

		public void run() {
			WB_ThreadTool.setThreadName(getName());
			AliveCheck.addLog("DelayAliveThread: sleepTime = " + delayAliveCheckTime);
			try {
				// An interrupt only shortens the wait; the status is applied either way.
				Thread.sleep(delayAliveCheckTime);
			} catch (InterruptedException ie) {
			} catch (Throwable t) {
				AliveCheck.addLog(t);
			}
			setStatus(initiatingDeviceIdentifier, status, reliability, "");
			AliveCheck.addLog("receive OPERATIONAL: " + WB_ObjectID.convertToString(initiatingDeviceIdentifier) + "  DelayAliveThread end");
		}
	}

	/**
	 * Reacts to two properties of the local device object: when 112 becomes an operational
	 * BACnetDeviceStatus, every child of the local device in the table is refreshed; when 6007,
	 * the property getHealthyAlarmDetectTime reads, changes while it reads zero, every host other
	 * than the local device is set to status code 3 and marked unreliable.
	 */
	public void propertyChanged(Address source, BACnetObject obj, int propertyIdentifier, boolean isException,
			ASN1Encodable value) throws BACnetException {
		// 自デバイスのsystemStatusがOPERATIONALになったときに、配下のデバイスの状態を更新する
    	if (propertyIdentifier == 112 &&
    		value instanceof BACnetDeviceStatus) {
    		if(((BACnetDeviceStatus)value).isOperational()) {
    			AliveCheck.addLog("OPERATIONALを検出しました。最新の情報に更新します。");
    	        DeviceHealthyItem[] child = _deviceHealthyManager.getChildDevices(AliveCheck.control.getLocalDeviceNo());
                for(int idx = 0; idx<child.length; idx++) {
                	HostStatus h = getHostStatus_noClone(child[idx].getDeviceNo());
        			AliveCheck.addLog("  " + idx + ":" + h);
                   	// Children the manager lists but the table does not hold are skipped.
                   	if(h != null) h.refresh();
                }
    		}
    	} else if (propertyIdentifier == 6007 &&
    			getHealthyAlarmDetectTime() == 0) {
    		// These are the live entries, so the change takes effect in the table directly,
    		// without events or a save.
    		HostStatus hosts[] = getAllHostStatus_noClone();
    		for (int i=0; i<hosts.length; ++i) {
    			if (hosts[i].getDeviceNo() != AliveCheck.control.getLocalDeviceNo()) {
    				hosts[i].setDeviceStatus(3);
    				hosts[i].setReliable(false);
    			}
    		}
    	}
	}
	
	/**
	 * 仮想オブジェクトを問い合わせ
	 */
	void readVirtualObject(BACnetObjectIdentifier identifier, DeviceHealthyItem[] child) {
		// Each call creates its own receiver, so several parents can be read at the same time
		// without sharing state.
		new VirtualObjectReceiver(identifier, child).readProperty();
	}
	
	/**
	 * One-shot reader for the virtual objects of a parent's children; it sends a single request
	 * and applies the answer when the ACK comes back.
	 */
	class VirtualObjectReceiver implements BACnetACKListenerEx {
		private BACnetObjectIdentifier _fcsDev;
		private DeviceHealthyItem[] _item;
		
		VirtualObjectReceiver(BACnetObjectIdentifier fcsDev, DeviceHealthyItem[] item) {
			_fcsDev = fcsDev;
			_item = item;
		}
		
		void readProperty() {
			BACnetPropertyReference ref_pv = new BACnetPropertyReference(BACnetPropertyIdentifier.presentValue());
			BACnetPropertyReference ref_rel = new BACnetPropertyReference(BACnetPropertyIdentifier.reliability());
			// Each child's virtual object is asked for PresentValue and Reliability in one
			// ReadPropertyMultiple, with no splitting into batches.
			ListOfBACnetPropertyReference val_list = new ListOfBACnetPropertyReference(new BACnetPropertyReference[]{ref_pv, ref_rel});
			ListOfReadAccessSpecification specification = new ListOfReadAccessSpecification();
    		for (int i=0; i<_item.length; ++i) {
    			ReadAccessSpecification val = new ReadAccessSpecification(_item[i].getObjectIdentifier(), val_list);
    			specification.add(val);
    		}
			ReadPropertyMultipleRequest request = new ReadPropertyMultipleRequest(specification);
			try {
				// The request goes to the parent device, which holds the virtual objects for its
				// children.
				Address addr = AliveCheck.control.getAddress(_fcsDev.getInstanceNumber());
				AliveCheck.control.sendConfirmedRequest(addr, request, this);
			} catch (UnknownHostException e) {
				AliveCheck.addLog(e);
			} catch (BACnetException e) {
				AliveCheck.addLog(e);
			}
		}
		
		void readPropertyACK(Address address, ReadPropertyMultipleACK ack) {
			// pv and rel start empty for each read result, so values from one object are never
			// carried to the next.
			ListOfReadAccessResult.Iterator itrResult = ack.listOfReadAccessResults.iterator();
			while (itrResult.hasNext()) {
				ReadAccessResult result = itrResult.next();
				BACnetAny pv = null;
				BACnetReliability rel = null;
				
    			// 対応する機器を見つける
    			for (int i=0; i<_item.length; ++i) {
    				// A result is applied to the child whose virtual object identifier matches it.
    				if (!result.objectIdentifier.equals(_item[i].getObjectIdentifier()))
    					continue;
    				
    				ListOfResults.Iterator itr = result.listOfResults.iterator();
    				while (itr.hasNext()) {
    					ListOfResults_Item item = itr.next();
    					if (item.propertyIdentifier.isPresentValue()) {
			    			switch(item.readResult.getChoiceTag()) {
			    			case 4:  // property-value
			    				pv = item.readResult.getAsPropertyValue();
			    				break;
			    			case 5:  // property-access-error
			    				_Error e = item.readResult.getAsPropertyAccessError();
			    				AliveCheck.addLog("ERR: VirtualObjectReceiver: " + e);
			    				break;
			    			default:
			    				break;
			    			}
    					} else if (item.propertyIdentifier.isReliability()) {
			    			switch(item.readResult.getChoiceTag()) {
			    			case 4:  // property-value
			    				BACnetReliability reliability = new BACnetReliability();
			    				rel = (BACnetReliability)item.readResult.getAsPropertyValue().getAs(reliability);
			    				break;
			    			case 5:  // property-access-error
			    				_Error e = item.readResult.getAsPropertyAccessError();
			    				AliveCheck.addLog("ERR: VirtualObjectReceiver: " + e);
			    				break;
			    			default:
			    				break;
			    			}
    					}
    				}/*end while*/
    				
					if (DefineAliveCheck.bDebugPrintHostStatus) {
						TRACE.println("AC: VirtualObjectReceiver: " + WB_ObjectID.convertToString(result.objectIdentifier) + " PV="+pv+",REL="+rel);
					}
    				// Both values are needed and PresentValue must be a primitive enumerated
    				// value; 0 maps to operational, 1 to non-operational, and any other value
    				// leaves the child unchanged.
    				if (pv == null || rel == null || !pv.isPrimitive() || !pv.isEnumerated())
    					continue;
   					int enumberval = pv.getEnumeratedValue();
   					BACnetDeviceStatus status;
   					if(enumberval == 0)
   						status = BACnetDeviceStatus.operational();
   					else if(enumberval == 1)
   						status = BACnetDeviceStatus.nonOperational();
   					else
   						break;
   					// The reliability read back is passed on, so a faulty virtual object makes the
   					// child unknown; setStatus may then read that child's own children in turn.
   					setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, _item[i].getDeviceNo()), status, rel, "");
    				break;
    			}
			}
		}
		
		public void successed(Address address, BACnetConfirmedServiceRequest request,
				BACnetConfirmedServiceACK ack) throws BACnetException {
			// Only ReadPropertyMultiple ACKs are processed; the error callbacks below only log.
			if (ack instanceof ReadPropertyMultipleACK)
				readPropertyACK(address, (ReadPropertyMultipleACK)ack);
		}

		public void errored(Address address, BACnetConfirmedServiceRequest request,
				BACnetErrorPDU pdu) throws BACnetException {
			AliveCheck.addLog("VirtualObjectReceiver is errored, addr=" + address + ",pdu=" + pdu);
		}

		public void rejected(Address address, BACnetConfirmedServiceRequest request,
				BACnetRejectPDU pdu) throws BACnetException {
			AliveCheck.addLog("VirtualObjectReceiver is rejected, addr=" + address + ",pdu=" + pdu);
		}

		public void timeout(Address address, BACnetConfirmedServiceRequest request)
				throws BACnetException {
			AliveCheck.addLog("VirtualObjectReceiver is timeout, addr=" + address);
		}

		public void aborted(Address address, BACnetConfirmedServiceRequest request,
				BACnetAbortPDU pdu) throws BACnetException {
			AliveCheck.addLog("VirtualObjectReceiver is aborted, addr=" + address + ",pdu=" + pdu);
		}	
	}
	
	/**
	 * Periodic reader of the children's virtual objects for every device this station manages, as
	 * a safety net for lost alarms.
	 */
	class ReadVirtualObjectThread implements Runnable {
		private ListOfBACnetPropertyReference valList;
		
		ReadVirtualObjectThread() {
			BACnetPropertyReference ref_pv = new BACnetPropertyReference(BACnetPropertyIdentifier.presentValue());
			BACnetPropertyReference ref_rel = new BACnetPropertyReference(BACnetPropertyIdentifier.reliability());
			// The property list is built once and shared by every request this thread sends.
			valList = new ListOfBACnetPropertyReference(new BACnetPropertyReference[]{ref_pv, ref_rel});
		}
		
		public void run() {
			WB_ThreadTool.setThreadName(NAME);
			// Polling does not begin until the local device reports itself operational.
			waitForOperational();

	        while (_readVirtualObjectThread == Thread.currentThread()) {
				for (int i=0; i<DefineAliveCheck.refreshCycleForVirtualObject; ++i) {
		            // The stop flag is checked every second during the wait, so a stop takes
		            // effect within about a second while the thread is waiting.
		            if (_readVirtualObjectThread != Thread.currentThread())
		            	return;
		            try {
		            	Thread.sleep(1000);
		            }
					catch (InterruptedException e) {
					}
				}

				// With detection off the cycle is skipped, but the thread keeps waiting and
				// checking.
				if (getHealthyAlarmDetectTime() != 0) {
					Integer[] devices = _deviceHealthyManager.getManagedDevices();  //管理中のDeviceリスト。自デバイスも含まれる
					for (int i=0; i<devices.length; ++i) {
						if (devices[i].intValue() == AliveCheck.control.getLocalDeviceNo())
							continue;
						HostStatus host = getHostStatus_noClone(devices[i]);
						// Only parents that are alive are polled; the children of a dead parent
						// were already marked unreliable by setStatus.
						if (host != null && host.isAlive()) {
							readProperty(devices[i]);
						} else {
							if (DefineAliveCheck.bDebugPrintHostStatus) {
								TRACE.println("AC: DEV-" + devices[i] + "はダウン中のため要求しない");
							}
						}
					}/*end for*/
				}/*Healthy Alarm*/
	        }/*end while*/
		}/*end run*/

		void waitForOperational() {
        	DeviceObject devObj = AliveCheck.bacnet.getDeviceObject();

        	// Checks the local SystemStatus every 10 seconds; a stop request ends the wait, after
        	// which run also exits because its loop condition is false.
        	while (_readVirtualObjectThread == Thread.currentThread()) {
        		if (devObj.getSystemStatus().isOperational())
        			break;
        		try {
        			Thread.sleep(10000);  // 起動完了まで10秒ずつ待つ
        		} catch (InterruptedException e) {
        		}
        	}
		}
		
		void readProperty(Integer device) {
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: DEV-" + device + " に対して定周期読み込みを実施します");
			}

			Address addr;
			try {
				addr = AliveCheck.control.getAddress(device.intValue());
			} catch (UnknownHostException e) {
				AliveCheck.addLog(e);
				return;
			}

			DeviceHealthyItem[] items = _deviceHealthyManager.getChildDevices(device);
    		// Copied into a modifiable ArrayList so that the batches can be cut off the front.
    		List<DeviceHealthyItem> list = new ArrayList<DeviceHealthyItem>(Arrays.asList(items));
    		while (list.size() > 0) {
    			// Each batch holds at most nbrOfDivisionForVirtualObject children; with 25
    			// children and a division of 10 the requests cover 10, 10 and 5 objects.
    			List<DeviceHealthyItem> sublist = list.subList(0, Math.min(list.size(), DefineAliveCheck.nbrOfDivisionForVirtualObject));
    			items = sublist.toArray(new DeviceHealthyItem[0]);
    			// Clearing the sublist view removes those children from the backing list, which is
    			// what moves the loop on to the next batch.
    			sublist.clear();
    			
    			try {
    				_request(device, addr, items);
    			} catch (BACnetException e) {
    				// A timeout from one batch skips the remaining batches for this device; other
    				// BACnet errors are logged inside _request and the next batch is still sent.
    				break;
    			}
    		}
		}
		
		void _request(Integer device, Address addr, DeviceHealthyItem[] items)
    	throws BACnetException {
			
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: RequestCycle DEV-" + device + " " + _dump(items));
			}
			
			ListOfReadAccessSpecification specification = new ListOfReadAccessSpecification();
			for (int i=0; i<items.length; ++i) {
				ReadAccessSpecification val = new ReadAccessSpecification(items[i].getObjectIdentifier(), valList);
				specification.add(val);
			}
			ReadPropertyMultipleRequest request = new ReadPropertyMultipleRequest(specification);
			try {
				// Unlike VirtualObjectReceiver this waits for the ACK, so the polling thread
				// blocks until the reply or a failure.
				BACnetConfirmedServiceACK ack = AliveCheck.control.sendComplexAckedConfirmedRequest(addr, request);
				_getAck(device, (ReadPropertyMultipleACK)ack, items);
			} catch (BACnetTimeoutException e) {
				AliveCheck.addLog(e);
				// Timeouts are logged and rethrown so that readProperty can stop sending further
				// batches to an unresponsive device.
				throw e;
			} catch (BACnetException e) {
				AliveCheck.addLog(e);
			}
		}
		
		void _getAck(Integer device, ReadPropertyMultipleACK ack, DeviceHealthyItem[] items) {
			ListOfReadAccessResult.Iterator itrResult = ack.listOfReadAccessResults.iterator();
			while (itrResult.hasNext()) {
				ReadAccessResult result = itrResult.next();
				BACnetAny pv = null;
				BACnetReliability rel = null;
				
    			// 対応する機器を見つける
    			int i;
    			// Same matching and mapping as readPropertyACK, except that a matched result
    			// lacking a usable PresentValue or Reliability ends the search for that result at
    			// once.
    			for (i=0; i<items.length; ++i) {
    				if (!result.objectIdentifier.equals(items[i].getObjectIdentifier()))
    					continue;
    				
    				ListOfResults.Iterator itr = result.listOfResults.iterator();
    				while (itr.hasNext()) {
    					ListOfResults_Item item = itr.next();
    					if (item.propertyIdentifier.isPresentValue()) {
				    			switch(item.readResult.getChoiceTag()) {
				    			case 4:  // property-value
				    				pv = item.readResult.getAsPropertyValue();
				    				break;
				    			case 5:  // property-access-error
				    				_Error e = item.readResult.getAsPropertyAccessError();
				    				AliveCheck.addLog("ERR: ReadVirtualObjectThread: " + e);
				    				break;
				    			default:
				    				break;
				    			}
    					} else if (item.propertyIdentifier.isReliability()) {
				    			switch(item.readResult.getChoiceTag()) {
				    			case 4:  // property-value
				    				BACnetReliability reliability = new BACnetReliability();
				    				rel = (BACnetReliability)item.readResult.getAsPropertyValue().getAs(reliability);
				    				break;
				    			case 5:  // property-access-error
				    				_Error e = item.readResult.getAsPropertyAccessError();
				    				AliveCheck.addLog("ERR: ReadVirtualObjectThread: " + e);
				    				break;
				    			default:
				    				break;
				    			}
    					}
    				}
    				
					if (DefineAliveCheck.bDebugPrintHostStatus) {
						TRACE.println("AC: ReadVirtualObjectThread: " + device + "-" + WB_ObjectID.convertToString(result.objectIdentifier) + " PV="+pv+",REL="+rel);
					}
    				if (pv == null || rel == null ||
    					!pv.isPrimitive() || !pv.isEnumerated())
    					break;
   					int enumberval = pv.getEnumeratedValue();
   					BACnetDeviceStatus status;
   					if(enumberval == 0)
   						status = BACnetDeviceStatus.operational();
   					else if(enumberval == 1)
   						status = BACnetDeviceStatus.nonOperational();
   					else
   						break;
   					// Applies the child's state with the reliability read back, so setStatus
   					// reports a change only when the child's state really differs.
   					setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, items[i].getDeviceNo()), status, rel, "");
    				break;
    			}/*end for item loop*/
			}/*end Readaccess loop*/
		}/*end method*/
		
		String _dump(DeviceHealthyItem[] items) {
			StringBuffer buf = new StringBuffer(256);
			for (int i=0; i<items.length; ++i) {
				buf.append(WB_ObjectID.convertToString(items[i].getObjectIdentifier()));
				buf.append(",");
			}
			// readProperty only passes non-empty batches, so there is always a trailing comma to
			// remove.
			buf.deleteCharAt(buf.length()-1);
			return buf.toString();
		}
		
		static final String NAME = "ReadVirtualObject";
	}

	private int getHealthyAlarmDetectTime() {
		// Read from the local device object on every call, so a change of property 6007 takes
		// effect at once everywhere; zero switches most of the checking off.
		Unsigned ret = (Unsigned)AliveCheck.bacnet.getDeviceObject().readProperty(6007);
		return (int)ret.longValue();
	}
}
