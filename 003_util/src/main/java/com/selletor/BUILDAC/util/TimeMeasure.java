/*
 * Measures elapsed wall-clock milliseconds from System.currentTimeMillis between startTime and
 * stopTime. The start can be taken in the constructor or left to the caller, and getLapsedTime
 * reports -1 while either time is missing.
 */
package com.selletor.BUILDAC.util;

/**
 * ラップ時間測定ユーティリティクラスです。
 * <p>開始時刻と終了時刻からラップ時間を取ります。</p>
 */
public class TimeMeasure {
    
    /**
     * インスタンス変数
     */
    private long lStartTime = -1;
    private long lStopTime = -1;
    
    /**
     * コンストラクタ
     * <p>コンストラクタ呼び出しを開始時刻とする場合は[true]、
     * 開始時刻取得のタイミングを外部に任せる場合は[false]</p>
     */
    public TimeMeasure() {
        this(true);
    }
    
    public TimeMeasure(boolean flag) {
        if(flag) {
            startTime();
        }
    }
    
    /**
     * 開始時刻取得
     */
    public void startTime() {
        lStartTime = this.getTime();
    }
    
    /**
     * 終了時刻取得
     */
    public void stopTime() {
        lStopTime = getTime();
    }
    
    /** 
     * ラップ時間取得
     * @return long
     */
    public long getLapsedTime() {
        // -1 marks an unset time. The method also returns -1 if the clock stepped back so that
        // stop precedes start; for example, start 1000 and stop 1250 give 250.
        if((lStartTime == -1) || (lStopTime == -1) || (lStartTime > lStopTime)) {
            return -1;
        }
        return lStopTime - lStartTime;
    }
    
    /**
     * 時間測定処理
     * @return long
     */
    private long getTime() {
        return System.currentTimeMillis();
    }
    
} // end of TimeMeasure
