/*
 * Loads a CSV device definition file into a table of DeviceInfo keyed by device number, links
 * devices that share a logical number as partners, and picks the local device by matching the
 * host's IP address. The other methods answer lookups against that table. setupDevice must run
 * first: until it does, the table is empty and localDevice is the guest entry built at
 * construction, so queries return empty arrays and lookups throw UnknownHostException. Each
 * filtered getter takes the sorted snapshot from getAllDevices, counts matches in one pass, fills
 * an array of exactly that size in a second pass using the same tests, then sorts the device
 * numbers.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;

import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * デバイス定義ファイルを読んで、DeviceInfoクラスリストを生成する。<br>
 * 
 */
public class DeviceReader
{
	/**
	 * Maps device number (as Integer) to DeviceInfo; a later row with the same device number
	 * replaces the earlier one, because put overwrites the entry.
	 */
	private Hashtable hshDeviceInfo = new Hashtable(200);
	/**
	 * Fallback local device, used until setupLocalDevice finds a matching row; its port 0xBAC0 is
	 * 47808, the usual BACnet/IP port.
	 */
	private DeviceInfo localDevice =
		new DeviceInfo(DeviceInfo.getGuestDeviceNo(), "HIS", "ゲスト", BACnetControl.VENDOR_ID, "", 0, 0, false, 0, 0, false, false, 0, 0xBAC0);
	/**
	 * Raw bytes of the host address, set by setupLocalDevice; while it is null, toDeviceNo skips
	 * its same-subnet check and reports the plain address.
	 */
	private byte[] localAddress = null;
	

	protected DeviceReader() {
	}
	
	/**
	 * デバイス定義ファイルからDeviceInfoリストを読み込む。<br> 
	 */
	protected void setupDevice() {
		setupDevice("device.def");
	}
	
