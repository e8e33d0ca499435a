package com.selletor.BUILDAC.util;

/**
 * 並行タスクインタフェースです。
 */
public interface Task extends Runnable {
    
    /**
     * スレッドを開始します<br>
     * runを開始します。
     */
    public abstract void start();
    
    /**
     * スレッドを終了します。<br>
     * 終了を指示します。
     */
    public abstract void stop();
    
} // end of Task
