/*
 * Sends BACnet I-Am announcements from one background thread. startSendAlive creates and starts
 * the thread only when none is recorded; stopSendAlive clears the volatile field, and run exits
 * once the field no longer holds the running thread. Each cycle, _sendIAm reads the recipient list
 * (property 6005) from the local device object and either sends a directed I-Am to each recipient
 * it can resolve or, when the list is empty, calls the address-less iAmRequest. The thread then
 * waits according to the interval in property 6006, using one of two timing modes chosen by
 * DefineAliveCheck.sendTiming.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACRequest;
import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.BUILDAC.util.WB_ThreadTool;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.basepdu.BACnetAddressBinding;
import com.selletor.bacnet.basepdu.BACnetRecipient;
import com.selletor.bacnet.basepdu.ListOfBACnetAddressBinding;
import com.selletor.bacnet.basepdu.ListOfBACnetRecipient;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.object.DeviceObject;

import java.net.UnknownHostException;

/**
 * アライブチェック用のイベント送信クラス
 * このクラス中のメソッドは表に出ないので注意
 */
public class AliveCheckEventSender implements Runnable
{
	/**
	 * 送信スレッド
	 */
	private volatile Thread senderThread = null;
	
	/**
	 * スレッド自身の名前
	 */
	private final static String THREAD_NAME = "IAmSender";

	/**
	 * 死活監視用クラス保護化コンストラクタ<br>
	 */
	protected AliveCheckEventSender()
	{
		
	}

	/**
	 * 内部スレッドを開始する
	 */
	protected synchronized void startSendAlive()
	{
		// すでに実行中ならば何もしない
		if( senderThread == null )
		{
			// The thread starts before its priority is changed, so its first I-Am may go out at
			// the inherited priority. The setting is an offset: a priority of 5 with an offset of
			// 2 gives 7. A result outside Thread's allowed range throws, and the error is only
			// logged.
			senderThread = new Thread(this, THREAD_NAME);
			senderThread.start(); // runの実行

			if( DefineAliveCheck.senderThreadPriority != 0 )
			{
				int priority = senderThread.getPriority() + DefineAliveCheck.senderThreadPriority;
				try{
					senderThread.setPriority(priority);
				}catch(IllegalArgumentException e){
					AliveCheck.addLog(THREAD_NAME+"スレッドの優先順位を変更できませんでした。"+e.toString());
				}catch(SecurityException e){
					AliveCheck.addLog(THREAD_NAME+"スレッドの優先順位を変更できませんでした。"+e.toString());
				}
			}
		}
	}

	/**
	 * 内部スレッドを停止する
	 */
	protected synchronized void stopSendAlive()
	{
		// The thread is not interrupted, so it ends only after its current wait finishes. A later
		// startSendAlive can start a new thread at once, and the old one exits at its next loop
		// check because it no longer matches the field.
		senderThread = null; // runのループを終了させる
	}

	/**
	 * I-Amを送信する
	 */
	private void _sendIAm()
	{
		DeviceObject deviceObj = AliveCheck.bacnet.getDeviceObject();

		try
		{
			// 6005: 送信先
			ListOfBACnetRecipient recipients = (ListOfBACnetRecipient)deviceObj.readProperty(6005);
			if( recipients != null && recipients.size() > 0 )
			{
				for( ListOfBACnetRecipient.Iterator i = recipients.iterator(); i.hasNext(); )
				{
					try
					{
						BACnetRecipient recipient = i.next();
						Address adrs = null;
						String dstAdrsStr = "";
						// Choice tag 0 names a device, and its address is looked up by instance
						// number in Device_Address_Binding (property 30), where the first match
						// wins. Tag 1 gives the address directly. A null recipient or any other
						// tag leaves adrs null, and that recipient is skipped.
						if( recipient != null &&
							recipient.getChoiceTag() == 0 )
						{
							// デバイス番号から送信先のアドレスを取得する (30: Device_Address_Binding)
							ListOfBACnetAddressBinding binds = (ListOfBACnetAddressBinding)deviceObj.readProperty(30);
							if( binds != null && binds.size() > 0 )
							{
								for( ListOfBACnetAddressBinding.Iterator j = binds.iterator(); j.hasNext(); )
								{
									BACnetAddressBinding bind = j.next();
									if( bind != null &&
										recipient.getAsDevice().getInstanceNumber() == bind.deviceObjectIdentifier.getInstanceNumber() )
									{
										// アドレスを発見
										adrs = Address.fromBACnetAddress(bind.deviceAddress);
										dstAdrsStr = "DEV-" + recipient.getAsDevice().getInstanceNumber();
										break;
									}
								}
								// Only a lookup against a non-empty binding list is logged; if the
								// binding list is null or empty, the recipient is skipped without
								// a log entry.
								if( adrs == null )
								{
									AliveCheck.addLog("DEV-"+recipient.getAsDevice().getInstanceNumber()+"は Device_Address_Binding に登録されていません");
								}
							}
						}
						else if( recipient != null &&
								 recipient.getChoiceTag() == 1 )
						{
							adrs = Address.fromBACnetAddress(recipient.getAsAddress());
							// This cast assumes a direct recipient address is a BACnet/IP address;
							// any other kind throws and is logged by the inner catch, and the
							// loop goes on with the next recipient.
							dstAdrsStr = ((BACnetIPAddress)adrs).inet_addr.getHostAddress();
						}

						// A failure for one recipient is caught by the inner catch, so the rest
						// are still tried. Any other Throwable reaches the outer catch and ends
						// this cycle's sending.
						if( adrs != null )
						{
							BACRequest.iAmRequest(adrs);
							AliveCheck.addLog("I-Am sended to " + dstAdrsStr);
						}
					}
					catch(UnknownHostException | ClassCastException e)
					{
						AliveCheck.addLog(e);
					}
				}
			}
			else
			{
				// 送信先が未設定の場合は通常のI-Amを送信する
				BACRequest.iAmRequest();
				AliveCheck.addLog("I-Am sended");
			}
		}
		catch(Throwable e)
		{
			AliveCheck.addLog(e);
		}
	}

