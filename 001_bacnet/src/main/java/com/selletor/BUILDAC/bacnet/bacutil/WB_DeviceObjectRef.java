/*
 * Converts BACnet device-object references to and from text: a device number, then "-", then an
 * object ID string produced by WB_ObjectID. The constructors all end in a superclass constructor;
 * a bare device number is first turned into a device-type object identifier.
 * convertToDeviceObjectRef splits the text at the first "-" and hands the rest to
 * WB_ObjectID.convertToObjectID. Both directions therefore rely on the object-type table that
 * WB_ObjectID loads.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;

/**
* テキスト文字列との相互変換をサポートするBACnetDeviceObjectReferenceです。
*/
public class WB_DeviceObjectRef extends BACnetDeviceObjectReference {
	
	private static final String DELIM = "-";

	protected WB_DeviceObjectRef() {
		super();
	}

	/**
	* オブジェクト識別子を直接指定してBACnetDeviceObjectReferenceを生成する
	* @param d デバイスの番号
	* @param ojType オブジェクトのタイプ
	* @param innb オブジェクトのインスタンス番号
	*/
	public WB_DeviceObjectRef(int d, int ojType, int innb) {
		this(d, new BACnetObjectIdentifier(ojType, innb));
	}

	/**
	* デバイス番号とオブジェクトIDを指定して、BACnetDeviceObjectReferenceを生成する
	*/
	public WB_DeviceObjectRef(int d, BACnetObjectIdentifier oiOjid) {
		//8 : デバイスオブジェクト
		this(new BACnetObjectIdentifier(BACnetObjectType.device, d), oiOjid);
	}

	/**
	* デバイスのオブジェクトIDを直接指定することにより、BACnetDeviceObjectReferenceを生成する
	*/
	public WB_DeviceObjectRef(BACnetObjectIdentifier devObjid, BACnetObjectIdentifier oiOjid) {
		super(devObjid, oiOjid);
	}

	/**
	* オブジェクトIDを直接指定することにより、自局のBACnetDeviceObjectReferenceを生成する
	*/
	public WB_DeviceObjectRef(BACnetObjectIdentifier oiOjid) {
		super(oiOjid);
	}

	public String convertToString () {
		return convertToString(this);
	}

	/**
	* このクラスで表現可能なテキスト文字列に変換します。<br>
	* 形式は「ﾃﾞﾊﾞｲｽ番号-ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」となります。
	* @param idTarget 変換対象
	*/
	public static String convertToString(BACnetDeviceObjectReference idTarget) {
		// A device identifier of another type is written in parentheses, and a null one as "???".
		// Neither form parses back, because Integer.parseInt rejects it in
		// convertToDeviceObjectRef and an IllegalArgumentException results.
		StringBuffer temp = new StringBuffer();
		//デバイスIDだったら、「数値-」の形式
		if (idTarget.deviceIdentifier != null) {
			if (idTarget.deviceIdentifier.objectType == BACnetObjectType.device) {
				temp.append(idTarget.deviceIdentifier.instanceNumber).append(DELIM);
			} else {
				//デバイスID以外
				temp.append("(");
				temp.append(WB_ObjectID.convertToString(idTarget.deviceIdentifier));
				temp.append(")").append(DELIM);
			}
		} else {
			temp.append("???").append(DELIM); //デバイス識別子はnull
		}
		temp.append(WB_ObjectID.convertToString(idTarget.objectIdentifier));
		return temp.toString();
	}

	/**
	* テキスト文字列からBACnetDeviceObjectReferenceを生成します。
	* @param strDevObjsour
	* 形式は「ﾃﾞﾊﾞｲｽ番号-ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」又は
	*                                       「ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」となります。
	*/
	public static WB_DeviceObjectRef convertToDeviceObjectRef(String strDevObjsour) {
		int intEndidx = strDevObjsour.indexOf(DELIM);

		if (intEndidx == (-1)) {
			throw new IllegalArgumentException("区切り文字が無いため変換できませんでした。[" + strDevObjsour + "]");
		}
		// With only one "-", the whole text is read as an object ID for the local station. With
		// two or more, as in "12-X-3", the device is 12 and "X-3" goes to WB_ObjectID.
		if (strDevObjsour.indexOf(DELIM, intEndidx + 1) == (-1)) {
			//自局時
			return new WB_DeviceObjectRef(WB_ObjectID.convertToObjectID(strDevObjsour));
		}

		//他局
		int intDevno;
		try {
			intDevno = Integer.parseInt(strDevObjsour.substring(0, intEndidx));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("デバイス番号文字列が不正です。[" + strDevObjsour + "]");
		}
		WB_ObjectID oiOjid = WB_ObjectID.convertToObjectID(strDevObjsour.substring(intEndidx + 1));
		return new WB_DeviceObjectRef(intDevno, oiOjid);
	}

	/**
	* クラスの同一性に基づいてハッシュコードを出力します。
	*/
	public int hashCode() {
		int devicenoHashCode;
		// The hash of the superclass's Class object is the same for every instance, so only the
		// two identifiers tell objects apart. The factors 13 and 14 weight the device and object
		// parts differently, and a null device adds 0.
		int classHashCode = this.getClass().getSuperclass().hashCode();
		if (deviceIdentifier != null) {
			devicenoHashCode = deviceIdentifier.hashCode();
			devicenoHashCode *= 13;
		} else {
			devicenoHashCode = 0;
		}
		int oiHashCode = objectIdentifier.hashCode();
		oiHashCode *= 14;
		return classHashCode + devicenoHashCode + oiHashCode;
	}
}
