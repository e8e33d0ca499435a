/*
 * Converts BACnet property identifiers between their numeric values and tag strings. It uses two
 * Hashtables filled once in the static block from every enumerated tag of
 * BACnetPropertyIdentifier. Lookups in either direction throw IllegalArgumentException for a value
 * or name that is not in the tables.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;

import java.util.Hashtable;

/**
* テキスト文字列との相互変換をサポートするBACnetPropertyIdentifierです。
* 文字列と数値の検索テーブルは、staticブロックでBACnetPropertyIdentifierのタグから生成します。
* @see com.selletor.bacnet.basepdu.BACnetPropertyIdentifier
*/
public class WB_PropID extends BACnetPropertyIdentifier {

	private static Hashtable hshType2Str = null;
	private static Hashtable hshStr2Type = null;

	//staticブロック
	static {
		int[] iat = (new BACnetPropertyIdentifier()).allEnumeratedTags();

		// The capacity is 1.5 times the tag count, for example 150 for 100 tags. With the default
		// 0.75 load factor that gives a threshold of 112, so filling the table causes no rehash.
		WB_PropID.hshType2Str = new Hashtable((int)(iat.length * 1.5));
		WB_PropID.hshStr2Type = new Hashtable((int)(iat.length * 1.5));

		for (int i = 0; i < iat.length; i ++) {
			WB_PropID.hshType2Str.put(new Integer(iat[i]), BACnetPropertyIdentifier.tagString(iat[i]));
			// If two tags shared the same string, the later one would overwrite the earlier one in
			// this name-to-value table.
			WB_PropID.hshStr2Type.put(BACnetPropertyIdentifier.tagString(iat[i]), new Integer(iat[i]));
		}
	}

	protected WB_PropID() {
		super();
	}

	public WB_PropID(int value) {
		super(value);
	}

	/**
	*	数値から文字列に変換します。
	*/
	public static String convertToString(int intSource) {
		String temp = (String)hshType2Str.get(new Integer(intSource));

		if (temp == null) {
			throw new IllegalArgumentException("プロパティ識別子が不正です。[" + intSource + "]");
		}

		return temp;
	}
	
	/**
	* このクラスで表現可能なテキスト文字列に変換します。
	* @param temp 変換対象
	*/
	public static String convertToString(BACnetPropertyIdentifier temp) {
		return WB_PropID.convertToString(temp.intValue());
	}

	/**
	* 文字列から数値へ変換します。
	* @param strSource 変換対象
	*/
	public static int convertToInt(String strSource) {
		Integer temp = (Integer)WB_PropID.hshStr2Type.get(strSource);

		if (temp == null) {
			throw new IllegalArgumentException("プロパティ名称が不正です。[" + strSource + "]");
		}

		return temp.intValue();
	}

	/**
	 * クラスの同一性に基づいてハッシュコードを出力します。
	 */
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * 同じクラスのオブジェクトか判断します。
	 */
	public boolean equals(Object ot) {
		return super.equals(ot);
	}
}
