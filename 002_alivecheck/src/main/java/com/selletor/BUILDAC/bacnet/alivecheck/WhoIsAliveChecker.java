/*
 * Keeps a live table of every configured BACnet device's health and tells registered
 * AliveCheckInterface listeners whenever an entry changes. Entries are updated from I-Am replies,
 * COV notifications, duplex heartbeats, periodic ReadPropertyMultiple polls of child devices'
 * virtual objects, and a per-interval count-down. The constructor builds the table, merges saved
 * state from a serialized host-list file, creates a notification class object and registers all
 * listeners. startCheckAlive then starts the count-down and polling threads, plus either a Who-Is
 * broadcaster or a Who-Is monitor depending on this device's rank; the two hand the broadcast role
 * back and forth. Each thread runs only while a volatile field still points at it, so stopping
 * means clearing that field.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACRequest;
import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.bacnet.bacutil.COVListener;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceChangeEventParameter;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceChangeListner;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyItem;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyManager;
import com.selletor.BUILDAC.bacnet.bacutil.DeviceInfo;
import com.selletor.BUILDAC.bacnet.bacutil.IAmListener;
import com.selletor.BUILDAC.bacnet.bacutil.WB_ObjectID;
import com.selletor.BUILDAC.bacnet.bacutil.WhoIsListener;
import com.selletor.BUILDAC.bacnet.duplex.DuplexControl;
import com.selletor.BUILDAC.bacnet.duplex.DuplexHeartbeat;
import com.selletor.BUILDAC.bacnet.duplex.HeartbeatPacketReceivedListener;
import com.selletor.BUILDAC.bacnet.duplex.HeartbeatStateEvent;
import com.selletor.BUILDAC.bacnet.duplex.HeartbeatStateListener;
import com.selletor.BUILDAC.util.BuildacClock;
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
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDaysOfWeek;
import com.selletor.bacnet.basepdu.BACnetDestination;
import com.selletor.bacnet.basepdu.BACnetDeviceStatus;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyReference;
import com.selletor.bacnet.basepdu.BACnetPropertyValue;
import com.selletor.bacnet.basepdu.BACnetRecipient;
import com.selletor.bacnet.basepdu.BACnetReliability;
import com.selletor.bacnet.basepdu.BACnetTime;
import com.selletor.bacnet.basepdu.BitString;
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
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.service.IAmRequest;
import com.selletor.bacnet.service.ReadPropertyMultipleACK;
import com.selletor.bacnet.service.ReadPropertyMultipleRequest;
import com.selletor.bacnet.service.WhoIsRequest;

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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * One instance acts as the Runnable for the count-down thread and as the listener for
 * device-object changes, COV, I-Am, heartbeat packets, heartbeat state and device add/remove
 * events. All of these feed into setStatus or into HostStatus setters.
 */