	/**
	 * 指定ファイル名のデバイス定義ファイルからDeviceInfoリストを読み込む。<br> 
	 * 指定デバイス定義ファイル名をデフォルト名(device.def)以外で運用したい時に使用。
	 * @param file 指定デバイス定義ファイル名
	 */
	protected void setupDevice(String file) {
		CSVTokenizer tok;
		CSVReader reader = new CSVReader();
		try {
			// On either failure the method returns early, so the table stays as it was and partner
			// linking and local device setup are both skipped.
			reader.load(file);
		} catch (FileNotFoundException ex1) {
			Log.addLog(4, "DeviceReader.setupDevice: " + ex1.toString());
			return ;
		} catch (Exception ex) {
			Log.addLog(1, ex);
			return ;
		}

		while ((tok = reader.readLine()) != null) {
			// A row needs at least 13 columns, meaning the twelve fixed fields plus at least one
			// more; a row with exactly twelve columns is rejected here.
			if (tok.countTokens() <= 12) {
				Log.addLog(1,
					"DeviceReader.setDevice: Bad format : " +
					reader.getLastLine());
				continue ;
			}
			int aDeviceNo = 0;
			String aDeviceType = "HIS";
			String aDeviceName = "UNKNOWN";
			int aVendorID = BACnetControl.VENDOR_ID;
			String anIPAddress = "";
			int aNumberOfNode = 0;
			int aProcessIdentifier = 0;
			boolean aMonitoring = true;
			int aDisplayNo = 0;
			int aGuidanceNo = 0;
			boolean anAlarm = false;
			boolean aHistory = true;
			
			
			int aSupportPackage = 0;
			// Never read from the row, so every device built here gets port 0xBAC0.
			int aPortNumber = 0xBAC0;
			int aLogicalNo = 0;

			try {
				// Column order is fixed. An empty numeric column reads as 0 through parseInt, and
				// a non-numeric one throws, which drops the whole row in the catch below.
				aDeviceNo = parseInt(tok.nextToken());
				aDeviceType = tok.nextToken();
				aDeviceName = tok.nextToken();
				aVendorID = parseInt(tok.nextToken());
				anIPAddress = tok.nextToken();
				aNumberOfNode = parseInt(tok.nextToken());
				aProcessIdentifier = parseInt(tok.nextToken());
				aMonitoring = eval(tok.nextToken());
				aDisplayNo = parseInt(tok.nextToken());
				aGuidanceNo = parseInt(tok.nextToken());
				anAlarm = eval(tok.nextToken());
				aHistory = eval(tok.nextToken());
				// 残りの列(最大32個)は、値が1のものをサポートパッケージのビットとして立てる
				for (int i = 0; i < 32; i++) {
					if (! tok.hasMoreElements()) {
						break ;
					}
					// A value other than 1, including 0 from an empty column, leaves the bit
					// clear. Example: remaining columns 0,1,1 set bits 1 and 2, giving
					// aSupportPackage 0x6.
					int flag = parseInt(tok.nextToken());
					if (flag != 1) {
						continue ;
					}
					aSupportPackage |= (1 << i);
				}
				// サポートパッケージの後の列は論理(仮想)デバイス番号。省略時はデバイス番号
				aLogicalNo = aDeviceNo;
				// The loop above consumes up to 32 tokens first, so this column is reached only on
				// a row of 12 + 32 + 1 = 45 columns; an empty value keeps the device number.
				if (tok.hasMoreElements()) {
					String s = tok.nextToken();
					if (s.length() > 0) {
						aLogicalNo = parseInt(s);
					}
				}
				
				TRACE.println("DeviceReader.setDevice: "
					+ aDeviceNo + ","
					+ aDeviceType + ","
					+ aDeviceName + ","
					+ aVendorID + ","
					+ anIPAddress + ","
					+ aNumberOfNode + ","
					+ aProcessIdentifier + ","
					+ aMonitoring + ","
					+ aDisplayNo + ","
					+ aGuidanceNo + ","
					+ anAlarm + ","
					+ aHistory + ","
					+ Integer.toHexString(aSupportPackage)
					);
			} catch (Exception ex3) {
				Log.addLog(1,
					"DeviceReader.setDevice: Bad format: "
					+ reader.getLastLine()
					+ "  : " + ex3.toString());
				continue ;
			}
			// Only rows that parsed completely reach this point and are stored.
			hshDeviceInfo.put(new Integer(aDeviceNo),
				new DeviceInfo(aDeviceNo, aDeviceType, aDeviceName, aVendorID,
				anIPAddress, aNumberOfNode, aProcessIdentifier, aMonitoring,
				aDisplayNo, aGuidanceNo, anAlarm, aHistory,
				aSupportPackage, aLogicalNo, aPortNumber
				));
		}

		reader.close();
		// 同じ論理デバイス番号を持つデバイスを互いの二重化相手とする
		DeviceInfo[] dev = getAllDevices();
		// Each matching pair calls setPartnerDeviceInfo once, in getAllDevices order. Without a
		// logical number column, the logical number equals the device number, which is unique in
		// the table, so such a device gets no partner.
		for (int i = 0; i < dev.length; i++) {
			for (int j = 0; j < dev.length; j++) {
				if (i != j && dev[i].getLogicalDeviceNo() == dev[j].getLogicalDeviceNo()) {
					dev[i].setPartnerDeviceInfo(dev[j]);
				}
			}
		}
		// Runs after loading because it searches the table; if it fails, the guest device stays
		// local.
		if (! setupLocalDevice()) {
			Log.addLog(3,
				file + "内に、ローカルデバイス情報が登録されていません。");
		}
	}

	/**
	* String to int
	*/
	private int parseInt(String str) throws NumberFormatException
	{
		// Empty columns read as 0 instead of throwing; a null string throws NullPointerException
		// on length().
		if (str.length() == 0) {
			return 0;
		}
		return Integer.parseInt(str);
	}

	/**
	* String to boolean
	*/
	private boolean eval(String str)
	{
		// True only for the text "true" in any letter case; anything else, including an empty
		// column, gives false.
		return Boolean.valueOf(str).booleanValue();
	}

