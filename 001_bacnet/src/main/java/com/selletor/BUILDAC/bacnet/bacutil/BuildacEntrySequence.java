package com.selletor.BUILDAC.bacnet.bacutil;

/**
 * 運用状態を切り替えるためのインターフェースです。
 *
 */
public interface BuildacEntrySequence {
    
    /**
     * <p>運用可能な状態にします。</p>
     */
    public void operational();

    /**
     * <p>読み込み専用で運用する状態にします。</p>
     */
    public void operationalReadOnly();
    
    /**
     * <p>ダウンロードを要求中の状態にします。</p>
     */
    public void downloadRequired();
    
    /**
     * <p>ダウンロード中の状態にします。</p>
     */
    public void downloadInProgress();
    
    /**
     * <p>運用不能な状態にします。</p>
     */
    public void nonOperational();
    
}
