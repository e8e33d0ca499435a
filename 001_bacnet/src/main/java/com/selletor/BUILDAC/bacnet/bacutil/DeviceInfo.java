package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.WB_Viewable;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * デバイス情報クラス。
 */
public class DeviceInfo implements WB_Viewable, Serializable, Comparable, Comparator {

	/** デバイス番号 */
	private int deviceNo;
	/** デバイス種別 */
	private String deviceType;
	/** デバイス名 */
	private String deviceName;
	/** 相手が東芝製かどうかの判定値 */
	private int vendorID;
	/** IPアドレス */
	private String ipAddress;
	/** 配下ノード数 */
	private int numberOfNode;
	/** ProcessID値 */
	private int processIdentifier;
	/** 監視対象かどうか */
	private boolean bMonitoring;
	/** 画面番号 */
	private int displayNo;
	/** ガイダンス番号 */
	private int guidanceNo;
	/** 警報監視機能 有り:true 無し:false */
	private boolean bAlarm;
	/** 履歴データ取得機能 有り:true 無し:false */
	private boolean bHistory;
	/** サポート機能パッケージの情報(32bit).  各bitは下記の定数 */
	private int supportPackage;
	/** 仮想インスタンス番号 */
	private int virtualInstanceNo;
	/** 接続ポート番号 */
	private int port;
	/** 二重化相手(同じ仮想インスタンス番号を持つデバイス)。二重化でない場合null */
	private DeviceInfo partner;

	/* supportPackage のビット値 */
	public static final int PASERV = 0x0001;
	/**
	 * Values 0x0004, 0x0040, 0x0400, 0x1_0000 and 0x4_0000 are not assigned; several flags are
	 * tested together by OR-ing them, e.g. PASERV | PASCHL = 0x0003.
	 */
	public static final int PASCHL = 0x0002;
	public static final int PADMND = 0x0008;
	public static final int PADMDO = 0x0010;
	public static final int PAKVAR = 0x0020;
	public static final int PAMCMT = 0x0080;
	public static final int PACNET = 0x0100;
	public static final int PAMSEL = 0x0200;
	public static final int PAAIRC = 0x0800;
	public static final int PAGENC = 0x1000;
	public static final int PASETV = 0x2000;
	public static final int PAGOPR = 0x4000;
	public static final int PAFIRE = 0x8000;
	public static final int PAESHT = 0x2_0000;
	public static final int PASEAS = 0x8_0000;


	/**
	 * default constructor.
	 */
	public DeviceInfo() {
	}

	/**
	 * copy constructor.
	 * @param original  コピー元のインスタンス
	 */
	public DeviceInfo( DeviceInfo original ) {
		this.deviceNo			= original.deviceNo;
		// The three string fields are copied into new String objects, so the copy constructor
		// throws NullPointerException when any of them is null in the original.
		this.deviceType			= new String( original.deviceType );
		this.deviceName			= new String( original.deviceName );
		this.vendorID			= original.vendorID;
		this.ipAddress			= new String( original.ipAddress );
		this.numberOfNode		= original.numberOfNode;
		this.processIdentifier	= original.processIdentifier;
		this.bMonitoring		= original.bMonitoring;
		this.displayNo			= original.displayNo;
		this.guidanceNo			= original.guidanceNo;
		this.bAlarm				= original.bAlarm;
		this.bHistory			= original.bHistory;
		this.supportPackage		= original.supportPackage;
		this.virtualInstanceNo	= original.virtualInstanceNo;
		this.port				= original.port;
		this.partner			= original.partner;
	}

	/**
	 * create instance from each fields; virtual instance no. equals device no.
	 */
	protected DeviceInfo(
			int deviceNo, String deviceType, String deviceName, int vendorID, String ipAddress, int numberOfNode, int processIdentifier,
			boolean bMonitoring, int displayNo, int guidanceNo, boolean bAlarm, boolean bHistory, int supportPackage, int port )
	{
		// This constructor always sets the virtual instance number to the device number; only the
		// other constructor can set them apart.
		this( deviceNo, deviceType, deviceName, vendorID, ipAddress, numberOfNode, processIdentifier, bMonitoring, displayNo, guidanceNo, bAlarm, bHistory,
				supportPackage, deviceNo, port );
	}

