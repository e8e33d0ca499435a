package com.selletor.BUILDAC.util;

import com.selletor.hexabine.PNCService;

/**
 * スレッド用ユーティリティクラスです。
 */

public class WB_ThreadTool
{
    
    /**
     * 現在のスレッド名を設定し、使用可能であればPNCServiceにプロセスIDを設定します。
     */
    public static void setThreadName(String name)
    {
        Thread.currentThread().setName(name);
        try {
            // These linkage errors are swallowed so the thread is still renamed when PNCService or
            // its native part is unavailable.
            PNCService.setPid();
        } catch (NoClassDefFoundError e) {
        } catch (NoSuchMethodError e) {
        } catch (UnsatisfiedLinkError e) {
        }
    }
    
} // end of WB_ThreadTool
