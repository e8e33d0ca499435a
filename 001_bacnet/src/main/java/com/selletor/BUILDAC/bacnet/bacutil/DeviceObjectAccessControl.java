package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.object.ObjectAccessControl;

/**
 * Deviceオブジェクトアクセス制御。
 */
public class DeviceObjectAccessControl extends ObjectAccessControl {
	
	/** 削除可否/false:削除不可 */
	private boolean deletable = false;

	/**
	 * インスタンス生成。
	 */
	protected DeviceObjectAccessControl() {
	}

	// Interface ObjectAccessControl method
	/**
	 * 書き込み可否。
	 * @return true:可能/false:不可，必ずこちらが戻る。
	 */
	@Override
	public boolean isWritable( int propertyIdentifier )
	{ return( false ); }
	/**
	 * 削除可否。
	 * @return true/false
	 */
	public boolean isDeletable()
	{ return( deletable ); }
	/**
	 * 削除可否セット。Deviceオブジェクトでは変更されない。
	 * @param b true/false
	 */
	public void setDeletable( boolean b )
	{ }

}
