/*
 * Queues ReadProperty(SystemStatus) requests per device and sends each one after a countdown, on a
 * worker thread. addDevice queues an address/device pair unless an equal pair is already waiting,
 * and starts the thread if none is registered. cancelDevice drops every queued entry for a device
 * identifier. run wakes every delaySystemStatusTime msec and subtracts that amount from each
 * entry. It sends the entries that reach zero through AliveCheck.control with the shared listener,
 * and exits once the list is empty. The list and _delayReadThread are changed under the _delayList
 * lock.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetACKListenerEx;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.service.ReadPropertyRequest;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ReadPropertyReq(SystemStatus)を遅延送信する。<br>
 * リストが空になると遅延送信用スレッドは終了する。
 */
class DelayReadSystemStatus implements Runnable {
	/**
	 * 遅延送信用Thread
	 */
	private Thread	_delayReadThread;
	/**
	 * 完了通知を受信するリスナー
	 */
	private BACnetACKListenerEx _listener;
	/**
	 * 遅延送信用リスト
	 */
	private ArrayList<DeviceValue> _delayList;
	/**
	 * 遅延時間(msec)
	 */
	private long	_delayMsec;

	/**
	 * コンストラクタ<br>
	 * @param delayMultiplier 遅延時間の倍率(delaySystemStatusTimeに乗じる)
	 * @param listener ReadPropertyReq(SystemStatus)の完了通知リスナー
	 */
	DelayReadSystemStatus(int delayMultiplier, BACnetACKListenerEx listener) {
		// Delay is delayMultiplier times delaySystemStatusTime; with 150 and 100 that is 15000
		// msec, before any extra delay added in DeviceValue.
		_delayMsec = delayMultiplier * DefineAliveCheck.delaySystemStatusTime;
		_listener = listener;
		_delayList = new ArrayList<DeviceValue>();
		AliveCheck.addLog("DelaySystemStatus: " + _delayMsec + "msec遅延します");
	}

	/**
	 * 指定DeviceをReadPropertyReq(SystemStatus)の遅延送信リストへ追加する。
	 * @param addr ReadPropertyReq(SystemStatus)の送信先BACnetAddress
	 * @param device 遅延読み込み処理の対象デバイスオブジェクト識別子
	 */
	void addDevice(Address addr, BACnetObjectIdentifier device) {
		// Each entry's countdown is fixed when its DeviceValue is built. Re-adding a pair that is
		// still queued is ignored and does not restart its timer. The same device at a different
		// address is queued separately.
		DeviceValue	v = new DeviceValue(addr, device);
		synchronized(_delayList) {
			if (_delayList.contains(v) == true) {
				// すでに存在する場合は、追加しない
				return;
			}
			_delayList.add(v);
			TRACE.println("DEV-"+device.getInstanceNumber()+"のSystemStatus遅延読み込み処理リストへ追加しました");
			// run clears this field under the same lock when the list empties. An add that follows
			// therefore starts a new thread rather than leaving the entry unprocessed.
			if (_delayReadThread == null) {
				// まだスレッドが実行されていない
				_delayReadThread = new Thread(this, "DelayReadSts");
				_delayReadThread.start();
			}
		}
	}


	/**
	 * 指定DeviceをReadPropertyReq(SystemStatus)の遅延送信リストから削除する。
	 * @param deviceId 削除する対象デバイスオブジェクト識別子
	 */
	void cancelDevice(BACnetObjectIdentifier deviceId) {
		// Matches on the device identifier alone, so entries for that device under every address
		// are removed.
		TRACE.println("START cancelDevice " + deviceId);
		synchronized(_delayList) {
			Iterator<DeviceValue>	ite = _delayList.iterator();
			while(ite.hasNext()) {
				DeviceValue v = ite.next();
				TRACE.println("  "+v.toString());
				if (v.getObjectIdentifier().equals(deviceId) == true) {
					ite.remove();
					TRACE.println("DEV-"+deviceId.getInstanceNumber()+"のSystemStatus遅延読み込み処理リストから削除しました");
				}
			}
		}
		TRACE.println("END   cancelDevice " + deviceId);
	}

