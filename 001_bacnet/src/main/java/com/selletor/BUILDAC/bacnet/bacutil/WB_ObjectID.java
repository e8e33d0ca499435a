/*
 * Converts BACnet object identifiers between "type name-instance" text, packed 32-bit integers and
 * object form. Type names come from a two-way int/string table, loaded once in the static block by
 * searchAndLoad with BACnetObjectType.class and the definition file name. Every text conversion
 * looks names up in that shared table. The 32-bit packing puts the type in the top 10 bits and the
 * instance in the low 22 bits, which is also the instance range that convertToObjectID enforces.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;

/**
* テキスト文字列との相互変換をサポートするBACnetObjectIdentifierです。
* 文字列と型の検索テーブルは、プロパティファイル(BACnetObjectType.def)に記述してあります。
*/
public class WB_ObjectID extends BACnetObjectIdentifier {
	private static BidirSearchTable_IntString tblType = null;

	private static final String DELIM = "-";
	private static final String PROPERTY_FILENAME = "BACnetObjectType.def";
	/**
	 * Shared sentinel value: getInvalidID hands out copies of it, and isInvalidID compares against
	 * it with equals.
	 */
	private static final WB_ObjectID INVALID_ID = new WB_ObjectID(1023, 0);

	/**
	 * getDeviceNo takes digits from the instance number. For instance 1230045, 1230045 / 10000 =
	 * 123 and 123 % 1000 = 123.
	 */
	private static int DEVICE_NO_SHIFT = 10000;
	private static int DEVICE_NO_MASK = 1000;

	//staticブロック
	static {
		int[] iat = (new BACnetObjectType()).allEnumeratedTags();
		WB_ObjectID.tblType = new BidirSearchTable_IntString(iat.length * 2);
		try {
			WB_ObjectID.tblType.searchAndLoad(BACnetObjectType.class, PROPERTY_FILENAME);
		} catch (Exception ex) {
			Log.addLog(1, ex);
		}
	}

	protected WB_ObjectID() {
		super();
	}

	/**
	* オブジェクト識別子を直接指定してWB_ObjectIDを生成する
	* @param ojType オブジェクトのタイプ
	* @param innb オブジェクトのインスタンス番号
	*/
	public WB_ObjectID(int ojType, int innb) {
		super(ojType, innb);
	}

	public WB_ObjectID(BACnetObjectIdentifier oi) {
		super(oi);
	}

	public String convertToString() {
		return convertToString(this);
	}

	/**
	* このクラスで表現可能なテキスト文字列に変換します。形式は「ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」となります。
	* @param oi 変換対象
	*/
	public static String convertToString(BACnetObjectIdentifier oi) {
		String tempDta = WB_ObjectID.tblType.get(oi.getObjectType());

		if (tempDta == null) {
			throw new IllegalArgumentException("オブジェクト種別が不正です。[" + oi.toString() + "]");
		}

		StringBuffer temp = new StringBuffer();
		temp.append(tempDta);
		temp.append(DELIM);
		temp.append(oi.getInstanceNumber());

		return temp.toString();
	}

	/**
	* テキスト文字列からWB_ObjectIDを生成します。
	* @param srcvlu 形式は「ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」となります。
	*/
	public static WB_ObjectID convertToObjectID(String srcvlu) {
		WB_ObjectID.ObjectIDs idsTrgInf;
		int intEndidx = srcvlu.indexOf(DELIM);
		String strObjid;

		if (intEndidx == (-1)) {
			throw new IllegalArgumentException("区切り文字が無いため変換できませんでした。[" + srcvlu + "]");
		}

		idsTrgInf = new WB_ObjectID.ObjectIDs(srcvlu.substring(0, intEndidx), 0);
		strObjid = srcvlu.substring(intEndidx + 1);
		try {
			// intInstance holds the instance number, parsed from the text after the first "-";
			// any later "-" makes it non-numeric.
			idsTrgInf.intInstance = Integer.parseInt(strObjid);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("インスタンス番号文字列が不正です。[" + srcvlu + "]");
		}

		// 4194304 is 2^22, the first value that no longer fits the 22-bit instance field used by
		// convertTo32bits.
		if ((idsTrgInf.intInstance < 0) || (idsTrgInf.intInstance >= 4194304)) {
			throw new IllegalArgumentException("インスタンス番号が範囲外です。[" + srcvlu + "]");
		}

		Integer intObjType = WB_ObjectID.tblType.get(idsTrgInf.strType);

		if (intObjType == null) {
			throw new IllegalArgumentException("不明なオブジェクト種別です。[" + srcvlu + "]");
		}

		return new WB_ObjectID(intObjType.intValue(), idsTrgInf.intInstance);
	}