	/**
	 * スレッドの実装
	 */
	public void run()
	{
		WB_ThreadTool.setThreadName(THREAD_NAME);
		AliveCheck.addLog(THREAD_NAME+" is start");

		//******************************************************************
		// Device Objectの設定値を取得する
		DeviceObject deviceObj = AliveCheck.bacnet.getDeviceObject();
		// objNo is read once when the thread starts and serves as the phase offset for the
		// clock-aligned timing mode.
		int objNo = deviceObj.getObjectIdentifier().getInstanceNumber();

		/*******************************************************/
		/* 【処理概要】
		 * ①I-Amを送信する
		 * ②送信周期に従ってsleepする
		 */
		/*******************************************************/
		while( senderThread == Thread.currentThread() )
		{
			//**************************************************************
			// I-Am送信 (①)
			//**************************************************************
			_sendIAm();

			// 6006: 送信間隔(秒)
			//**************************************************************
			// 指定された時間間隔で実行する (②)
			//**************************************************************
			int interval = (int)((Unsigned)deviceObj.readProperty(6006)).longValue();
			switch( DefineAliveCheck.sendTiming )
			{
				// Waits interval seconds in one-second sleeps; an interval of 0 runs no sleeps, so
				// the next I-Am follows immediately.
				case 0:
				{
					// 送信間隔の秒数だけスリープする (60秒毎に設定値を読み直す)
					for(int i = 0; i < interval; i++)
					{
						try{
							Thread.sleep(1000);
							// The interval is read again at i = 0, 60, 120 and so on, and the loop
							// bound uses the new value. For example, if 300 changes to 30 at i =
							// 60, the wait ends after 61 seconds.
							if( i % 60 == 0 )
							{
								interval = (int)((Unsigned)deviceObj.readProperty(6006)).longValue();
							}
						}catch(InterruptedException e){
						}catch(Throwable t){
							AliveCheck.addLog(t);
						}
					}
				}
				break;
				default:
				{
					try{ Thread.sleep(5000); }catch(InterruptedException e){}
					long time = -1;
					int diff = 0;
					int max_interval = interval;
					while( true )
					{
						// The I-Am is sent when now % interval equals objNo % interval. With
						// interval 60 and objNo 1234, 1234 % 60 = 34, so it goes out at a second
						// where now % 60 is 34, which spreads devices across the period. The 200
						// ms sleeps make sure each whole second is checked only once.
						long now = BuildacClock.currentTimeMillis()/1000;
						if( time != now )
						{
							time = now;

							// IDと時刻の送信間隔での剰余が一致したら送信する (送信間隔0は直ちに送信)
							if( interval == 0 || objNo % interval == now % interval ) break;

							// diff counts the distinct seconds checked so far. The interval is
							// reread every 60 of them, and max_interval only grows, so the
							// fallback deadline never shrinks.
							if( diff > 0 && diff % 60 == 0 )
							{
								interval = (int)((Unsigned)deviceObj.readProperty(6006)).longValue();
								if( max_interval < interval ) max_interval = interval;
							}

							// 1.5倍たっても送信されなかった場合は強制的に送信する
							if( (int)(max_interval * 1.5) < diff )
							{
								// With max_interval 60 the limit is (int)(60 * 1.5) = 90, so the
								// wait ends without a match on the 92nd second checked, when diff
								// reaches 91.
								AliveCheck.addLog("送信周期" + interval + "秒に対して、" + (int)(max_interval * 1.5) + "秒以内に送信しなかったため、強制的に送信");
								break;
							}
							diff++;
						}
						else
						{
							// 200ミリ秒スリープすることで負荷をかけないようにする
							try{ Thread.sleep(200); }catch(InterruptedException e){}
						}
					}
				}
			}
		}

		AliveCheck.addLog(THREAD_NAME+" is stopped");
	}
}
