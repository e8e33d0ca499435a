/*
 * Keeps a single stateless instance that traces clock changes made by time synchronization. Each
 * trace shows both times and the difference between them.
 */
package com.selletor.BUILDAC.bacnet.adjusttime;

import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeUtil;

import java.util.Date;

/**
 * 時刻補正の管理。時刻同期で時計が変更されたことを記録します。
 */
public class AdjustedDate {

    private static AdjustedDate adjustedDate = null;

    private AdjustedDate() {
    }

    /**
     * インスタンスを取得します。
     * @return 時刻補正の管理
     */
    public static synchronized AdjustedDate getAdjustedDate() {
        if (adjustedDate == null) {
            adjustedDate = new AdjustedDate();
        }
        return adjustedDate;
    }

    /**
     * 時刻変更を通知します。
     * @param before 変更前の時刻
     * @param after 変更後の時刻
     */
    public void notifyTimeChange(Date before, Date after) {
        // The difference is after minus before in milliseconds, so a clock set back by two seconds
        // prints -2000ms. Both dates must be non-null, because getTime is called on each.
        TRACE.println("AdjustedDate: " + TimeUtil.format_long(before) + " -> " + TimeUtil.format_long(after)
            + " (" + (after.getTime() - before.getTime()) + "ms)");
    }
}