	/**
	* テキスト文字列からオブジェクト種別の数値を取得します。
	* @param srcvlu 形式は「ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ-ｵﾌﾞｼﾞｪｸﾄｲﾝｽﾀﾝｽ番号」か、「ｵﾌﾞｼﾞｪｸﾄ型ｱｰｶｲﾌﾞ」となります。
	*/
	public static int convertToObjectType(String srcvlu) {
		String strType;
		// Text without "-" is taken whole as the type name, so "X" and "X-3" resolve to the same
		// type; the instance part is never checked here.
		int intEndidx = srcvlu.indexOf(DELIM);

		if (intEndidx == (-1)) {
			strType = srcvlu;
		} else {
			strType = srcvlu.substring(0, intEndidx);
		}

		Integer intObjType = WB_ObjectID.tblType.get(strType);

		if (intObjType == null) {
			throw new IllegalArgumentException("不明なオブジェクト種別です。[" + srcvlu + "]");
		}

		return intObjType.intValue();
	}

	/**
	* 無効なオブジェクトIDを出力します。アプリケーションでは基本的に使用しない方が無難です。
	*/
	public static WB_ObjectID getInvalidID() {
		return new WB_ObjectID(INVALID_ID);
	}

	/**
	* 与えられたBACnetObjectIdentifierが無効なものか調査します。
	*/
	public static boolean isInvalidID(BACnetObjectIdentifier oiTrg) {
		if (oiTrg == null) {
			return true;
		} else {
			return INVALID_ID.equals(oiTrg);
		}
	}

	/**
	* BACnetObjectIdentifierを32ビット数値に変換します。
	*/
	public static int convertTo32bits(BACnetObjectIdentifier oiSrc) {
		// For type 8 and instance 5 this gives 8 * 4194304 + 5 = 33554437. An instance at or above
		// 2^22 would spill into the type bits.
		return (oiSrc.getObjectType() << 22) | oiSrc.getInstanceNumber();
	}

	/**
	* 32ビット数値をWB_ObjectIDに変換します。
	*/
	public static WB_ObjectID convertFrom32bits(int intSrc) {
		// The arithmetic shift can carry a sign bit when the type is 512 or more; masking
		// afterwards keeps the type within 0 to 1023. Values from convertTo32bits therefore
		// round-trip.
		return new WB_ObjectID((intSrc >> 22) & 1023, intSrc & 4194303);
	}

	/**
	* 端末番号を取得します。
	*/
	public static int getDeviceNo(BACnetObjectIdentifier temp) {
		return ((temp.getInstanceNumber() / DEVICE_NO_SHIFT) % DEVICE_NO_MASK);
	}

	/**
	* 自端末のオブジェクトIDか調べます。
	*/
	public static boolean isLocalDevice(BACnetObjectIdentifier temp) {
		return getDeviceNo(temp) == BACnetControl.bacControl.getLocalDeviceNo();
	}

	private static class ObjectIDs {
		String strType;
		int intInstance;

		ObjectIDs(String strSet,int intSet) {
			super();
			strType = strSet;
			intInstance = intSet;
		}
	}
}
