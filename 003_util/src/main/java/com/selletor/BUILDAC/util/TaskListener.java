package com.selletor.BUILDAC.util;

import java.util.EventListener;

/**
 * タスクリスナーインタフェースです。
 */
public interface TaskListener extends EventListener {
    
    /**
     * タスク続投の場合のイベントです。<br>
     * タスクの進行状態を知らせます。
     */
    public abstract void taskSuccessed(final TaskEvent event);
    
    /**
     * タスク異常の場合のイベントです。<br>
     * 異常を知らせます。
     */
    public abstract void taskFailed(final TaskEvent event);
  
} // end of TaskListener
