/*
 * Reads the CSV file inf/notification.def under the home directory and registers one notification
 * class object per valid row with the shared BACnet object manager. Each row holds an index, a
 * process identifier and a priority, and may add a recipient-list flag and a recipient list.
 * create builds the singleton at most once, and its constructor runs init, so the file is
 * processed only on the first call. When the flag is true, each listed recipient becomes a
 * confirmed destination; otherwise one unconfirmed broadcast destination is used.
 * BACnetControl.bacnet and BACnetControl.objmgr must already be set before create is called.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectException;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.basepdu.ArrayOf3_Unsigned;
import com.selletor.bacnet.basepdu.BACnetAddress;
import com.selletor.bacnet.basepdu.BACnetBoolean;
import com.selletor.bacnet.basepdu.BACnetDaysOfWeek;
import com.selletor.bacnet.basepdu.BACnetDestination;
import com.selletor.bacnet.basepdu.BACnetEventTransitionBits;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetRecipient;
import com.selletor.bacnet.basepdu.BACnetTime;
import com.selletor.bacnet.basepdu.BitString;
import com.selletor.bacnet.basepdu.ListOfBACnetDestination;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.object.DeviceObject;
import com.selletor.bacnet.object.NotificationClassObject;
import com.selletor.bacnet.object.NotificationClass_ObjectType;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

/**
 * BACnet 通告クラスオブジェクトを生成するクラスです。<br>
 */
public class NotificationClassCreator {

	/**
	 * シングルトンオブジェクト
	 */
	private static NotificationClassCreator instance;
	static {
		// Stays null until create runs; nothing else reads it, so its only role is to make init
		// run once.
		instance = null;
	}

	/**
	 * プライベートコンストラクタです。
	 */
	private NotificationClassCreator() {
		super();
		// Runs while create holds the class lock, so two concurrent create calls cannot load the
		// file twice.
		init();
	}

	/**
	 * オブジェクトの生成
	 */
	public static void create() {
		synchronized (NotificationClassCreator.class) {
			if (instance == null) {
				instance = new NotificationClassCreator();
			}
		}
	}

