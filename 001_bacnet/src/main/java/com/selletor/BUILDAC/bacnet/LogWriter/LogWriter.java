/*
 * Single log writer that writes each line to standard output after the current time. Its println
 * is package-visible, so the per-package writers print through the same timestamped path.
 */
package com.selletor.BUILDAC.bacnet.LogWriter;

import com.selletor.BUILDAC.util.TimeUtil;

/**
 * BuildAC統合システム用ログライターです。
 * ログは時刻を付けて標準出力へ出力します。
 */
public class LogWriter {

    private static LogWriter logWriter = null;

    private LogWriter() {
    }

    /**
     * ログライターを取得します。
     * @return ログライター
     */
    public static synchronized LogWriter getLogWriter() {
        if (logWriter == null) {
            logWriter = new LogWriter();
        }
        return logWriter;
    }

    /**
     * ヘルシー(死活監視)ログを出力します。
     * @param message メッセージ
     */
    public static void addHealthyLogStatic(String message) {
        println("HEALTHY  " + message);
    }

    /** 時刻を付けて１行出力 */
    static synchronized void println(String line) {
        // Static and synchronized on the class, so callers from any thread, including
        // PackageLogWriter, print one line at a time.
        System.out.println(TimeUtil.format_longtime() + "  " + line);
    }
}