	/**
	 * create instance from each fields.
	 */
	DeviceInfo(
			int deviceNo, String deviceType, String deviceName, int vendorID, String ipAddress, int numberOfNode, int processIdentifier,
			boolean bMonitoring, int displayNo, int guidanceNo, boolean bAlarm, boolean bHistory, int supportPackage, int virtualInstanceNo, int port )
	{
		this.deviceNo			= deviceNo;
		this.deviceType			= deviceType;
		this.deviceName			= deviceName;
		this.vendorID			= vendorID;
		this.ipAddress			= ipAddress;
		this.numberOfNode		= numberOfNode;
		this.processIdentifier	= processIdentifier;
		this.bMonitoring		= bMonitoring;
		this.displayNo			= displayNo;
		this.guidanceNo			= guidanceNo;
		this.bAlarm				= bAlarm;
		this.bHistory			= bHistory;
		this.supportPackage		= supportPackage;
		this.virtualInstanceNo	= virtualInstanceNo;
		this.port				= port;
	}

	/**
	 * device no.
	 * @return  device no.
	 */
	public int getDeviceNo()			{ return( this.deviceNo ); }

	/**
	 * device type.
	 * @return device type.
	 */
	public String getDeviceType()		{ return( this.deviceType ); }

	/**
	 * GCS/GFSか
	 * @return true:GCS/false:unknown
	 */
	public boolean isGCS()
	{ return(deviceType.equalsIgnoreCase("GCS") || deviceType.equalsIgnoreCase("GFS")); }

	/**
	 * FCSか
	 * @return true:FCS/false:unknown
	 */
	public boolean isFCS()
	{ return(deviceType.equalsIgnoreCase("FCS")); }

	/**
	 * HISか
	 * @return true:HIS/false:unknown
	 */
	public boolean isHIS()
	{ return(deviceType.equalsIgnoreCase("HIS")); }
		
	/**
	 * LCSか
	 * @return true:LCS/false:unknown
	 */
	public boolean isLCS()
	{ return(deviceType.equalsIgnoreCase("LCS"));}
	
	/**
	 * device name.
	 * @return device name.
	 */
	public String getDeviceName()		{ return( this.deviceName ); }

	/**
	 * vendor ID.
	 * @return vendor ID.
	 */
	public int getVendorID()			{ return( this.vendorID ); }

	/**
	 * for toshiba device.
	 * @return  if vendor ID is toshiba's ID then return true, other value is to return false.
	 */
	public boolean isToshibaDevice()	{ return( this.vendorID == BACnetControl.VENDOR_ID ); }

	/**
	 * ip address.
	 * @return ip address.
	 */
	public String getIPAddress()		{ return( this.ipAddress ); }

	/**
	 * number of node.
	 * @return number of node.
	 */
	public int getNumberOfNode()		{ return( this.numberOfNode ); }

	/**
	 * process identifier.
	 * @return process identifier.
	 */
	public int getProcessIdentifier()   { return( this.processIdentifier ); }

	/**
	 * monitoring name for the process identifier.
	 * @return monitoring name.
	 */
	public String getMonitorClass( )	{ return( BACnetUtil.toMonitoringName( processIdentifier ) ); }

	/**
	 * monitoring.
	 * @return monitoring.
	 */
	public boolean isMonitoring()       { return( this.bMonitoring ); }

	/**
	 * display no.
	 * @return display no.
	 */
	public int getDisplayNo()			{ return( this.displayNo ); }

	/**
	 * guidance no.
	 * @return guidance no.
	 */
	public int getGuidanceNo()			{ return( this.guidanceNo ); }

	/**
	 * warning alarm.
	 * @return warning alarm or false.
	 */
	public boolean isAlarm()			{ return( this.bAlarm ); }

	/**
	 * history.
	 * @return history.
	 */
	public boolean isHistory()			{ return( this.bHistory ); }

	/**
	 * support package.
	 * @return support package.
	 */
	public int getSupportPackage()		{ return( this.supportPackage ); }

	/**
	 * virtual instance no.
	 * @return virtual instance no.
	 */
	public int getInstanceNo()			{ return( this.virtualInstanceNo ); }

	/**
	 * 物理デバイス番号(デバイス番号)
	 * @return 物理デバイス番号
	 */
	public int getPhysicalDeviceNo()	{ return( this.deviceNo ); }

	/**
	 * 論理デバイス番号(二重化の仮想デバイス番号)
	 * @return 論理デバイス番号
	 */
	public int getLogicalDeviceNo()		{ return( this.virtualInstanceNo ); }

	/**
	 * 二重化されているか
	 * @return 二重化相手がいる場合true
	 */
	public boolean isDuplex()			{ return( this.partner != null ); }

	/**
	 * 二重化相手のデバイス情報
	 * @return 二重化相手。二重化でない場合null
	 */
	public DeviceInfo getPartnerDeviceInfo()	{ return( this.partner ); }

	/**
	 * 二重化相手のデバイス番号
	 * @return 二重化相手のデバイス番号。二重化でない場合-1
	 */
	public int getPartnerDeviceNo()		{ return( this.partner != null ? this.partner.deviceNo : -1 ); }