	private void init() {
		String filename = BuildacUtil.getHomeDirectory() + "/inf/notification.def";
		CSVReader in = new CSVReader();
		try {
			in.load(filename);
		} catch (FileNotFoundException ex) {
			// A missing file is logged at level 1, and no objects are registered.
			Log.addLog(1,filename + "が見つかりませんでした。通告クラスの生成を中止します。");
			return;
		}
		String records[] = null;
		BACnetManager bacnet = BACnetControl.bacnet;
		BACnetObjectManager objmgr = BACnetControl.objmgr;
		DeviceObject deviceObject = bacnet.getDeviceObject();
		while ((records = in.readLineStringArray()) != null) {
			// Rows of any other width are logged and skipped; a 4-column row, for example, is
			// ignored.
			if (records.length != 3 && records.length != 5) {
				Log.addLog(1,filename + "の列数が正しくありません(line:" + in.getLastLine() + ")");
				continue;
			}
			// A 3-column row is padded to 5 columns with flag "false" and an empty list, so it
			// takes the broadcast branch.
			if (records.length == 3) {
				String[] tmp;
				tmp = records;
				records = new String[5];
				records[0] = tmp[0];
				records[1] = tmp[1];
				records[2] = tmp[2];
				records[3] = "false";
				records[4] = "";
			}
			// Boolean.valueOf returns true only for "true" in any letter case, so a value such as
			// "yes" also selects broadcast.
			boolean hasRecipientList = Boolean.valueOf(records[3]).booleanValue();
			String recipientListStr = records[4];
			NotificationClass_ObjectType newObject;
			int objectIndex;
			int processIdentifier;
			int priority;
			try {
				// A non-integer in any of the first three columns makes the whole row be skipped.
				objectIndex = Integer.parseInt(records[0]);
				processIdentifier = Integer.parseInt(records[1]);
				priority = Integer.parseInt(records[2]);
			} catch (NumberFormatException ex) {
				Log.addLog(1,filename + "のフォーマットが異なります(line:" + in.getLastLine() + ")");
				continue;
			}
			// The index serves as the instance number, the name suffix and the notification class;
			// index 5 gives "NotificationClass-5".
			newObject = new NotificationClassObject(objectIndex,
													"NotificationClass-" + objectIndex);
			newObject.setNotificationClass(new Unsigned(objectIndex));
			// The same priority is stored in all three slots of the priority array.
			newObject.setPriority(new ArrayOf3_Unsigned(new Unsigned[] { new Unsigned(priority), new Unsigned(priority), new Unsigned(priority) }));
			// Acknowledgement is required only for to-offnormal transitions.
			newObject.setAckRequired(new BACnetEventTransitionBits().clearToNormal().setToOffnormal().clearToFault());

			// 宛先
			ListOfBACnetDestination list = new ListOfBACnetDestination();
			if (hasRecipientList) {
				// Each token of the fifth column is one recipient: an integer is taken as a device
				// instance, and any other text is resolved as an address.
				CSVTokenizer st = new CSVTokenizer(recipientListStr);
				while (st.hasMoreTokens()) {
					String dest = st.nextToken();
					BACnetRecipient recipient = new BACnetRecipient();
					try {
                        int id = Integer.parseInt(dest);
						// 数値ならデバイスオブジェクト(種別 8)として指定
						recipient.setAsDevice(new BACnetObjectIdentifier(BACnetObjectType.device, id));
					} catch (NumberFormatException ex1) {
						try {
							recipient.setAsAddress(BACnetControl.getBACnetControl().getAddress(dest).toBACnetAddress());
						} catch (UnknownHostException ex2) {
	                        // An address that cannot be resolved is logged at level 3, and only
	                        // that token is skipped; the rest of the row still applies.
	                        Log.addLog(3,filename + "の宛先が正しくありません(line:" + in.getLastLine() + ")");
							continue;
						}
				    }
					// 127 is seven 1-bits, so every day of the week is set.
					BACnetDaysOfWeek daysOfWeek = new BACnetDaysOfWeek(new BitString(127L, 7));
					BACnetTime fromTime = new BACnetTime();
					BACnetTime toTime = new BACnetTime();
					Unsigned32 processIdentifier32 = new Unsigned32(processIdentifier);
					// Explicitly listed recipients get confirmed notifications, whereas the
					// broadcast destination gets unconfirmed ones.
					BACnetBoolean issueConfirmedNotifications = new BACnetBoolean(true);
					BACnetEventTransitionBits transitions = new BACnetEventTransitionBits().setToNormal().setToOffnormal().setToFault();
					list.add(new BACnetDestination(daysOfWeek, fromTime, toTime, recipient, processIdentifier32, issueConfirmedNotifications, transitions));
				}
			} else {
				BACnetDaysOfWeek daysOfWeek = new BACnetDaysOfWeek(new BitString(127L, 7));
				BACnetTime fromTime = new BACnetTime();
				BACnetTime toTime = new BACnetTime();
			    // The broadcast recipient comes from the device object's broadcast address.
			    BACnetAddress broadcastAddress = deviceObject.getBroadcastAddress().toBACnetAddress();
				BACnetRecipient recipient = new BACnetRecipient().setAsAddress(broadcastAddress);
				Unsigned32 processIdentifier32 = new Unsigned32(processIdentifier);
				BACnetBoolean issueConfirmedNotifications = new BACnetBoolean(false);
				BACnetEventTransitionBits transitions = new BACnetEventTransitionBits().setToNormal().setToOffnormal().setToFault();
				list.add(new BACnetDestination(daysOfWeek, fromTime, toTime, recipient, processIdentifier32, issueConfirmedNotifications, transitions));
			}
			newObject.setRecipientList(list);
			try {
				// Adding under the lock on the shared BACnet manager keeps this step from
				// interleaving with other code that locks the same object.
				synchronized (BACnetControl.bacnet) {
					objmgr.addObject(newObject);
			    }
			} catch (BACnetObjectException ex) {
				// A failed add is logged with the object identifier and the exception, and the
				// next row is still processed.
				Log.addLog(1,"addObject is failed. " + WB_ObjectID.convertToString(newObject.getObjectIdentifier()));
				Log.addLog(1,ex);
			}
		}
		in.close();
	}
}