class WhoIsAliveChecker implements Runnable, BACnetReporter,
	COVListener, IAmListener, HeartbeatPacketReceivedListener,
	HeartbeatStateListener, DeviceChangeListner
{
	/**
	 * Maps a device number to its live HostStatus. Readers lock the table itself. The *_noClone
	 * accessors hand out the stored objects, which callers then change outside the lock; the other
	 * getters return new HostStatus objects built from them.
	 */
	private Hashtable<Integer,HostStatus> hashDevices = null;
	/**
	 * Also serves as the stop flag. run() returns as soon as this no longer refers to the running
	 * thread.
	 */
	private volatile Thread iAmMonitorThread = null;
	/**
	 * Stop flag for WhoIsBroadcaster. Only the synchronized create/stop methods write it, so at
	 * most one broadcaster is registered here at a time.
	 */
	private volatile Thread whoIsBroadcasterThread = null;
	/**
	 * Stop flag for WhoIsMonitor, written only by the synchronized create/stop methods. It is
	 * never set at the same time as a live broadcaster by the handover paths, which start one role
	 * and then clear the other.
	 */
	private volatile Thread whoIsMonitorThread = null;
	/**
	 * Starts with capacity 50 and grows by 50. Dispatch works on a copy, so listeners may register
	 * or unregister while an event is being delivered.
	 */
	private Vector<AliveCheckInterface> vecListener = new Vector<AliveCheckInterface>(50, 50);

	// 子デバイス監視用
	private DeviceHealthyManager _deviceHealthyManager;
	/**
	 * Stop flag for the virtual-object polling thread, checked once per second of its wait loop.
	 */
	private volatile Thread _readVirtualObjectThread;
	////////////////////////////////////////////////////////

	private String hostListFile =
		BuildacUtil.getHomeDirectory() + "/data/HostList";
	/**
	 * Assigned near the end of the constructor, before _createWhoIsRank and before the listeners
	 * are registered, so every rank lookup and callback sees the real local number.
	 */
	private int localDeviceNo;
		
	private static final String THREAD_NAME_OF_ALIVE_CHECKER = "WhoIsAliveChecker";
	private static final String THREAD_NAME_OF_WHOIS_BROADCASTER = "WhoIsBroadcaster";
	private static final String THREAD_NAME_OF_WHOIS_MONITOR = "WhoIsMonitor";

	/** Who-Isブロードキャスト送信ランキング */
	private HostStatus[] _whoIsRank;
	
	/**
	 * The order of steps matters. The table must be filled before loadHostList looks up entries.
	 * The child-device pass may override restored state. The Who-Is rank is built from the final
	 * statuses. Listeners are registered last, so callbacks never see an empty table.
	 */
	WhoIsAliveChecker() {
		_deviceHealthyManager = DeviceHealthyManager.getInstance();
		_deviceHealthyManager.getChildDevices(AliveCheck.control.getLocalDeviceNo());

		DeviceObject deviceobj = AliveCheck.bacnet.getDeviceObject();
		// The reporter is registered for property 8 (all properties) in both the false and true modes,
		// so propertyChanged sees both kinds of change.
		deviceobj.addReporter(8,
			false, this);
		deviceobj.addReporter(8,
			true, this);

		BACnetControl bacnetcontrol = AliveCheck.control;
		// A device whose address cannot be resolved is skipped. It then never gets a HostStatus
		// entry, and the child-device loop skips it too.
		int[] bacdevices = bacnetcontrol.getDevices(false);	/* CofirmはFalseで */
		// Capacity is twice the device count, so the initial fill does not trigger a rehash.
		hashDevices = new Hashtable<Integer,HostStatus>(
			bacdevices.length * 2);

		for (int i = 0; i < bacdevices.length; i++) {

			DeviceInfo bacnetdevice = null;
			try {
				bacnetdevice =
					bacnetcontrol.getDeviceInfo(bacdevices[i]);
			} catch(java.net.UnknownHostException e) {
				e.printStackTrace();
				continue;
			}
			HostStatus hstmp = new HostStatus(bacnetdevice);
			hstmp.setReliable(true); // 初期状態は確定とする
			hashDevices.put(
				new Integer(bacdevices[i]), hstmp);
		}
		
		// Runs after every entry exists and before the child-device pass. A device managed
		// elsewhere, or monitoring being disabled, therefore still overrides whatever state was
		// restored from the file.
		loadHostList();
		createNotificationClass();

		// Read once for the whole loop below. A value of 0 means child-device monitoring is
		// switched off, and every entry is then forced to status 3 and marked unreliable.
		int _healthyAlarmDetectTime_Sec = getHealthyAlarmDetectTime();

		// 子デバイス登録
		for (int i = 0; i < bacdevices.length; i++) {
			// A device whose getDeviceInfo failed in the loop above has no entry.
			HostStatus hstmp = hashDevices.get(new Integer(bacdevices[i]));
			if (hstmp == null) {
				continue;
			}
			DeviceHealthyItem item;
			item = _deviceHealthyManager.findChildDevice(hstmp.getDeviceNo());
			if (item == null) {
				// 子デバイスを持っていないデバイス
				try {
					// If object creation fails, the exception is logged as a possible duplicate
					// device number. The HostStatus entry stays in the table anyway.
					hstmp.createObject();
				} catch (BACnetException e) {
					AliveCheck.addLog("デバイス番号重複？");
					AliveCheck.addLog(e);
				}
			} else {
				hstmp.setDeviceHealthyItem(item);
				// 自デバイス管理外の子デバイスは、子デバイス監視機能が有効なら一旦DEAD状態を設定
				if (item.getManagedDeviceNo() != AliveCheck.control.getLocalDeviceNo()) {
					if (_healthyAlarmDetectTime_Sec != 0) {
						AliveCheck.addLog("子デバイスのため、一旦DEADとする " + item);
						hstmp.setDeviceStatus(HostStatus.DEAD);
						hstmp.setReliable(false);
					}
				}
			}
			
			// This check comes after the DEAD assignment, so with monitoring disabled status 3
			// wins even for children managed by another device.
			if (_healthyAlarmDetectTime_Sec == 0) {
				// 子デバイス監視機能が無効化されている場合、
				// 直ちに不定状態とする。
				hstmp.setDeviceStatus(3); // 不定
				hstmp.setReliable(false);
			}
		}
		localDeviceNo = bacnetcontrol.getLocalDeviceNo();
		// The rank is built from the entries as they stand now. It is rebuilt only when a device
		// is added.
		_createWhoIsRank();

		// From here on, callbacks can arrive on other threads. They rely on hashDevices,
		// localDeviceNo and _whoIsRank, all of which are already set.
		bacnetcontrol.addCOVListener(this);
		bacnetcontrol.addIAmListener(this);
		bacnetcontrol.addDeviceChangeListener(this);

		// 二重化管理からの状態変化通知設定
		DuplexControl dc = DuplexControl.getDuplexControl(); 
		dc.addHeartbeatStateListener(this);
		dc.addHeartbeatPacketReceivedListener(this);	
	}

	/**
	 * Restores a Hashtable previously written by saveHostList. Every failure (missing file,
	 * incompatible class, I/O error or any other Throwable) is only logged, leaving the
	 * constructed statuses untouched. For each configured device, if the saved entry equals the
	 * new one and its saved state is not strictly unknown, setAtLoad is applied to the new entry.
	 */
	private void loadHostList() {
		if (getHealthyAlarmDetectTime() == 0) {
			// 監視無効化・・読み込み不要
			return;
		}
		
		TRACE.println("loadHostList:");

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Hashtable hash = null;
		
		try {
			fis = new FileInputStream(hostListFile);
			ois = new ObjectInputStream(fis);
			// readObject's result goes through an unchecked cast. A file holding anything other
			// than a Hashtable throws ClassCastException, which the Throwable branch logs; hash
			// then stays null.
			hash = _readObject(ois.readObject());
			TRACE.println("loadHostList: hash is loaded");
			// Streams are nulled right after a successful close, so the finally block only closes
			// them on the failure paths.
			ois.close();
			ois = null;
			fis.close();
			fis = null;
		} catch(FileNotFoundException e) {
			AliveCheck.addLog("loadHostList: FileNotFound " + hostListFile);
		} catch(InvalidClassException e) {
			AliveCheck.addLog("loadHostList: InvalidClass");
		} catch(java.io.IOException e) {
			AliveCheck.addLog("loadHostList: " + e.toString());
			AliveCheck.addLog(e);
		} catch(java.lang.ClassNotFoundException e) {
			AliveCheck.addLog("loadHostList: " + e.toString());
			AliveCheck.addLog(e);
		} catch(java.lang.Throwable e) {
			AliveCheck.addLog("loadHostList: " + e.toString());
			AliveCheck.addLog(e);
		} finally {
			if(ois != null)
				try { ois.close(); } catch(IOException e) {}
			if(fis != null)
				try { fis.close(); }catch(IOException e) {}
		}
		// hash is still null after every caught failure, so the merge below only runs on a
		// complete read.
		if (hash == null) {
			AliveCheck.addLog("loadHostList: readObject is failed!");
			return;
		}

		int[] bacdevices =
			AliveCheck.control.getDevices(false);
		for (int i = 0; i < bacdevices.length; i++) {
			Integer devno = new Integer(bacdevices[i]);

			HostStatus hs_new = hashDevices.get(devno);
			HostStatus hs_old = (HostStatus)hash.get(devno);
			
			if (hs_old != null) {
				if (hs_new.equals(hs_old)) {
					// 同一
					// 読み込み時決定状態をセット
					// ただし不明の場合以外。
					if (!hs_old.isUnknownStrict()) {
						hs_new.setAtLoad();
					}
					TRACE.println("  OLD: " + hs_old + " NEW=" + hs_new);
				} else {
					TRACE.println("  NEW: " + hs_new + " OLD=" + hs_old);
				}
			}
		}
	}
	
	/**
	 * Overwrites hostListFile with the whole table in Java serialization form. run() calls it at
	 * most once a minute on devices that are neither LCS nor FCS, and stopCheckAlive calls it
	 * once. It does nothing while monitoring is disabled.
	 */
	private synchronized void saveHostList() {
		if (getHealthyAlarmDetectTime() == 0) {
			// 監視無効化・・保存不要
			return;
		}
	
		TRACE.println("saveHostList: " + hostListFile);
		
		if (hashDevices == null) {
			TRACE.println("*** AC: saveHostList: hashDevices == null");
			return;
		}

		// Holding the table's lock keeps other threads that lock it from adding or removing
		// entries while writeObject walks it.
		synchronized (hashDevices) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				fos = new FileOutputStream(hostListFile);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(hashDevices);
				oos.flush();

				oos.close();
				oos = null;
				fos.close();
				fos = null;
			} catch(IOException e) {
				AliveCheck.addLog("saveHostList: " + e.toString());
				AliveCheck.addLog(e);
			} catch(java.lang.Throwable e) {
				AliveCheck.addLog("saveHostList: " + e.toString());
				AliveCheck.addLog(e);
			} finally {
				if(oos != null)
					try { oos.close(); }catch(IOException e) {}
				if(fos != null)
					try { fos.close(); }catch(IOException e) {}
			}
		}
	}
	
	/**
	 * Reads property 6007 of the local device object and narrows it to int, in seconds per the
	 * variable name. Callers re-read it on every pass, so a change takes effect without restarting
	 * any thread.
	 */
	private int getHealthyAlarmDetectTime() {
		DeviceObject deviceobj = AliveCheck.bacnet.getDeviceObject();
		int _healthyAlarmDetectTime_Sec = (int)((Unsigned)deviceobj.readProperty(6007)).longValue();
		
		_healthyAlarmDetectTime_Sec =
			(int)((Unsigned)deviceobj.readProperty(6007)).longValue();

		return _healthyAlarmDetectTime_Sec;
	}
	
	/**
	 * Keeps the unchecked generic cast in one place. Only the raw Hashtable type is checked at run
	 * time.
	 */
	private Hashtable<Integer, HostStatus> _readObject(Object o) {
		return (Hashtable<Integer, HostStatus>)o;
	}

	/**
	 * Builds and registers a notification class object numbered
	 * DefineAliveCheck.notificationClass. Acknowledgment is required for to-normal, to-offnormal
	 * and fault transitions, and there is one recipient: this host's loopback address on the
	 * default BACnet/IP port, with unconfirmed notifications for all three transitions.
	 */
	private void createNotificationClass() {
		BACnetControl control = AliveCheck.control;
		Unsigned notificationClassNumber =
			new Unsigned(DefineAliveCheck.notificationClass);
		ArrayOf3_Unsigned priority = new ArrayOf3_Unsigned();
		BACnetEventTransitionBits ackRequired = new BACnetEventTransitionBits()
			.setToNormal().setToOffnormal().setToFault();
		ListOfBACnetDestination recipientList = new ListOfBACnetDestination();

		// 0x7F over 7 bits sets every day-of-week bit, so the destination applies on all seven
		// days.
		BACnetDaysOfWeek date = new BACnetDaysOfWeek(new BitString(0x7FL, 7));
		BACnetTime timefrom = new BACnetTime();
		BACnetTime timeto = new BACnetTime();
		BACnetAddress otherdevserviceaddr = null;
		try {
			otherdevserviceaddr = control.getAddress("127.0.0.1",
				BACnetIPAddress.getDefaultPort()).toBACnetAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// If the loopback address cannot be resolved, the method returns before the object is
			// built, and no notification class is registered.
			return;
		}
		BACnetRecipient recipient = new BACnetRecipient().setAsAddress(otherdevserviceaddr);	
		Unsigned32 processidentifier =
			new Unsigned32(DefineAliveCheck.processIdentifier);
		BACnetBoolean confirmednotification = new BACnetBoolean(false);
		BACnetEventTransitionBits eventtransitionbit = new BACnetEventTransitionBits()
		.setToNormal().setToOffnormal().setToFault();

		recipientList.add(new BACnetDestination(
			date, timefrom, timeto,
			recipient,
			processidentifier, confirmednotification, eventtransitionbit));

		NotificationClassObject notificationClassObject =
			new NotificationClassObject(DefineAliveCheck.notificationClass,
				"システム"); // Description

		// 独自に出力しないようにreporterを設定しない
		notificationClassObject.setNotificationClassWithoutReporter(notificationClassNumber);
		notificationClassObject.setPriorityWithoutReporter(priority);
		notificationClassObject.setAckRequiredWithoutReporter(ackRequired);
		notificationClassObject.setRecipientListWithoutReporter(recipientList);
		notificationClassObject.setAccessControl(
			new NotificationClassObjectAccessControl());

		try {
			synchronized(AliveCheck.bacnet) {
				AliveCheck.objmgr.addObject(notificationClassObject);
			}
		} catch(BACnetObjectException e) {
			AliveCheck.addLog(e);
		}
	}

	/** Who-Is送信スレッドを生成＆起動 */
	private synchronized void createAndStartWhoIsBroadcaster() {
		// Synchronized together with the stop and monitor methods, so the null check and the
		// creation cannot interleave with a handover. A call made while a broadcaster is
		// registered does nothing. The WhoIsBroadcaster constructor registers its Who-Is listener
		// before the thread starts.
		if (whoIsBroadcasterThread == null) {
			whoIsBroadcasterThread = new Thread(new WhoIsBroadcaster(), THREAD_NAME_OF_WHOIS_BROADCASTER);
			try {
				whoIsBroadcasterThread.start();
			} catch (IllegalThreadStateException e) {
				AliveCheck.addLog(e);
			}
		}
	}

	/** Who-Is送信スレッド停止 */
	private synchronized void stopWhoIsBroadcaster() {
		// Does not interrupt the thread. The broadcaster notices within about one second in its
		// wait loop, or after sending its current range block.
		whoIsBroadcasterThread = null;
	}

	/** Who-Is状態監視スレッドを生成＆起動 */
	private synchronized void createAndStartWhoIsMonitor() {
		// Same guard as for the broadcaster. The monitor's constructor records the current tick
		// time as the last Who-Is time, so silence is measured from creation.
		if (whoIsMonitorThread == null) {
			whoIsMonitorThread = new Thread(new WhoIsMonitor(), THREAD_NAME_OF_WHOIS_MONITOR);
			try {
				whoIsMonitorThread.start();
			} catch (IllegalThreadStateException e) {
				AliveCheck.addLog(e);
			}
		}
	}

	/** Who-Is状態監視スレッド停止 */
	private synchronized void stopWhoIsMonitor() {
		whoIsMonitorThread = null;
	}
	
	/**
	 * Who-Is work runs only when onlyIAmMonitorFlag is false. The rank-1 device broadcasts and
	 * every other device, including one missing from the rank (MAX_VALUE), starts as a monitor.
	 * The count-down and polling threads are started only on the first call, because of the
	 * iAmMonitorThread guard.
	 */
	public void startCheckAlive() {
		if (!DefineAliveCheck.onlyIAmMonitorFlag) {			
			if (getWhoIsRanking(localDeviceNo) == 1) {
				createAndStartWhoIsBroadcaster();
			} else {
				createAndStartWhoIsMonitor();
			}
		}
		
		if (iAmMonitorThread == null) {
			iAmMonitorThread = new Thread(this, THREAD_NAME_OF_ALIVE_CHECKER);
			iAmMonitorThread.start();
			_readVirtualObjectThread =
				new Thread(new ReadVirtualObjectThread(), ReadVirtualObjectThread.NAME);
			// 優先順位を変更
			int newprio = iAmMonitorThread.getPriority() + DefineAliveCheck.handlerThreadPriority;
			try {
				iAmMonitorThread.setPriority(newprio);
			} catch(java.lang.IllegalArgumentException e) {
				AliveCheck.addLog("WhoIsAliveCheckerスレッドの優先順位を変更できませんでした。" + e.toString());
			} catch(java.lang.SecurityException e) {
				AliveCheck.addLog("WhoIsAliveCheckerスレッドの優先順位を変更できませんでした。" + e.toString());
			}

			// The polling thread is started after the priority change and keeps its default
			// priority.
			_readVirtualObjectThread.start();
		}
	}

	/**
	 * Clears every stop flag without interrupting, so each thread exits at its next check. The
	 * host list is then saved from the current table.
	 */
	public void stopCheckAlive() {
		iAmMonitorThread = null; // 停止フラグ
		stopWhoIsBroadcaster();
		stopWhoIsMonitor();
		_readVirtualObjectThread = null; // 停止フラグ
		saveHostList();
	}

	/** I-Am回収専用スレッド */
	public void run() {
		WB_ThreadTool.setThreadName(THREAD_NAME_OF_ALIVE_CHECKER);
		// Periodic saving of the host list applies only when the local device is neither LCS nor
		// FCS.
		boolean bIamSaveFpc = !AliveCheck.localDevice.isLCS() &&
			!AliveCheck.localDevice.isFCS();
		// -1 means nothing has been saved yet, so the first pass saves immediately.
		long lastSaveFpcTime_ns = -1;

		final int CHECK_INTERVAL_SEC = DefineAliveCheck.checkInterval;
		final int CHECK_INTERVAL_MSEC = CHECK_INTERVAL_SEC * 1000;
		long checkBegin;
		while (true) {
			if (iAmMonitorThread != Thread.currentThread()) {
				return;
			}

			// The start time is taken so the sleep can subtract checkAlive's own duration. For
			// example, with a 5 s interval and a pass taking 1200 ms, the thread sleeps 3800 ms.
			checkBegin = BuildacClock.tickTimeMillis();
			checkAlive(CHECK_INTERVAL_SEC);

			// 1分に1回Hostlist保存(FCS,LCS以外の場合のみ)
			if(bIamSaveFpc) {
				long cur_ns = System.nanoTime();
				// 60L*1000*1000000 ns is one minute. The long literal keeps the product from
				// overflowing int.
				if( lastSaveFpcTime_ns == -1 || cur_ns > (lastSaveFpcTime_ns + (60L*1000*1000000)) ) {
					saveHostList();
					lastSaveFpcTime_ns = cur_ns;
				}
			}

			long elapsed = BuildacClock.tickTimeMillis() - checkBegin;
			// A negative elapsed time (tick clock going backwards) is treated as a full interval,
			// so the sleep becomes 0 ms.
			if( elapsed < 0 ) elapsed = CHECK_INTERVAL_MSEC;

			try {
				// If a pass takes longer than the interval, the argument is negative. Thread.sleep
				// then throws IllegalArgumentException, the Throwable branch logs it, and the next
				// pass starts at once.
				Thread.sleep(CHECK_INTERVAL_MSEC - elapsed);
			} catch(java.lang.InterruptedException e) {
				// 無視
			} catch(java.lang.Throwable e) {
				AliveCheck.addLog(e);
			}
		}
	}



	/** Who-Is送信ランキング設定処理メソッド */
	private void _createWhoIsRank() {
		// Ranks devices for the right to broadcast Who-Is. First come the types GCS, HIS, EMS,
		// BMS, LCS and FCS in that order, then devices that pass the vendor check, then all the
		// rest. Within each group the order is the sorted order of getAllHostStatus_noClone. For
		// example, with entries [dev 1 other, dev 2 FCS, dev 3 BMS], the ranks are dev 3, dev 2,
		// then dev 1.
		HostStatus[] allhosts = getAllHostStatus_noClone();

		// 未ランク分
		ArrayList<HostStatus> _allhosts = new ArrayList<HostStatus>(allhosts.length*3/2);
		for(int i=0 ; i < allhosts.length ;i++){ _allhosts.add(allhosts[i]); }

		// 最終ランキング
		ArrayList<HostStatus> _whois = new ArrayList<HostStatus>(allhosts.length*3/2);

		// ①優先Who-Is送信
		//    GCS⇒HIS⇒EMS⇒BMS⇒LCS⇒FCS⇒その他Toshiba機器の順
		String[] fpc = { "GCS", "HIS", "EMS", "BMS", "LCS", "FCS" };
		for(int i=0 ; i<fpc.length ;i++){
			for(Iterator<HostStatus> it = _allhosts.iterator() ; it.hasNext() ;){
				HostStatus h = it.next();
				if(fpc[i].equals(h.getDeviceType())){
					_whois.add(h);
					it.remove();
				}
			}
		}
		for(Iterator<HostStatus> it = _allhosts.iterator() ; it.hasNext() ;){
			HostStatus h = it.next();
			if(h.isToshibaDevice()){
				_whois.add(h);
				it.remove();
			}
		}

		// ②残り(非Toshiba機器)を追加
		for(HostStatus h : _allhosts){ _whois.add(h); }

		// The whole array is replaced in one assignment. A reader holding the old array keeps a
		// consistent, if outdated, ranking.
		_whoIsRank = _whois.toArray(new HostStatus[0]);

		TRACE.println("Who-Is送信権ランクの表示");
		for(int i=0 ; i < _whoIsRank.length ;i++){
			TRACE.println(String.format("\tWho-Isランク %3d : DEV-%d  %s",
			 i+1, _whoIsRank[i].getDeviceNo(), _whoIsRank[i].getDeviceType())
			);
		}
	}
	
	/** 指定デバイスのWho-Isランクを返す(ランク外の場合は最大値) */
	protected int getWhoIsRanking(int deviceNo){
		// Returns the 1-based position, counting dead devices too. An absent device gets
		// Integer.MAX_VALUE, so it loses every "smaller rank wins" comparison.
		for(int rank=0 ; rank < _whoIsRank.length ;rank++){
			if(deviceNo == _whoIsRank[rank].getDeviceNo()){
				return rank+1;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Who-Is送信クラス
	 */
	class WhoIsBroadcaster implements Runnable,WhoIsListener{

		/**
		 * The listener is registered on construction and removed only when run() finishes.
		 */
		public WhoIsBroadcaster(){
			AliveCheck.control.addWhoIsListener(this);
		}

		/**
		 * メイン処理　 Who-Isのブロードキャスト送信
		 */
		public void run(){

			AliveCheck.addLog("Start running WhoIsBroadcaster.");

			HostStatus[] allhosts =	getAllHostStatus();
			int[] hosts = new int[allhosts.length];
			for(int i=0 ; i < allhosts.length ;i++){
				hosts[i] = allhosts[i].getDeviceNo();
			}
			Arrays.sort(hosts);
			
			// Both settings are in seconds. whoIsInterval separates consecutive range requests,
			// and whoIsBroadcastInterval is the length of a whole cycle, measured from its start.
			int waitMsecPerBroadcast = DefineAliveCheck.whoIsInterval * 1000;
			int waitMsecwhoIsBroadcastInterval = DefineAliveCheck.whoIsBroadcastInterval * 1000;
			boolean isBootedUp = true;

			while(whoIsBroadcasterThread == Thread.currentThread()){
				// While monitoring is disabled, no Who-Is is sent in this pass.
				if(getHealthyAlarmDetectTime() > 0){
				
					int cntOfWhoIs = 0;
					boolean bBroadcastIAm = false;
					//  通常のループでのデバイス数
					int noDevicePerBC = DefineAliveCheck.noDevicePerBroadcast;

					// Only the first cycle after start uses noDevicePerBroadcastFirst as the block
					// size.
					if(isBootedUp){
						// 初回は初回用のデバイス数でWho-Isブロードキャスト
						noDevicePerBC = DefineAliveCheck.noDevicePerBroadcastFirst;
						System.out.println("[WhoIsBroadcaster] noDeviceFirst:"+ noDevicePerBC);
					}
					
					// The device list is rebuilt every cycle, so added or removed devices are
					// covered. It is sorted ascending so each block covers a contiguous run of
					// device numbers.
					HostStatus[] allhosts0 = getAllHostStatus();
					int[] hosts0 = new int[allhosts0.length];
					for(int i=0 ; i < allhosts0.length ;i++){
						hosts0[i] = allhosts0[i].getDeviceNo();
					}
					Arrays.sort(hosts0);

					// Sends ranged Who-Is requests in blocks of noDevicePerBC sorted devices. For
					// example, with 25 devices and a block size of 10, the index ranges are 0–9,
					// 10–19 and 20–29; the last is clipped to 20–24 and flagged as final. The
					// limits are the device numbers at those indices, so the request also covers
					// unlisted numbers that fall between them.
					if(allhosts0.length > noDevicePerBC){

						boolean bLatestBC = false;

						int offset = 0;
						do{
							int lowlimit = offset;
							int highlimit = lowlimit + noDevicePerBC -1;
							if(highlimit >= allhosts0.length){
								// 最後の範囲(端数)
								highlimit = allhosts0.length-1;
								bLatestBC = true;
							}else if(highlimit == allhosts0.length-1){
								// 最後の範囲(ちょうど)
								bLatestBC = true;	
							}

							System.out.println("[WhoIsBroadcaster] WhoIsRequest: low = " + hosts0[lowlimit] + ", high = " + hosts0[highlimit]);
							WhoIsRequest req = new WhoIsRequest( new Unsigned(hosts0[lowlimit]), new Unsigned(hosts0[highlimit]) );

							try {
								// A failed send is only logged. The remaining blocks are still
								// sent.
								AliveCheck.control.sendUnconfirmedRequest(req);
							} catch(BACnetException e) {
								AliveCheck.addLog(e);
								// ループは進める
							}

							// 自分 I-Am ブロードキャスト
							if( ! bBroadcastIAm  && hosts0[highlimit] >= localDeviceNo ) {
								BACRequest.iAmRequest();
								bBroadcastIAm = true;
							}

							// No sleep follows the final block, so cntOfWhoIs counts only the
							// inter-block sleeps.
							if(bLatestBC){
								break;
							}

							try {
								Thread.sleep(waitMsecPerBroadcast);
							} catch(java.lang.InterruptedException e) {
								AliveCheck.addLog(e);
							}

							offset += noDevicePerBC;
							// Counts the sleeps already spent in this cycle, which are subtracted
							// from the cycle length below.
							cntOfWhoIs++;

						} while(whoIsBroadcasterThread == Thread.currentThread());

					}else{
						// 全デバイス分を単発で
						WhoIsRequest req = new WhoIsRequest();
						// With no more devices than one block, a single Who-Is with no range
						// limits is sent, followed by the local I-Am.
						try {
							AliveCheck.control.sendUnconfirmedRequest(req);
						} catch(BACnetException e) {
							AliveCheck.addLog(e);
							// ループは進める
						}

						// 自分 I-Am ブロードキャスト
						BACRequest.iAmRequest();
					}

					isBootedUp = false;

					// Who-is Broadcast Intervalまでの残り待ち
					try {
						// The wait is the cycle length minus the inter-block sleeps. For example,
						// with a 120 s cycle, 3 blocks and 5 s spacing, cnt is 2 and the wait is
						// 110 s. A zero or negative result skips the wait. Sleeping in 1 s steps
						// lets a stop be noticed within a second.
						int additionalWait = waitMsecwhoIsBroadcastInterval - (cntOfWhoIs * waitMsecPerBroadcast);
						boolean stopFlg = false;

						for(int nNdx=0; nNdx < additionalWait; nNdx+=1000){
							Thread.sleep(1000);
							if(whoIsBroadcasterThread != Thread.currentThread()){
								// 外からWho-Is送信停止されたのでスレッド停止
								stopFlg = true;
								break;
							}
						}
						// Leaves the outer loop, so the listener removal below still runs.
						if(stopFlg){
							break;
						}
					} catch(java.lang.InterruptedException e) {
						// 無視
					} catch(java.lang.Throwable e) {
						AliveCheck.addLog(e);
					}

				}
			}

			// Unregisters this listener only after the loop ends. Until then, incoming Who-Is
			// requests can still trigger a handover.
			AliveCheck.control.removeWhoIsListener(this);
			AliveCheck.addLog("Finish WhoIsBroadcaster.");

		}

		/**
		 * ServiceReceive処理　Who-Isを受信した際実行
		 */
		public void serviceReceived(Address fromaddr,
			WhoIsRequest whoisrequest)
		{
			// Stays -1 if the address lookup throws, which makes the request be ignored. Who-Is
			// from devices that are unknown, not alive or outside the vendor check never affects
			// the broadcast role.
			int deviceNo = -1;
			try {
				deviceNo = AliveCheck.control.toDeviceNo(fromaddr);						
				
				HostStatus hs = getHostStatus_noClone(deviceNo);
				if(hs == null){ return; }
				// A device that is sending Who-Is but is not yet alive is treated as still
				// joining, so it cannot take the role away.
				if(!hs.isAlive()){
					System.out.println("AC: DEV-"+deviceNo+"からのWho-Isを受信したが、参入シーケンス中と判断し、Who-Is送信権の判断からは除外する。");
					return;
				}
				if(!hs.isToshibaDevice()){
					// 非Toshiba機器は除外
					return;
				}

			} catch(java.net.UnknownHostException e) {
				AliveCheck.addLog(e);
			}
			if(deviceNo == -1){
				// 不明デバイスからのWho-Isブロードキャストの際
				return;
			}

			int requester = getWhoIsRanking(deviceNo);
			// 自分の方が、ランク数値が大きければ。(＝ランキングとしては下)
			if(getWhoIsRanking(localDeviceNo) > requester){
				// ランキング上位の機器がブロードキャストしているため、送信権を譲る
				stopWhoIsBroadcaster(); // Who-Is送信停止
				createAndStartWhoIsMonitor(); // Who-Is監視起動
			}
		}
	}

	/**
	 *	Who-Is状態監視クラス
	 */
	class WhoIsMonitor implements Runnable, WhoIsListener{
		// Who-Isrequest 受信時刻　
		private long lastWhoIsReceivedTime;
		// Who-Is送信へ切り替え中の場合,true
		private boolean bExiting;
		
		
		/**
		 * The constructor timestamp starts the silence timer, so a freshly started monitor waits
		 * the full detection time before any takeover.
		 */
		public WhoIsMonitor(){
			lastWhoIsReceivedTime = _currentTickMillis();
			bExiting = false;
			AliveCheck.control.addWhoIsListener(this);			
		}

		public void run() {

			AliveCheck.addLog("Start running WhoIsMonitor");

			// checkWhoIsStatusInterval is in seconds. It sets both how often silence is checked
			// and how fast the takeover window widens in canBeWhoIsBroadcaster.
			int MS_CHECK_STATUS_INTERVAL = DefineAliveCheck.checkWhoIsStatusInterval * 1000;

			while(whoIsMonitorThread == Thread.currentThread()){
				long curTime = _currentTickMillis();

				// Takeover starts the broadcaster before clearing the monitor flag. This loop then
				// ends at its next one-second check.
				if(checkWhoIsStatus(curTime)){
					// Who-Is受信断
					if(canBeWhoIsBroadcaster(curTime)){
						createAndStartWhoIsBroadcaster();
						stopWhoIsMonitor();
					}
				}

				try {
					boolean stopFlg = false;

					for(int nNdx=0; nNdx < MS_CHECK_STATUS_INTERVAL; nNdx+=1000){
						Thread.sleep(1000);
						if(whoIsMonitorThread != Thread.currentThread()){
							// 外からWho-Is状態監視解除されるのでスレッド停止
							stopFlg = true;
							break;
						}
					}
					if(stopFlg){
						break;
					}

				} catch(java.lang.InterruptedException e) {
					// 無視
				} catch(java.lang.Throwable e) {
					AliveCheck.addLog(e);
				}
			
			}

			AliveCheck.control.removeWhoIsListener(this);
			AliveCheck.addLog("Finish WhoIsMonitor.");
		}

		/**
		 * 前回Who-Is受信からの経過時間が、Who-Is受信断判定時間を超えているかを判定する
		 * @param curTime 現在時刻[ms]
		 * @return true:Who-Is受信断判定時間超え、false:まだ判定時間内
		 */
		private boolean checkWhoIsStatus(long curTime) {
			// The comparison is strict: silence must exceed timeToDetectStopWhoIs seconds.
			if(curTime - lastWhoIsReceivedTime > DefineAliveCheck.timeToDetectStopWhoIs * 1000){
				return true;
			}
			return false;
		}

		/**
		 * Who-Is送信権を取得出来るかを判定する
		 * @param curTime 現在時刻[ms]
		 * @return true:取得できる false:取得できない
		 */
		private boolean canBeWhoIsBroadcaster(long curTime) {
			// Staggers takeover by alive rank so the highest-ranked survivors try first. The
			// overrun past the timeout is divided into check intervals.
			final long timeToDetectStopWhoIs_ms = DefineAliveCheck.timeToDetectStopWhoIs * 1000;
			final long checkWhoIsStatusInterval_ms = DefineAliveCheck.checkWhoIsStatusInterval * 1000;

			// Only called after checkWhoIsStatus returned true, so this value is positive.
			long totalTimeDiff = curTime - lastWhoIsReceivedTime - timeToDetectStopWhoIs_ms;

			// 受信断判定時間を超えている時間を、設定チェック時間で割ってランキングをカウントする
			int i = 0;
			for(i=0 ; i * checkWhoIsStatusInterval_ms < totalTimeDiff ; i++);

			// 自身がlocalDevDiff+2までにランキングで存在する機器ならばtrue
			final int localDevDiff = i-1;

			// i is the smallest count with i×interval ≥ overrun, and ranks up to i+1 may take
			// over. For example, with a 60 s timeout, a 10 s interval and 85 s of silence, the
			// overrun is 25000 ms, i is 3, and alive ranks 1–4 qualify. Ranks 1 and 2 always
			// qualify on the first check.
			if(getWhoIsRankOfAliveDevice(localDeviceNo) <= localDevDiff+2){
				return true;
			}

			return false;
		}

		/**
		 * 与えられたデバイスの、ALIVE機器中でのWhoIsランクをreturnする。(ランク外なら最大値を返す)
		 * @param deviceNo 調べたいデバイス番号
		 * @return int Who-Is送信ランク ※ランク外の場合は最大値
		 */
		private int getWhoIsRankOfAliveDevice(int deviceNo){

			// Counts only alive entries in rank order. For example, with ranks [A dead, B alive,
			// local alive], the local device gets 2. A device that is not alive itself, including
			// the local one, gets MAX_VALUE.
			int rank = 1;
			for(int i=0 ; i<_whoIsRank.length ; i++){
				if( _whoIsRank[i].isAlive() ){
					if(deviceNo == _whoIsRank[i].getDeviceNo()){ return rank; }
					rank++;
				}
			}
			return Integer.MAX_VALUE;
		}

		/**
		 * ServiceReceive処理　Who-Isを受信した際実行
		 */
		public void serviceReceived(Address fromaddr, WhoIsRequest whoisrequest) {
			// Once a handover has begun, further Who-Is requests are ignored, so the switch is not
			// triggered twice.
			if (bExiting) {
				return;
			}

			int deviceNo = -1;
			try {
				deviceNo = AliveCheck.control.toDeviceNo(fromaddr);						

				HostStatus hs = getHostStatus_noClone(deviceNo);
				if(hs == null){ return; }
				if(!hs.isAlive()){
					System.out.println("AC: DEV-"+deviceNo+"からのWho-Isを受信したが、参入シーケンス中と判断し、Who-Is送信権の判断からは除外する。");
					return;
				}
				if(!hs.isToshibaDevice()){
					// 非Toshiba機器は除外
					return;
				}

			} catch(java.net.UnknownHostException e) {
				AliveCheck.addLog(e);
			}
			if(deviceNo == -1){
				// 不明デバイスからのWho-Isブロードキャストの際
				return;
			}

			// The higher the alive rank number, the lower the priority. If the sender ranks below
			// this device, this device takes over broadcasting. Otherwise the Who-Is counts as
			// proof the rightful broadcaster is active, and the silence timer restarts.
			if( getWhoIsRankOfAliveDevice(deviceNo) > getWhoIsRankOfAliveDevice(localDeviceNo) ){
				// 受信したWho-Isの送信元よりも、自分のランクが上の際
				// WhoIsMonitor→WhoIsBroadcasterへ変更し、WhoIS送信を再開する
				bExiting = true;
				createAndStartWhoIsBroadcaster();
				stopWhoIsMonitor();
			}else{
				// 上位機器からの送信
				// Who-is最終受信時刻更新
				lastWhoIsReceivedTime = _currentTickMillis();
			}

		}
		
	}
	

	/**
	 * Builds a new HostStatus from each entry while holding the table lock, then sorts them with
	 * HostStatus's natural ordering.
	 */
	protected HostStatus[] getAllHostStatus() {
		synchronized (hashDevices) {
			HostStatus[] hs = new HostStatus[hashDevices.size()];
			Enumeration e = hashDevices.elements();
			int i = 0;
			while (e.hasMoreElements()) {
				hs[i++] = new HostStatus((HostStatus)e.nextElement());
			}
			return toSort(hs);
		}		
	}

	/**
	 * Sorts in place, so HostStatus must be Comparable. A null array is returned as null.
	 */
	private HostStatus[] toSort(HostStatus[] hss) {
		if (hss == null) {
			return null;
		}
		Arrays.sort(hss);
		return hss;
	}

	/**
	 * Counts down only the devices that the DeviceHealthyManager says this device manages. An
	 * event is dispatched for every entry whose countDown reports a change. The returned flag is
	 * true if any entry changed; run() ignores it.
	 */
	private boolean checkAlive(int checkInterval) {
		boolean change = false;
		if(whoIsBroadcasterThread != null){ 
		}

		// Hashtable.clone is shallow, so countDown still acts on the live entries. Only the set of
		// entries being iterated is fixed.
		for (Enumeration e = hashDevicesClone().elements();
			e.hasMoreElements(); ) {

			HostStatus hs = (HostStatus)e.nextElement();

			DeviceHealthyItem item =
				_deviceHealthyManager.findChildDevice(hs.getDeviceNo());
			
			if (_deviceHealthyManager.isManagedDevice(localDeviceNo, item)) {
				if (hs.countDown(checkInterval)) {
					if (!change) {
						change = true;
					}
	
					dispatchChangeStatusEvent(new ChangeStatusEvent(this, hs));
				}
			}
		}
		
		return change;
	}

	/**
	 * hashDevicesの複製を返す
	 */
	private synchronized Hashtable<Integer, HostStatus> hashDevicesClone() {
		// Hashtable.clone copies the table under the table's own monitor, so the copy is
		// consistent even though this method locks the checker instead.
		return (Hashtable<Integer, HostStatus>)hashDevices.clone();
	}

	/**
	 * Handles two cases. When the local device object's System_Status becomes operational, each
	 * child entry of the local device is refreshed. When property 6007 drops to 0, every other
	 * device's entry is forced to status 3 and marked unreliable. Any other property, or a nonzero
	 * 6007, is ignored.
	 */
	public void propertyChanged(Address address, BACnetObject obj, int propertyidentifier,
		boolean flag, ASN1Encodable value) throws BACnetException 
	{
		// 112: System_Status
		if ( propertyidentifier == 112 && value instanceof BACnetDeviceStatus )
		{
			BACnetDeviceStatus st = (BACnetDeviceStatus)value;
			if ( st.isOperational() )
			{
				AliveCheck.addLog("OPERATIONALを検出しました。最新の情報に更新します。");

				// Entries missing from the table are logged as null and skipped.
				DeviceHealthyItem[] deviceitems =    
					_deviceHealthyManager.getChildDevices(AliveCheck.control.getLocalDeviceNo());
							
				for(int i = 0; i < deviceitems.length; i++){
					HostStatus hs = getHostStatus_noClone(deviceitems[i].getDeviceNo());
					AliveCheck.addLog("  " + i + ":" + hs);
					if (hs != null)
					{
						hs.refresh();
					}
				}
			}
		}
		else if ( propertyidentifier == 6007 )
		{
			// Raising 6007 back from 0 does nothing here. Entries keep status 3 until some other
			// event sets them.
			if ( getHealthyAlarmDetectTime() == 0 )
			{
				HostStatus[] hss = getAllHostStatus_noClone();
				for (int i = 0; i < hss.length; i++)
				{
					// 自デバイスは除外
					if ( hss[i].getDeviceNo() != AliveCheck.control.getLocalDeviceNo())
					{
						hss[i].setDeviceStatus( 3 ); // 不定
						hss[i].setReliable( false );
					}
				}
			}
		}
	}

	/**
	 * Accepts only notifications where a device reports on its own device object, the device is
	 * managed by this one and is configured, and both System_Status and Last_Restart_Reason arrive
	 * unindexed as enumerations. Status 0 means operational with the previous-down reason, 4 means
	 * non-operational with the current-down reason, and 2 means non-operational with an empty
	 * reason. Other values are ignored.
	 */
	public void covEvent(
		Unsigned32 processidentifier,
		BACnetObjectIdentifier initiatingobject,
		BACnetObjectIdentifier monitoredobject,
		Unsigned timeremaining,
		ListOfBACnetPropertyValue values)
	{
		if (getHealthyAlarmDetectTime() == 0) {
			// 監視無効化・・処理不要
			return;
		}
		if (initiatingobject.getObjectType() != BACnetObjectType.device) {
			return;
		}
		if (monitoredobject.getObjectType() != initiatingobject.getObjectType()) {
			return;
		}
		if (monitoredobject.getInstanceNumber() != initiatingobject.getInstanceNumber()) {
			return;
		}

		// 自デバイス管理に含まれないデバイスは無視
		if (!_deviceHealthyManager.isManagedDevice(localDeviceNo, monitoredobject.getInstanceNumber())){
			AliveCheck.addLog("自デバイス管理のデバイスではないため、参入・離脱を無視する  DEV-" +
				monitoredobject.getInstanceNumber());
			return;
		}
		// 子デバイス状態チェック

		int[] devices = AliveCheck.control.getDevices();
		// devnum is used only as a "found" flag. Its index value is never read.
		int devnum = -1;
		for (int i = 0; i < devices.length; i++) {
			if (devices[i] == monitoredobject.getInstanceNumber()) {
				devnum = i;
				break;
			}
		}
		if (devnum == -1) {
			return;
		}
		
		Enumerated systemstatus = null;
		Enumerated lastrestartreason = null;
		// If a property appears more than once, the last matching value wins.
		ListOfBACnetPropertyValue.Iterator it = values.iterator();
		while (it.hasNext()) {
			BACnetPropertyValue value = it.next();
			// 配列インデックス指定ありは対象外
			if (value.propertyIdentifier.isSystemStatus() &&
				value.propertyArrayIndex == null &&
				value.value != null &&
				value.value.isEnumerated())
			{
				systemstatus = value.value.getEnumerated();
			} else if (value.propertyIdentifier.isLastRestartReason() &&
					value.propertyArrayIndex == null &&
					value.value != null &&
					value.value.isEnumerated())
			{
				lastrestartreason = value.value.getEnumerated();
			}

		}
		// A notification lacking either property changes nothing.
		if (!(systemstatus != null && lastrestartreason != null)) {
			return;
		}

		if (systemstatus.intValue() == 0) // OPERATIONAL
		{
			String reason = AliveCheckUtil.getPrevDown(
				lastrestartreason.intValue());

			setStatus(initiatingobject,
				BACnetDeviceStatus.operational(),
				BACnetReliability.noFaultDetected(),
				reason);
			AliveCheck.addLog("receive OPERATIONAL(COV): " + WB_ObjectID.convertToString(initiatingobject));

		} else if (systemstatus.intValue() == 4) // NON_OPERATIONAL
		{
			String reason = AliveCheckUtil.getCurrDown(
				lastrestartreason.intValue());

			setStatus(initiatingobject,
				BACnetDeviceStatus.nonOperational(),
				BACnetReliability.noFaultDetected(),
				reason);
			AliveCheck.addLog("receive NON_OPERATIONAL(COV): " + WB_ObjectID.convertToString(initiatingobject));

		} else if (systemstatus.intValue() == 2) // DOWNLOAD_REQUIRED
		{
			String reason = "";

			setStatus(initiatingobject,
				BACnetDeviceStatus.nonOperational(),
				BACnetReliability.noFaultDetected(),
				reason);
			AliveCheck.addLog("receive DOWNLOAD_REQUIRED(COV): " + WB_ObjectID.convertToString(initiatingobject));
		}
	}

	/**
	 * An I-Am counts only for entries in monitoring state. A duplex LCS's I-Am is accepted only by
	 * its own duplex partner. If the duplex lookup throws, the check is skipped and the I-Am is
	 * processed anyway.
	 */
	public void serviceReceived(Address address,
		IAmRequest iamrequest)
	{
		BACnetObjectIdentifier oid = iamrequest.iAmDeviceIdentifier;
		HostStatus hstmp = getHostStatus_noClone(oid.getInstanceNumber());
		if (hstmp == null) {
			return;
		}
		// isMonitoring gates everything below, so an I-Am from a device outside monitoring state
		// changes nothing.
		if (!hstmp.isMonitoring()) {
			// 参入監視中以外は無視
			return;
		}

		// 相手がLCSの二重化機器の場合、自分の二重化相手以外のI-Amは処理しない
		try {
			BACnetControl bacnet = AliveCheck.control;
			// 自分を調べる
			DeviceInfo me = bacnet.getLocalDevice();
			// 相手を調べる
			int deviceno = hstmp.getDeviceNo();
			DeviceInfo pri = bacnet.getDeviceInfo(deviceno);

			// 相手がLCSの二重化機器の場合
			if (pri.isLCS() && pri.isDuplex()) {
				// Any device that is not duplex, or whose partner is someone else, drops the I-Am.
				if (!me.isDuplex() || me.getPartnerDeviceNo() != deviceno) {
					// 自分が二重化ではない、または二重化相手ではない場合、I-Amは処理しない
					return;
				}
			}

		} catch(java.net.UnknownHostException e) {
		}

		// For an entry that is already alive, setOperational is called directly. Its result is
		// ignored and no event is dispatched. Only a non-alive entry goes through setStatus, which
		// can notify listeners.
		if (hstmp.isAlive()) {
			hstmp.setOperational("");
			AliveCheck.addLog("I-Am Received from DEV-" + hstmp.getDeviceNo() + ". Already operational.");
			return;
		}

		setStatus(oid,
			BACnetDeviceStatus.operational(),
			BACnetReliability.noFaultDetected(), "");
	}
	
	// 子デバイス追加時処理 / 子デバイス削除時処理
	public void deviceChanged(DeviceChangeEventParameter deviceparam) {
		// Only HEALTHY-sequence events are handled. ADD builds an entry the same way the
		// constructor does. Any other element removes both the multi-state-input object numbered
		// after the device and its entry.
		if (deviceparam.getEventSequence() == DeviceChangeEventParameter.Sequence.HEALTHY) {
			BACnetControl control = AliveCheck.control;
			if (deviceparam.getEventElement() == DeviceChangeEventParameter.Element.ADD) {

				DeviceInfo bacnetdevice = null;
				try {
					bacnetdevice = control.getDeviceInfo(deviceparam.getDeviceNo());
				} catch(java.net.UnknownHostException e) {
					e.printStackTrace();
					// 不明デバイスとして管理しない
					return;
				}
				// ホストステータスの追加
				HostStatus hstmp = new HostStatus(bacnetdevice);
				hstmp.setReliable(true); // 初期状態は信用済とする
				// put replaces any existing entry for the same device number. The int key is
				// autoboxed to Integer.
				hashDevices.put(
					deviceparam.getDeviceNo(), hstmp);
				
				int _healthyAlarmDetectTime_Sec = getHealthyAlarmDetectTime();
				
				// WhoIsAliveChecker内登録リストから子デバイスを取得し設定
				HostStatus hstmp_local =
					hashDevices.get(deviceparam.getDeviceNo());
				DeviceHealthyItem item =
					_deviceHealthyManager.findChildDevice(hstmp_local.getDeviceNo());
				if (item == null) {
					// 子デバイスを持っていないデバイス
					try {
						hstmp_local.createObject();
					} catch (BACnetException e) {
						AliveCheck.addLog("デバイス番号重複？");
						AliveCheck.addLog(e);
					}
				} else {
					hstmp_local.setDeviceHealthyItem(item);
					if (item.getManagedDeviceNo() != AliveCheck.control.getLocalDeviceNo() &&
						_healthyAlarmDetectTime_Sec != 0)
					{
						AliveCheck.addLog("子デバイスのため、一旦DEADとする " + item);
						hstmp_local.setDeviceStatus(HostStatus.DEAD);
						hstmp_local.setReliable(false);
					}
				}

				// 子デバイス監視機能が無効な設定の場合、
				// 不定状態に設定する
				if (_healthyAlarmDetectTime_Sec == 0) {
					hstmp_local.setDeviceStatus(3); // 不定
					hstmp_local.setReliable(false);
				}

				// Who-Is送信ランキングの更新(AddDevの際のみ)
				_createWhoIsRank();

			} else {
				// ホストステータスの削除

				BACnetObjectIdentifier bacnetobjectidentifier =
					new BACnetObjectIdentifier(BACnetObjectType.multiStateInput, deviceparam.getDeviceNo());
				
				AliveCheck.objmgr.removeObject(bacnetobjectidentifier);
				hashDevices.remove(new Integer(deviceparam.getDeviceNo()));
			}
		}
	}

	/**
	 * 子デバイスの仮想オブジェクトを定周期に読み込み、
	 * 下位機器の状態をデバイスレベルで検出する
	 */
	class ReadVirtualObjectThread implements Runnable {
		/**
		 * One reference list (Present_Value and Reliability) is built once and reused for every
		 * object in every request.
		 */
		private ListOfBACnetPropertyReference valList;
		final static String NAME = "ReadVirtualObject";

		ReadVirtualObjectThread() {
			BACnetPropertyReference[] vList = new BACnetPropertyReference[] {
				new BACnetPropertyReference(BACnetPropertyIdentifier.presentValue()),
				new BACnetPropertyReference(BACnetPropertyIdentifier.reliability())
			};
			valList = new ListOfBACnetPropertyReference(vList);
		}
		
		public void run() {
			// The sequence is: wait until the local device is operational, then repeatedly wait
			// refreshCycleForVirtualObject seconds and poll every alive managed device. Polls are
			// synchronous, one device after another.
			WB_ThreadTool.setThreadName(NAME);
			
			// While waiting, the stop flag is checked only every 10 s, so a stop during startup
			// can take up to that long to take effect.
			waitForOperational();
			
			while(_readVirtualObjectThread == Thread.currentThread()) {
				// 動的にスレッド停止するためシグナル確認
				
				for (int i = 0; i < DefineAliveCheck.refreshCycleForVirtualObject; i++) {
					// Sleeps in 1 s steps and checks the stop flag after each one.
					if (_readVirtualObjectThread  != Thread.currentThread()) {
						// 自分が停止された
						return;
					}
					// 少しずつ待ち
					try{Thread.sleep(1000);}catch(java.lang.InterruptedException e){}
				}

				// With monitoring disabled, the loop goes back to waiting another full cycle
				// without polling.
				if (getHealthyAlarmDetectTime() == 0) {
					// 監視無効化・・処理不要
					continue;
				}
				
				// The Integer element is unboxed for the comparison, so this is a numeric test,
				// not a reference test.
				Integer[] devices = _deviceHealthyManager.getManagedDevices();
				for (int i = 0; i < devices.length; i++) {
					if (devices[i] == AliveCheck.control.getLocalDeviceNo()) {
						// 自デバイスはスルー
						continue;
					}
					
					HostStatus hstmp =
						getHostStatus_noClone(devices[i].intValue());
					
					if (hstmp != null && hstmp.isAlive()) {
						readProperty(devices[i]);
					} else {
						if (DefineAliveCheck.bDebugPrintHostStatus) {
							TRACE.println("AC: DEV-" + devices[i].intValue() + "はダウン中のため要求しない");
						}
					}
				}
			}
		}

		/**
		 * 自デバイスオペレーショナルに到達するまで待機
		 */
		void waitForOperational() {
			DeviceObject deviceobj =
				AliveCheck.bacnet.getDeviceObject();
			
			while (_readVirtualObjectThread == Thread.currentThread()) {
				if (deviceobj.getSystemStatus().isOperational()) {
					// 自分はオペレーショナル状態
					return;
				}
				
				try {
					Thread.sleep(10000);
				} catch(java.lang.InterruptedException e) {
				}
			}
		}
		
		/**
		 * Polls one parent device's children in chunks of nbrOfDivisionForVirtualObject items. For
		 * example, 7 children with a chunk size of 3 give requests of 3, 3 and 1. A timeout stops
		 * the remaining chunks for this device. Other errors let the next chunk go ahead.
		 */
		void readProperty(Integer deviceno) {
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: DEV-" + deviceno.intValue() + " に対して定周期読み込みを実施します");
			}

			Address address;
			try {
				address = AliveCheck.control.getAddress(deviceno.intValue());
			} catch (UnknownHostException e) {
				AliveCheck.addLog(e);
				return;
			}
			
			DeviceHealthyItem[] arrWk =
				_deviceHealthyManager.getChildDevices(deviceno);
			
			// Copied into an ArrayList because the list returned by Arrays.asList cannot be
			// cleared.
			List lWk = new ArrayList((Arrays.asList(arrWk)));
			// 複数要求を分解して取得する(分解数は設定依存)
			for (; lWk.size() > 0;) {
				// Clearing the subList view removes those items from lWk, which is how the loop
				// advances. The chunk size must be at least 1, otherwise every chunk is empty and
				// lWk never shrinks.
				List sub = lWk.subList(
					0, Math.min(lWk.size(), DefineAliveCheck.nbrOfDivisionForVirtualObject));
				arrWk = (DeviceHealthyItem[])sub.toArray(new DeviceHealthyItem[0]);
				sub.clear();

				try {
					_request(deviceno, address, arrWk);
				} catch (BACnetException e) {
					return;
				}
			}
		}

		/**
		 * Sends one blocking ReadPropertyMultiple. A timeout is logged and rethrown so
		 * readProperty abandons the device. Any other BACnetException is logged and swallowed.
		 */
		void _request(Integer deviceno, Address address, DeviceHealthyItem[] items) throws BACnetException {
		
			if (DefineAliveCheck.bDebugPrintHostStatus) {
				TRACE.println("AC: RequestCycle DEV-" + deviceno.intValue() + " " + _dump(items));
			}

			// タイムアウトの場合は例外を返す。
			
			ListOfReadAccessSpecification listread =
				new ListOfReadAccessSpecification();
			for (int i = 0; i < items.length; i++) {
				listread.add(new ReadAccessSpecification(
					items[i].getObjectIdentifier(),
					valList));
			}

			ReadPropertyMultipleRequest servicerequest =
				new ReadPropertyMultipleRequest(
					listread);

			try {
				ReadPropertyMultipleACK servicereply =
					(ReadPropertyMultipleACK)AliveCheck.control.sendComplexAckedConfirmedRequest(address,
						servicerequest);
				_getAck(deviceno, servicereply, items);
			} catch (BACnetTimeoutException e) {
				AliveCheck.addLog(e);
				throw e;
			} catch (BACnetException e) {
				AliveCheck.addLog(e);
			}
		}

		/**
		 * Each result is matched to the requested item with the same object identifier, and
		 * results matching no item are skipped. If both Present_Value and Reliability came back
		 * and the value is a primitive enumeration, 0 maps to operational and 1 to
		 * non-operational. setStatus is then called on the child device, passing the reliability
		 * that was read.
		 */
		void _getAck(Integer deviceno, ReadPropertyMultipleACK servicereply,
			DeviceHealthyItem[] items) {

			// status回収
			BACnetAny presentValue = null;
			BACnetDeviceStatus deviceStatus = null;
			BACnetReliability alive_new = null;
			ListOfReadAccessResult.Iterator it =
				servicereply.listOfReadAccessResults.iterator();
			while (it.hasNext()) {
			
				ReadAccessResult readAccessResult =
					it.next();
				
				int readResultIndex = 0;
				for (; readResultIndex < items.length; readResultIndex++) {
					if (readAccessResult.objectIdentifier
						.equals(items[readResultIndex].getObjectIdentifier()))
					{
						break;
					}
				}

				// 該当する要求がない場合
				if (readResultIndex >= items.length) {
					continue;
				}
	
				// Reset for each object, so a value read for the previous object is never applied
				// to this one.
				alive_new = null;
				presentValue = null;

				ListOfResults.Iterator it2 =
					readAccessResult.listOfResults.iterator();
				while (it2.hasNext()) {
					ListOfResults_Item readAccessResult_item =
						it2.next();
					if(readAccessResult_item
						.propertyIdentifier.isPresentValue())
					{
						switch(readAccessResult_item.readResult.getChoiceTag()){
							case 4: // propertyValue
								presentValue = readAccessResult_item.readResult.getAsPropertyValue();
								break;
							case 5: // propertyAccessError
								// エラーの際Present Valueは設定してはいけない。
								_Error e = readAccessResult_item.readResult.getAsPropertyAccessError();
								AliveCheck.addLog("ERR: ReadVirtualObjectThread: " + e);
								break;
						}
					}
					// Reliabilityで判断する
					else if(readAccessResult_item
						.propertyIdentifier.isReliability())
					{
						switch(readAccessResult_item.readResult.getChoiceTag()){
							case 4: // propertyValue
								BACnetReliability alive = new BACnetReliability();
								alive_new = (BACnetReliability)readAccessResult_item.readResult.getAsPropertyValue().getAs(alive);
								break;
							case 5: // propertyAccessError
								_Error e = readAccessResult_item.readResult.getAsPropertyAccessError();
								AliveCheck.addLog("ERR: ReadVirtualObjectThread: " + e);
								break;
						}
					}
				}

				if (DefineAliveCheck.bDebugPrintHostStatus) {
					TRACE.println("AC: ReadVirtualObjectThread: " +
						deviceno.intValue() + "-" +
						WB_ObjectID.convertToString(
							readAccessResult.objectIdentifier) +
						" PV=" + presentValue +",REL="+alive_new);
				}

				// A property that returned an access error leaves its variable null, so that
				// object changes nothing.
				if (presentValue != null && alive_new != null && 
					presentValue.isPrimitive() &&
					presentValue.isEnumerated()) {
					
					int systemStatus = presentValue.getEnumeratedValue();

					// This maps the virtual object's Present_Value (0/1), not a device
					// System_Status (0/4) as in covEvent.
					if (systemStatus == 0) {
						deviceStatus = BACnetDeviceStatus.operational();
					} else if (systemStatus == 1) {
						deviceStatus = BACnetDeviceStatus.nonOperational();
					} else {
						// その他の値は対象外
						continue;
					}
					
					setStatus(
						new BACnetObjectIdentifier(
						BACnetObjectType.device,
						items[readResultIndex].getDeviceNo()),
						deviceStatus, alive_new, "");
				}
			}
		}

		/**
		 * Joins the identifiers with commas.
		 */
		String _dump(DeviceHealthyItem[] items) {
			StringBuffer sb = new StringBuffer(256);
			for (int i = 0; i < items.length; i++) {
				sb.append(WB_ObjectID.convertToString(items[i].getObjectIdentifier()));
				sb.append(",");
			}
			// Removes the trailing comma. This relies on a non-empty array, which every chunk from
			// readProperty is.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
	}
	
	// 同期はメソッド内部に対して実施
	private HostStatus getHostStatus_noClone(int deviceNo) {
		// Returns the stored object itself. Callers change it after the lock is released.
		synchronized (hashDevices) {
			return hashDevices.get(new Integer(deviceNo));
		}
	}
	////////////////////////////////////////////////////////

	private void setStatus(BACnetObjectIdentifier oid,
		BACnetDeviceStatus state,
		BACnetReliability reliability,
		String change_info)
	{
		// All status changes funnel through here. Any reliability other than no-fault makes the
		// entry unknown, whatever the state. Events and child handling happen only when the setter
		// reports a change. An operational parent triggers an asynchronous read of its children.
		// Otherwise each child is marked unreliable and gets its own event.
		int deviceno = oid.getInstanceNumber();
		HostStatus hs = getHostStatus_noClone(deviceno);
		if (hs == null) {
			return;
		}
		boolean bChanged = false;
		
		if (!reliability.isNoFaultDetected()) {
			// Reliabilityが正常でない場合は不明とする
			bChanged = hs.setUnknown();
		} else if (state.isOperational()) {
			bChanged = hs.setOperational(change_info);
		} else {
			bChanged = hs.setNonOperational(change_info);
		}
		
		if (!bChanged) {
			return;
		}

		AliveCheck.addLog("EventHandler.setStatus: " + hs.toString());


		dispatchChangeStatusEvent(new ChangeStatusEvent(this, hs));

		// 子デバイスの処理
		DeviceHealthyItem[] child = 
			_deviceHealthyManager.getChildDevices(deviceno);
		// getChildDevices may return null or an empty array. In both cases only the device's own
		// event is sent.
		if (child != null && child.length > 0){
			if(state.isOperational()){
				if (DefineAliveCheck.bDebugPrintHostStatus) {
					TRACE.println("AC: FCS(DEV-" + deviceno + ")が復帰したため、子デバイスの仮想BIをReadPropertyします");
					for (int i = 0; i < child.length; i++) {
						TRACE.println("AC:  " + (i+1) + " : " + child[i]);
					}
				}

				readVirtualObject(oid, child);
			} else {
				if (DefineAliveCheck.bDebugPrintHostStatus) {
					TRACE.println("AC: FCS(DEV-" + deviceno + ")が異常となったため、子ﾃﾞﾊﾞｲｽのﾍﾙｼｰ状態を擬似的にALIVEとします");
				}
				// 子デバイスを信頼性なしとする
				for (int i = 0; i < child.length; i++) {
					// Children missing from the table are skipped silently.
					HostStatus hstmp = getHostStatus_noClone(child[i].getDeviceNo());
					if (hstmp != null) {
						hstmp.setReliable(false);
						AliveCheck.addLog("EventHandler.setStatus: " + hstmp.toString());
						dispatchChangeStatusEvent(new ChangeStatusEvent(this, hstmp));
					}
				}
			}
		}
	}

	// 同期はメソッド内部に対して実施
	private void dispatchChangeStatusEvent(ChangeStatusEvent event) {
		// Listeners run on the caller's thread: a COV, I-Am, heartbeat, polling or count-down
		// thread.
		AliveCheck.addLog("dispatchChangeStatusEvent:");
		Vector<AliveCheckInterface> tmpVector;
		// The snapshot is taken under the lock, and listeners are called outside it. A listener
		// can therefore add or remove handlers without deadlocking or disturbing the iteration.
		synchronized (vecListener) {
			tmpVector = new Vector<AliveCheckInterface>(vecListener);
		}
		for (Enumeration<AliveCheckInterface> e = tmpVector.elements();
			e.hasMoreElements(); )
		{
			AliveCheckInterface listener = e.nextElement();
			TimeMeasure measure = new TimeMeasure();
			try {
				listener.aliveCheckHandler(event);
			} catch(Throwable t) {
				TRACE.println("AC: dispatchChangeStatusEvent: caught Exception");
				t.printStackTrace();
			}
			measure.stopTime();
			// Any listener whose measured time reaches 1000 is logged. A throwing listener is also
			// logged, and the remaining listeners still get the event.
			if (measure.getLapsedTime() >= 1000L) {
				AliveCheck.addLog(listener + " processing has taken time of " +
					measure.getLapsedTime() + "sec.");
			}
		}
	}

	// 子デバイスの仮想オブジェクトを非同期に読み込む
	void readVirtualObject(BACnetObjectIdentifier oid, DeviceHealthyItem[] items) {
		// A new receiver is created per call and becomes the ACK listener for its single request.
		// The caller does not wait for the reply.
		new VirtualObjectReceiver(oid, items).readProperty();
	}

	// event driven readPropertyACK response
	class VirtualObjectReceiver implements BACnetACKListenerEx{
		/**
		 * The parent device. Its address is where the request goes, and the children are read
		 * through it.
		 */
		private BACnetObjectIdentifier _fcsDev;
		private DeviceHealthyItem[] _item;

		VirtualObjectReceiver(BACnetObjectIdentifier fcsDev,
			DeviceHealthyItem[] items)
		{
			_fcsDev = fcsDev;
			_item = items;
		}

		void readProperty(){
			// Reads the same two properties as the polling thread, but puts every child into one
			// request without chunking.
			BACnetPropertyReference[] vList = new BACnetPropertyReference[] {
				new BACnetPropertyReference(BACnetPropertyIdentifier.presentValue()),
				new BACnetPropertyReference(BACnetPropertyIdentifier.reliability())
			};
			ListOfBACnetPropertyReference valList = new ListOfBACnetPropertyReference(vList);
			
			ListOfReadAccessSpecification listread =
				new ListOfReadAccessSpecification();
			for (int i = 0; i < _item.length; i++) {
				listread.add(new ReadAccessSpecification(
					_item[i].getObjectIdentifier(),
					valList));
			}

			ReadPropertyMultipleRequest servicerequest =
				new ReadPropertyMultipleRequest(
					listread);

			try {
				Address address = AliveCheck.control.getAddress(_fcsDev.getInstanceNumber());
				// Returns at once. The reply comes back through successed, errored, rejected,
				// timeout or aborted.
				AliveCheck.control.sendConfirmedRequest(address, servicerequest, this);
			} catch (UnknownHostException e) {
				AliveCheck.addLog(e);
			} catch (BACnetException e) {
				AliveCheck.addLog(e);
			}

		}

		void readPropertyACK(Address address,
			ReadPropertyMultipleACK servicereply) {

			// status回収
			BACnetAny presentValue = null;
			BACnetDeviceStatus deviceStatus = null;
			BACnetReliability alive_new = null;
			ListOfReadAccessResult.Iterator it =
				servicereply.listOfReadAccessResults.iterator();
			while (it.hasNext()) {
			
				ReadAccessResult readAccessResult =
					it.next();
	
				alive_new = null;
				presentValue = null;

				// presentValue and alive_new are reset per result before this loop, so values
				// never carry over between objects.
				for (int readResultIndex = 0; readResultIndex < _item.length; readResultIndex++) {
					if (!readAccessResult.objectIdentifier
						.equals(_item[readResultIndex].getObjectIdentifier()))
					{
						continue;
					}

					ListOfResults.Iterator it2 =
						readAccessResult.listOfResults.iterator();
					while (it2.hasNext()) {
						ListOfResults_Item readAccessResult_item =
							it2.next();
						if(readAccessResult_item
							.propertyIdentifier.isPresentValue())
						{
							switch(readAccessResult_item.readResult.getChoiceTag()){
								case 4: // propertyValue
									presentValue = readAccessResult_item.readResult.getAsPropertyValue();
									break;
								case 5: // propertyAccessError
									// エラーの際Present Valueは設定してはいけない。
									_Error e = readAccessResult_item.readResult.getAsPropertyAccessError();
									AliveCheck.addLog("ERR: VirtualObjectReceiver: " + e);
									break;
							}
						}
						// Reliabilityで判断する
						else if(readAccessResult_item
							.propertyIdentifier.isReliability())
						{
							switch(readAccessResult_item.readResult.getChoiceTag()){
								case 4: // propertyValue
									BACnetReliability alive = new BACnetReliability();
									alive_new = (BACnetReliability)readAccessResult_item.readResult.getAsPropertyValue().getAs(alive);
									break;
								case 5: // propertyAccessError
									_Error e = readAccessResult_item.readResult.getAsPropertyAccessError();
									AliveCheck.addLog("ERR: VirtualObjectReceiver: " + e);
									break;
							}
						}
					}

					if (DefineAliveCheck.bDebugPrintHostStatus) {
						TRACE.println("AC: VirtualObjectReceiver: " +
							WB_ObjectID.convertToString(
								readAccessResult.objectIdentifier) +
							" PV=" + presentValue +",REL="+alive_new);
					}

					if (presentValue != null && alive_new != null && 
						presentValue.isPrimitive() &&
						presentValue.isEnumerated()) {
						
						int systemStatus = presentValue.getEnumeratedValue();

						// As in _getAck, only a Present_Value of 0 or 1 is mapped. Any other value
						// drops this result.
						if (systemStatus == 0) {
							deviceStatus = BACnetDeviceStatus.operational();
						} else if (systemStatus == 1) {
							deviceStatus = BACnetDeviceStatus.nonOperational();
						} else {
							// その他の値は対象外
							break;
						}
						
						setStatus(
							new BACnetObjectIdentifier(
							BACnetObjectType.device,
							_item[readResultIndex].getDeviceNo()),
							deviceStatus, alive_new, "");
						break;
					}
				}
			}	
		}

		// event driven response process
		public void successed(Address address,
			BACnetConfirmedServiceRequest bacnetconfirmedservicerequest,
			BACnetConfirmedServiceACK bacnetconfirmedserviceack)
			throws BACnetException
		{
	        // Any other ACK type is ignored.
	        if (bacnetconfirmedserviceack instanceof ReadPropertyMultipleACK)
			{
				readPropertyACK(address, (ReadPropertyMultipleACK)bacnetconfirmedserviceack);
			}
		}

		public void errored(Address address,
			BACnetConfirmedServiceRequest bacnetconfirmedservicerequest,
			BACnetErrorPDU bacneterrorpdu) throws BACnetException
		{
			// Errors, rejects, timeouts and aborts are only logged. No status changes for the
			// children.
			AliveCheck.addLog("VirtualObjectReceiver is errored, addr=" + address + ",pdu=" + bacneterrorpdu);
		}
		public void rejected(Address address,
			BACnetConfirmedServiceRequest bacnetconfirmedservicerequest,
			BACnetRejectPDU bacnetrejectpdu) throws BACnetException
		{
			AliveCheck.addLog("VirtualObjectReceiver is rejected, addr=" + address + ",pdu=" + bacnetrejectpdu);
		}
		public void timeout(Address address,
			BACnetConfirmedServiceRequest bacnetconfirmedservicerequest)
			throws BACnetException
		{
			AliveCheck.addLog("VirtualObjectReceiver is timeout, addr=" + address);
		}

		public void aborted(Address address,
			BACnetConfirmedServiceRequest bacnetconfirmedservicerequest,
			BACnetAbortPDU bacnetabortpdu) throws BACnetException
		{
			AliveCheck.addLog("VirtualObjectReceiver is aborted, addr=" + address + ",pdu=" + bacnetabortpdu);
		}
	
	}
	
	///////////////////////////////////////////////////////////////////////////

	protected HostStatus[] getAliveHostStatus() {
		// The size is read before locking and serves only as a capacity hint. The result holds
		// sorted copies of the alive entries.
		Vector<HostStatus> vec = new Vector<HostStatus>(hashDevices.size());
		synchronized (hashDevices) {
			Enumeration<HostStatus> e = hashDevices.elements();
			while (e.hasMoreElements()) {
				HostStatus hs = e.nextElement();
				if (hs.isAlive()) {
					vec.addElement(new HostStatus(hs));
				}
			}		
		}
		return toArrayFromVector(vec);
	}

	protected HostStatus[] getDeadHostStatus() {
		Vector<HostStatus> vec = new Vector<HostStatus>(hashDevices.size());
		synchronized (hashDevices) {
			Enumeration<HostStatus> e  = hashDevices.elements();
			while (e.hasMoreElements()) {
				HostStatus hs = e.nextElement();
				// Dead and unknown entries are returned together.
				if (hs.isDead() || hs.isUnknown()) {
					vec.addElement(new HostStatus(hs));
				}
			}
		}
		return toArrayFromVector(vec);
	}
	
	protected HostStatus getHostStatus(int nodeno) {
		// Returns a new HostStatus built from the entry, or null (with a trace line) for an
		// unknown number.
		synchronized (hashDevices) {
			HostStatus hs = hashDevices.get(new Integer(nodeno));
			if (hs == null) {
				TRACE.println("AliveCheck.getHostStatus: Unknown device " + nodeno);
				return null;
			}
			return new HostStatus(hs);
		}	
	}
	
	HostStatus[] getAllHostStatus_noClone() {
		// Returns the live stored objects, sorted by HostStatus's natural ordering. The lock
		// covers only taking the snapshot.
		synchronized (hashDevices) {
			return toSort(hashDevices.values().toArray(new HostStatus[0]));
		}
	}

	private HostStatus[] toArrayFromVector(Vector<HostStatus> vec) {
		// Copies the vector into an array and sorts it the same way as the other getters.
		HostStatus[] hss = new HostStatus[vec.size()];
		Enumeration<HostStatus> e = vec.elements();
		int i = 0;
		while (e.hasMoreElements()) {
			hss[i++] = e.nextElement();
		}
		return toSort(hss);
	}
	
	protected void addChangeStatusEventHandler(AliveCheckInterface eventhandler) {
		// Duplicates are detected with equals. A duplicate is not added; a stack trace is printed
		// instead of an exception being thrown.
		synchronized (vecListener) {
			if (!vecListener.contains(eventhandler)) {
				vecListener.addElement(eventhandler);
			} else {
				new Exception("既に登録済みのため登録しませんでした[" + eventhandler + "]").printStackTrace();
			}
		}
	}
	
	protected void removeChangeStatusEventHandler(AliveCheckInterface eventhandler) {
		// Removing a handler that was never added has no effect.
		synchronized (vecListener) {
			vecListener.removeElement(eventhandler);
		}
	}

	public void heartbeatPacketReceived(TYPE pkttype,
		DuplexHeartbeat duplex)
	{
		// Only BACNET-type heartbeat packets are used. The managed-device and configured-device
		// checks mirror covEvent.
		if(pkttype != TYPE.BACNET){ return; }
		
		if ( !_deviceHealthyManager.isManagedDevice(localDeviceNo, duplex.getDeviceNo()) ){
			// OPERATIONAL / NON_OPERATIONALの場合のみログ
			if( duplex.getSystemStatus() == 0 || duplex.getSystemStatus() == 4) {
				AliveCheck.addLog("自デバイス管理のデバイスではないため、参入・離脱(HB)を無視する  DEV-" +
					duplex.getDeviceNo());
			}
			return;
		}

		// 子デバイス状態チェック

		int deviceno = duplex.getDeviceNo();
		int[] devices = AliveCheck.control.getDevices();
		int devnum = -1;
		for (int i = 0; i < devices.length; i++) {
			if (devices[i] == deviceno) {
				devnum = i;
				break;
			}
		}
		if (devnum == -1) {
			return;
		}
		
		// Same code values as covEvent: 0 means operational and 4 means non-operational. Any other
		// value is ignored.
		int systemstatus = duplex.getSystemStatus();
		int lastrestartreason = duplex.getLastRestartReason();

		if (systemstatus == 0) // OPERATIONAL
		{
			String reason = "";
			// A restart reason is attached only when getEntryNow() is 1. Otherwise the status is
			// set with an empty reason.
			if(duplex.getEntryNow() == 1){
				reason = AliveCheckUtil.getPrevDown(lastrestartreason);
			}
			setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, deviceno),
			 BACnetDeviceStatus.operational(),
			 BACnetReliability.noFaultDetected(),
			 reason);
		} else if (systemstatus == 4) // NON_OPERATIONAL
		{
			String reason = "";
			if(duplex.getEntryNow() == 1){
				reason = AliveCheckUtil.getCurrDown(lastrestartreason);
			}
			setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, deviceno),
			 BACnetDeviceStatus.nonOperational(),
			 BACnetReliability.noFaultDetected(),
			 reason);
			AliveCheck.addLog("receive NON_OPERATIONAL(HB): DEV-" + deviceno);
		}
	}

	public void heartbeatStateChanged(HeartbeatStateEvent hbevent)
	{
		// A to-normal event maps to operational and a to-offnormal event to non-operational, both
		// with no-fault reliability. Other event types change nothing.
		HeartbeatStateEvent.EventType eventType = hbevent.getEventType4BACnet();
		int deviceno = hbevent.getHeartbeat().getDeviceNo();
		if( eventType.isToNormal() ){
			setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, deviceno),
					 BACnetDeviceStatus.operational(),
					 BACnetReliability.noFaultDetected(),
					 "");
			AliveCheck.addLog("heartbeatStateChange OPERATIONAL: DEV-" + deviceno);
		}else if( eventType.isToOffnormal() ){
			setStatus(new BACnetObjectIdentifier(BACnetObjectType.device, deviceno),
					 BACnetDeviceStatus.nonOperational(),
					 BACnetReliability.noFaultDetected(),
					 "");
			AliveCheck.addLog("heartbeatStateChange NON_OPERATIONAL: DEV-" + deviceno);
		}
	}

	private static long _currentTickMillis(){
		// Milliseconds derived from System.nanoTime, unaffected by wall-clock changes. Only
		// differences between two calls have meaning.
		return System.nanoTime()/1000/1000;
	}



}
