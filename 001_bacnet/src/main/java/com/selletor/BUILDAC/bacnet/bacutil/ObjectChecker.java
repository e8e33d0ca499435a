/*
 * Listens for object status changes and, for status 0, makes sure the object carries a
 * BuildacObjectAccessControl. When that event comes with a non-null address, the object is also
 * marked deletable.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.ObjectStatusListener;
import com.selletor.bacnet.object.BACnetObject;
import com.selletor.bacnet.object.ObjectAccessControl;

/**
 * オブジェクトの変更を監視してオブジェクトに制御メッセージを付加するクラスです。<br>
 */
public class ObjectChecker implements ObjectStatusListener {

	/**
	 * プロテクトされたコンストラクタ
	 */
	protected ObjectChecker() {
	}

	/**
	 * オブジェクトの変更を監視して BuildacObjectAccessControl クラスの<br>
	 * オブジェクトが追加されていない場合は追加し、アドレスの指定がある場合は<br>
	 * 削除可能にします。<br>
	 *
	 * @param address アドレス
	 * @param status 状態
	 * @param bacnetObject BACnetObject
	 */
	public void objectStatusChanged(Address address, int status, BACnetObject bacnetObject) {
		// Only status 0 is handled; all other statuses are ignored.
		switch (status) {
			case 0:
				ObjectAccessControl oac = bacnetObject.getAccessControl();
				// An access control of any other type is replaced, while an existing
				// BuildacObjectAccessControl is kept.
				if (!(oac instanceof BuildacObjectAccessControl)) {
					oac = new BuildacObjectAccessControl(bacnetObject.getObjectType());
					bacnetObject.setAccessControl(oac);
				}
				// A null address leaves the deletable setting unchanged.
				if (address != null) {
					oac.setDeletable(true);
				}
				break;
		}
	}

}
