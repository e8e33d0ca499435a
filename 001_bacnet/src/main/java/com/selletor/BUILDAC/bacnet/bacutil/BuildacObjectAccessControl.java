/*
 * Holds the access rules a BACnet object is created with: a deletable flag chosen from the object
 * type, and a fixed rule that makes only two property identifiers read-only.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.object.ObjectAccessControl;

/**
 * <p>BuildacObjectAccessControlはObjectのPropertyの書き込み可否と
 * Object自体の削除可能フラグを管理するためのクラスです。</p>
 *
 */
public class BuildacObjectAccessControl extends ObjectAccessControl {
    
    /**
     * Stays false unless the type constructor or setDeletable changes it, so the no-argument
     * constructor gives a non-deletable object.
     */
    private boolean deletable = false;

    protected BuildacObjectAccessControl() {
    }
    
    protected BuildacObjectAccessControl(BACnetObjectType buildacObjectType) {
        // 下記以外のオブジェクトは全て削除不可とする
        switch (buildacObjectType.intValue()) {
            case BACnetObjectType.schedule:
            case BACnetObjectType.groupPackage:
            case BACnetObjectType.seasonPackage:
            case BACnetObjectType.setValuePackage:
            case BACnetObjectType.optimalStartStopPackage:
            // Type 706 is made deletable in the same way as the package types listed above.
            case 706:
                deletable = true;
        }
    }
    
    /**
     * 指定されたプロパティが書き込み可能かを返す。
     * object-identifier(75)とobject-type(79)は書き込み不可。
     */
    public boolean isWritable(int property_id) {
        // The answer depends only on the property id, not on the object type or the deletable
        // flag.
        switch (property_id) {
            case 75:
            case 79:
                return false;
            default:
                return true;
        }
    }
    
    /**
     * <p>Objectの削除可能フラグを返す</p>
     *
     * @return 削除可能フラグ
     */
    public boolean isDeletable() {
        return deletable ;
    }
    
    /**
     * <p>Objectの削除可能フラグを設定する</p>
     *
     * @param fg 削除可能フラグ
     */
    public void setDeletable(boolean fg) {
        deletable = fg ;
    }
}
