/*
 * Access control for notification class objects that refuses writes to every property and keeps
 * deletion disabled, because setDeletable ignores its argument.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.bacnet.object.ObjectAccessControl;

public class NotificationClassObjectAccessControl extends ObjectAccessControl {
	
	/**
	* デリートが許可されているかどうかのフラグ
	*/
	private boolean deletable = false;

	protected NotificationClassObjectAccessControl() {
	}
	
	public boolean isWritable(int pid) {
		// 何れのプロパティも書き込み不可
		return false;
	}
	
	public boolean isDeletable() {
		return deletable;
	}
	
	public void setDeletable(boolean del) {
		// 削除許可は変更しない
	}
}