	/**
	 * ローカルデバイスを設定する。<br>
	 * 
	 * @return 検索に成功した場合、true
	 */
	private boolean setupLocalDevice() {
		InetAddress inet = null;
		try {
			// If the host address cannot be resolved, localAddress stays null and the guest device
			// remains local.
			inet = InetAddress.getLocalHost();
			localAddress = (inet.getAddress()).clone();
		} catch (Exception ex) {
			Log.addLog(1, ex);
			return false;
		}

		DeviceInfo[] dev = getAllDevices();
		for (int i = 0; i < dev.length; i++) {
			if (dev[i].getIPAddress().equals(inet.getHostAddress())) {
				localDevice = dev[i];
				return true;
			}
		}
		return false;
	}

	/**
	 * DeviceInfoオブジェクトのEnumerationを返す。<br>
	 * @return DeviceInfoオブジェクトのEnumeration
	 */
	public Enumeration elements() {
		// Unsorted view over the live table, unlike getAllDevices.
		return (hshDeviceInfo.elements());
	}

	/**
	 * Addressからデバイス番号を返す。<br>
	 * デバイス定義のIPアドレスから、デバイス番号を検索する。<br>
	 * 見つからない場合、その旨の例外をUnknownHostExceptionで返す。ただし、IPアドレスの
	 * 上位3オクテットが、ローカルデバイス情報のIPアドレスと同じ場合、DEV-<第4オクテット>
	 * を例外メッセージに設定する。同じプロトコルを持った同じネットワーク内の未登録オペレーティ
	 * ングステーションと判断する。<br>
	 * @param  addr 検索対象アドレス
	 * @exception UnknownHostException 見つからない場合
	 * @return 見つかったデバイス番号
	 */
	public int toDeviceNo(Address addr) throws UnknownHostException
	{
		// A null address gives UnknownHostException, but a non-IP address gives
		// IllegalArgumentException, which is unchecked and not covered by the declared throws
		// clause.
		if (addr == null) {
			throw (new UnknownHostException("Address is null."));
		}
		if (! (addr instanceof BACnetIPAddress)) {
			throw (new IllegalArgumentException(
				"addr is not BACnetIPAddress instance. Not supported yet."));
		}

		InetAddress inet = ((BACnetIPAddress)addr).inet_addr;
		String ip = inet.getHostAddress();
		// Linear scan; if two rows share an IP, whichever the Hashtable yields first is returned.
		for (Enumeration en = hshDeviceInfo.elements(); en.hasMoreElements(); ) {
			DeviceInfo info = (DeviceInfo)en.nextElement();
			if (ip.equals(info.getIPAddress())) {
				return info.getDeviceNo();
			}
		}

		byte[] remoteAddress = null;

		if(localAddress != null){
			remoteAddress = inet.getAddress();
			for (int i = 0; i < remoteAddress.length - 1; i++) {
				if (localAddress[i] != remoteAddress[i]) {
					throw (new UnknownHostException(ip));
				}
			}
			
			String outOfRangeMsg = "DEV-";
			// Masking with 0xff turns a signed byte such as (byte)200 into 200 rather than -56.
			outOfRangeMsg = outOfRangeMsg + (0xff & remoteAddress[3]);

			throw (new UnknownHostException(outOfRangeMsg));
		}else{
			throw (new UnknownHostException(ip));
		}
	}

	/**
	 * 監視対象デバイスのデバイス番号の検索。<br>
	 * @param  remote ローカルデバイスを抜くものはtrue
	 * @return 見つかったデバイス番号列
	 */
	public int[] getDevices(boolean remote)
	{
		// With remote true, the local device's number is left out. Example: monitored devices 1, 2
		// and 3 with local 2 give [1,3]; unmonitored devices are always left out.
		DeviceInfo[] dev = getAllDevices();
		int cnt = 0;
		for (int i = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			cnt++;
		}

		int[] dst = new int[cnt];
		// Repeats the counting tests exactly; if the two loops disagree, the array gets trailing
		// zeros or an ArrayIndexOutOfBoundsException.
		for (int i = 0, pos = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			dst[pos] = dev[i].getDeviceNo();
			pos++;
		}

		toSort(dst);
		return dst;
	}

