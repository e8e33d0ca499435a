/*
 * Exposes BACnetObjectType tag data through static methods backed by one shared BACnetObjectType
 * instance. tagString writes the shared instance's value before reading its tag string. Both
 * methods therefore lock that instance, so concurrent callers never see each other's value.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectType;

/**
 * タグ情報をstaticに取得できるBACnetObjectTypeです。
*/
public class WB_ObjectType extends BACnetObjectType {

	protected WB_ObjectType() {
		super();
	}

	public WB_ObjectType(int value) {
		super(value);
	}

	private static BACnetObjectType objType = new BACnetObjectType();

	/**
	 * BACnetObjectTypeの全列挙値を返します。
	 */
	public static int[] allEnumeratedTagsStatic() {
		synchronized(WB_ObjectType.objType) { //共有インスタンスのため排他する
			return WB_ObjectType.objType.allEnumeratedTags();
		}
	}

	public static String tagString(int objectType) {
		synchronized(WB_ObjectType.objType) { //共有インスタンスのため排他する
			WB_ObjectType.objType.value = objectType;
			return WB_ObjectType.objType.tagString();
		}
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
