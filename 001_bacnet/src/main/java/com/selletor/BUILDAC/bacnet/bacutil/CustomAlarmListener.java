package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.CustomAlarmEventItem;

/**
 * カスタムアラームを通知する為のリスナーです。
 */
public interface CustomAlarmListener {

    /**
     * カスタムアラームが受信された時に
     * 呼び出されます。
     * @param array カスタムアラームイベントアイテム列
     */
    public void customAlarmEvent(CustomAlarmEventItem[] array);

}