	/**
	 * Toshibaにより、サポートされているデバイス番号の検索。<br>
	 * @param  remote ローカルデバイスを抜くものはtrue
	 * @return 見つかったデバイス番号列
	 */
	public int[] getToshibaDevices(boolean remote)
	{
		// Same vendor filter, using the default vendor ID BACnetControl.VENDOR_ID.
		return getDevicesByVendorID(remote, BACnetControl.VENDOR_ID);
	}
	
	/**
	 * ベンダＩＤによるデバイス番号の検索。<br>
	 * @param  remote ローカルデバイスを抜くものはtrue
	 * @return 見つかったデバイス番号列
	 */
	public int[] getDevicesByVendorID(boolean remote, int vendorID)
	{
		DeviceInfo[] dev = getAllDevices();
		int cnt = 0;
		for (int i = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if (dev[i].getVendorID() != vendorID) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			cnt++;
		}

		int[] dst = new int[cnt];
		for (int i = 0, pos = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if (dev[i].getVendorID() != vendorID) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			dst[pos] = dev[i].getDeviceNo();
			pos++;
		}

		toSort(dst);
		return dst;
	}
	
	/**
	 * デバイスタイプによるデバイス番号の検索。<br>
	 * @param  remote ローカルデバイスを抜くものはtrue
	 * @return 見つかったデバイス番号列
	 */
	public int[] getDevicesByType(boolean remote, String deviceType)
	{
		DeviceInfo[] dev = getAllDevices();
		int cnt = 0;
		for (int i = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			// Called on deviceType, so a null argument throws NullPointerException, while a device
			// whose own type is null is simply skipped.
			if (! deviceType.equals(dev[i].getDeviceType())) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			cnt++;
		}

		int[] dst = new int[cnt];
		for (int i = 0, pos = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if (! deviceType.equals(dev[i].getDeviceType())) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			dst[pos] = dev[i].getDeviceNo();
			pos++;
		}

		toSort(dst);
		return dst;
	}
	
	/**
	 * サポートパッケージによるデバイス番号の検索。<br>
	 * DeviceInfoのgetSupportPackageと手合わせすることにより、デバイス番号を選出する。
	 * @param mask DeviceInfoのgetSupportPackageと手合わせするマスクパタン。
	 * @return 見つかったデバイス番号列
	 */

	public int[] getDevicesBySupportPackage(boolean remote, int mask)
	{
		DeviceInfo[] dev = getAllDevices();
		int cnt = 0;
		for (int i = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			// A device qualifies if it shares any bit with mask, not all of them. Example: mask
			// 0x5 matches a device with 0x4. A mask of 0 matches nothing.
			if ((dev[i].getSupportPackage() & mask) == 0) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			cnt++;
		}

		int[] dst = new int[cnt];
		for (int i = 0, pos = 0; i < dev.length; i++) {
			if (! dev[i].isMonitoring()) {
				continue ;
			}
			if ((dev[i].getSupportPackage() & mask) == 0) {
				continue ;
			}
			if (remote && (dev[i].getDeviceNo() ==
					localDevice.getDeviceNo())) {
				continue ;
			}
			dst[pos] = dev[i].getDeviceNo();
			pos++;
		}

		toSort(dst);
		return dst;
	}


	/**
	 * デバイス番号からデバイス名への変換。<br>
	 * デバイス名は、デバイス定義ファイル上の同じデバイス番号の行に
	 * 登録されていなければならない。<br>
	 * 登録がない場合、UnknownHostExceptionの例外をここでも引き継ぐ。
	 * @param deviceNo 変換対象デバイス番号
	 * @return 変換したデバイス名。
	 */
	public String getDeviceName(int deviceNo) throws UnknownHostException
	{
			// Throws UnknownHostException from getDeviceInfo when the number is not in the table.
			return getDeviceInfo(deviceNo).getDeviceName();
	}