	//-----------------------------------------------------------------
	// Runnable
	//-----------------------------------------------------------------
	/**
	 * 送信リストを走査し、登録されたリクエストを送信する。
	 */
	@Override
	public void run() {
		Thread	thread = Thread.currentThread();

		TRACE.println("AC: DelayReadSystemStatusThread is started");
		// Keeps looping only while this thread is the registered worker; run clears the field
		// itself just before it leaves.
		while(_delayReadThread == thread) {
			DeviceValue[]	values = null;
			synchronized(_delayList) {
				// Works on a snapshot so sending happens outside the lock; an entry cancelled
				// meanwhile may still be counted down in this pass, but is not sent.
				values = _delayList.toArray(new DeviceValue[0]);
			}
			for (int i = 0; i < values.length; i++) {
				// The first decrement happens before any sleep. With 15000 msec and a step of 100,
				// the entry reaches zero on the 150th pass, after 149 sleeps.
				if (values[i].subtractTime() == 0) {
					// ReadPropertyReqを送信する
					synchronized(_delayList) {
						// Removed before sending, so a failed send is not retried; an entry
						// cancelled meanwhile is not sent.
						if (!_delayList.remove(values[i])) {
							continue;
						}
					}
					String msg = "Delay ReadProperty(SystemStatus) to DEV-"+values[i].getObjectIdentifier().getInstanceNumber();
					AliveCheck.addLog(msg);
					TRACE.println(msg);

					BACnetObjectIdentifier deviceId;
					deviceId = new BACnetObjectIdentifier(values[i].getObjectIdentifier());
					ReadPropertyRequest request;
					request = new ReadPropertyRequest(deviceId, BACnetPropertyIdentifier.systemStatus());
					try {
						// The listener given to the constructor receives the completions for every
						// device sent from this queue.
						AliveCheck.control.sendConfirmedRequest(values[i].getAddress(), request, _listener);
					} catch (BACnetException e) {
						e.printStackTrace();
					}
				}
			}
			// Checked after the sends, so an empty list ends the thread without a final sleep. An
			// entry added during the pass keeps the thread running.
			synchronized(_delayList) {
				if (_delayList.size() == 0) {
					_delayReadThread = null;
					break;
				}
			}
			try {
				// The sleep equals the step that subtractTime takes off, so the countdown roughly
				// follows wall time. An interrupt only shortens one wait.
				Thread.sleep(DefineAliveCheck.delaySystemStatusTime);
			} catch (InterruptedException ignore) {
			}
		}
		TRACE.println("AC: DelayReadSystemStatusThread is stopped");
	}

	//-----------------------------------------------------------------
	// INNER CLASS
	//-----------------------------------------------------------------

	/**
	 *	遅延送信で使用するDeviceクラス。<br>
	 *	addrに対応させることが可能なdeviceを保持する。
	 */
	class DeviceValue {
		/**
		 * 送信先BACnetAddress
		 */
		private Address _addr;
		/**
		 * 対象Deviceオブジェクト
		 */
		private BACnetObjectIdentifier _device;
		/**
		 * 送信までの残り時間(msec)
		 */
		private long	_remainTime;

		/**
		 * コンストラクタ<br>
		 * @param addr 送信先BACnetAddress
		 * @param deviceIdentifier 対象Deviceオブジェクト識別子
		 */
		DeviceValue(Address addr, BACnetObjectIdentifier deviceIdentifier) {
			_addr = addr;
			_device = deviceIdentifier;
			// The countdown starts from _delayMsec. If the local device object's SystemStatus is
			// anything other than 2, 10000 msec are added, e.g. 15000 becomes 25000.
			_remainTime = _delayMsec;
			BACnetControl instance = BACnetControl.getBACnetControlWithoutLocking();
			// When no control instance is returned, the extra 10-second delay is skipped.
			if (instance != null) {
				int systemStatus = instance.getBACnetManager().getDeviceObject().getSystemStatus().intValue();
				switch (systemStatus) {
				case 2:
					break;
				default:
					// 自装置のSystemStatusが2以外のときは10秒追加で遅延する
					_remainTime += 1000*10;
					break;
				}
			}
		}

		/**
		 * 送信先BACnetAddressを返す。<br>
		 */
		Address getAddress() { return _addr; }
		/**
		 * 対象Deviceオブジェクト識別子を返す。<br>
		 */
		BACnetObjectIdentifier getObjectIdentifier() { return _device; }

		/**
		 * 残り時間を走査間隔分減算して返す。返却値が ZERO の場合は
		 * ReadPropertyReq(SystemStatus)を送信する時間になったことを示している。
		 */
		long	subtractTime() {
			// Clamps at zero, so the caller can test for exactly 0. For example, 250 with a step
			// of 100 gives 150, then 50, then 0 instead of -50.
			_remainTime -= DefineAliveCheck.delaySystemStatusTime;
			if (_remainTime < 0)
				_remainTime = 0;
			return _remainTime;
		}

		/**
		 * 自身を文字列で返却する。<br>
		 * @return String 文字列の自分
		 */
		@Override
		public String toString() {
			StringBuffer	bf = new StringBuffer(64);
			bf.append("DeviceValue[");
			bf.append("addr=").append(_addr);
			bf.append(",dev=").append(_device);
			bf.append(",time=").append(_remainTime);
			bf.append("]");
			return bf.toString();
		}

		/**
		 * 等しいか否かチェックする。addrとdeviceが両方とも等しい場合に
		 * 同一の内容であると通知する。<br>
		 * @return boolean trueのとき等しい、falseのとき等しくない
		 */
		@Override
		public boolean equals(Object o) {
			// ArrayList.contains and remove in this class compare entries through this method. A
			// new DeviceValue therefore matches a queued one with the same address and device; the
			// remaining time is ignored.
			if (o instanceof DeviceValue) {
				DeviceValue	v = (DeviceValue)o;
				if (_addr.equals(v._addr) == true) {
					if (_device.equals(v._device) == true) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