	/**
	 * 二重化相手を設定する
	 * @param partner 二重化相手
	 */
	void setPartnerDeviceInfo(DeviceInfo partner)	{ this.partner = partner; }

	/**
	 * ポート番号を返します
	 * @return ポート番号 int
	 */
	public int getPort()                { return( this.port ); }

	/**
	 * debug from showing.
	 * @return string.
	 */
	public String toString() {
		// Output omits processIdentifier, virtualInstanceNo and port, so two instances printed
		// alike may still differ under equals.
		return( "DeviceInfo[no=" + deviceNo
				+ ",type=" + deviceType + ",devName=" + deviceName + ",vendor=" + vendorID + ",ip=" + ipAddress
				+ ",node=" + numberOfNode + ",mon=" + bMonitoring + ",dispNo=" + displayNo + ",gdNo=" + guidanceNo
				+ ",alm=" + bAlarm + ",hist=" + bHistory + ",pkg=" + Integer.toHexString(supportPackage) + "]"	);
	}

	/**
	 * debug from printing.
	 * @param ps printstream.
	 */
	public void print( PrintStream ps ) {
		// As with toString, processIdentifier, virtualInstanceNo and port are not printed.
		ps.println( "deviceNo  = " + this.deviceNo      );
		ps.println( "deviceType = " + this.deviceType    );
		ps.println( "deviceName = " + this.deviceName    );
		ps.println( "vendorID = " + this.vendorID    );
		ps.println( "IP Address = " + this.ipAddress    );
		ps.println( "numberOfNode = " + this.numberOfNode    );
		ps.println( "monitoring = " + this.bMonitoring    );
		ps.println( "displayNo = " + this.displayNo    );
		ps.println( "guidanceNo = " + this.guidanceNo    );
		ps.println( "alarm = " + this.bAlarm    );
		ps.println( "history = " + this.bHistory    );
		ps.println( "supportPackage = " + Integer.toHexString(this.supportPackage) );
	}

	/**
	 * guest device no.
	 * @return 255.
	 */
	public static int getGuestDeviceNo ( )
	{ return(255); }

	// Interface Comparable method
	public int compareTo(Object o) {
	    DeviceInfo oo = (DeviceInfo)o;
	    // The result depends only on the device number, while equals compares every field, so
	    // ordering and equality do not agree.
	    if( this.getDeviceNo() > oo.getDeviceNo() ){
	    	return( 1 );
	    } else if( this.getDeviceNo() == oo.getDeviceNo() ){
	    	return( 0 );
	    } else {
			return( -1 );
	   	}
	}

	// インターフェース Comparator メソッド
	public int compare( Object o1, Object o2 ) {
		// Same ordering as compareTo: equal device numbers give 0.
		DeviceInfo p1 = (DeviceInfo)o1;
		DeviceInfo p2 = (DeviceInfo)o2;
		if( p1.getDeviceNo() > p2.getDeviceNo() ) {
			return( 1 );
		} else if( p1.getDeviceNo() == p2.getDeviceNo() ) {
			return( 0 );
		} else {
			return( -1 );
		}
	}

	// function Object#equals()
	public boolean equals(Object obj) {
	   // Every field must match, including processIdentifier, virtualInstanceNo and port, which
	   // toString does not show.
	   if ( this == obj ){
		   return true;
	   }
	   if ((obj == null) || ( !(obj instanceof DeviceInfo) )) {
	        return false;
	   }
	   DeviceInfo dev = (DeviceInfo)obj;
	   if( deviceNo != dev.deviceNo  ) { return false; }
	   // The string fields are compared with equals, so a null deviceType, deviceName or ipAddress
	   // in this instance throws NullPointerException.
	   if( !deviceType.equals(dev.deviceType)    ) { return false; }
	   if( !deviceName.equals(dev.deviceName)    ) { return false; }
	   if( vendorID != dev.vendorID    ) { return false; }
	   if( !ipAddress.equals(dev.ipAddress)    ) { return false; }
	   if( numberOfNode != dev.numberOfNode    ) { return false; }
	   if( processIdentifier != dev.processIdentifier    ) { return false; }
	   if( bMonitoring != dev.bMonitoring    ) { return false; }
	   if( displayNo != dev.displayNo    ) { return false; }
	   if( guidanceNo != dev.guidanceNo    ) { return false; }
	   if( bAlarm != dev.bAlarm    ) { return false; }
	   if( bHistory != dev.bHistory    ) { return false; }
	   if( supportPackage != dev.supportPackage    ) { return false; }
	   if( virtualInstanceNo != dev.virtualInstanceNo    ) { return false; }
	   if( port != dev.port    ) { return false; }

	   return true;
	}

	// function Object#hashCode(): equal records have the same device number
	public int hashCode() {
	   return deviceNo;
	}

}