	/**
	 * デバイス番号からデバイスタイプへの変換。<br>
	 * デバイスタイプは、デバイス定義ファイル上の同じデバイス番号の行に
	 * 登録されていなければならない。<br>
	 * 登録がない場合、UnknownHostExceptionの例外をここでも引き継ぐ。
	 * @param deviceNo 変換対象デバイス番号
	 * @return 変換した、デバイスタイプ
	 */
	public String getDeviceType(int deviceNo) throws UnknownHostException
	{
		return getDeviceInfo(deviceNo).getDeviceType();
	}
	
	/**
	 * デバイス番号からToshibaデバイスかどうかの判定。<br>
	 * デバイスタイプは、デバイス定義ファイル上の同じデバイス番号の行に
	 * 登録されていなければならない。<br>
	 * 登録がない場合、UnknownHostExceptionの例外をここでも引き継ぐ。
	 * @param deviceNo 変換対象デバイス番号
	 * @return Toshibaデバイスならtrue、それ以外はfalse
	 */
	public boolean isToshibaDevice(int deviceNo) throws UnknownHostException
	{
		return getDeviceInfo(deviceNo).isToshibaDevice();
	}

	/**
	 * デバイス番号からDeviceInfoへの変換。<br>
	 * 登録がない場合、UnknownHostExceptionの例外をここでも引き継ぐ。
	 * @param deviceNo 変換対象デバイス番号
	 * @return 変換したDeviceInfo。
	 * @exception UnknownHostException 見つからない場合
	 */
	public DeviceInfo getDeviceInfo(int deviceNo) throws UnknownHostException
	{
		// An unregistered number throws with the message DEV-<number>, the same form toDeviceNo
		// uses for unknown hosts on the local subnet.
		DeviceInfo info
			= (DeviceInfo)hshDeviceInfo.get(new Integer(deviceNo));
		if (info == null) {
			throw (new UnknownHostException("DEV-" + deviceNo));
		}
		return info;
	}

	/**
	 * Addressからデバイス情報への変換。<br>
	 * @param  addr 検索対象アドレス
	 * @exception UnknownHostException 見つからない場合
	 * @return デバイス情報(DeviceInfo)
	 */
	public DeviceInfo getDeviceInfo(Address addr) throws UnknownHostException
	{
		// Two lookups, address to number and then number to info; either one may throw.
		return getDeviceInfo(toDeviceNo(addr));
	}

	/**
	 * 設定されたデバイス定義の全DeviceInfoを返す。<br>
	 * @return 全デバイス定義のDeviceInfo
	 */
	public DeviceInfo[] getAllDevices()
	{
		DeviceInfo[] id = null;
		// Sized from size() and then filled from elements(). Sorting needs DeviceInfo to be
		// Comparable, otherwise Arrays.sort throws ClassCastException.
		id = new DeviceInfo[hshDeviceInfo.size()];
		Enumeration en = hshDeviceInfo.elements();
		for (int i = 0; en.hasMoreElements(); i++) {
			id[i] = (DeviceInfo)en.nextElement();
		}
		toSort(id);
		return id;
	}

	/**
	 * ローカルデバイス情報を返す。<br>
	 * @return ローカルデバイス情報
	 */
	public DeviceInfo getLocalDevice()
	{
		// Holds the guest entry until setupLocalDevice succeeds, and is never null.
		return localDevice;
	}

	/**
	 * ローカルデバイス番号を返す。<br>
	 * @return ローカルデバイス番号
	 */
	public int getLocalDeviceNo()
	{
		return localDevice.getDeviceNo();
	}

	/**
	 * ローカルデバイス名を返す。<br>
	 * @return ローカルデバイス名
	 */
	public String getLocalDeviceName()
	{
		return localDevice.getDeviceName();
	}

	/**
	 * ローカルデバイスタイプを返す。<br>
	 * @return ローカルデバイスタイプ
	 */
	public String getLocalDeviceType()
	{
		return localDevice.getDeviceType();
	}

	private void toSort(int[] list)
	{
		// Ascending numeric order, so callers always receive sorted device numbers.
		Arrays.sort(list);
	}

	private void toSort(DeviceInfo[] list)
	{
		// Uses DeviceInfo's natural ordering, which sets the order for partner linking and the
		// local-device search.
		Arrays.sort(list);
	}
}
