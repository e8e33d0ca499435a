/*
 * Keeps one writer per tag in a shared table, so every call with the same tag returns the same
 * object. Each entry is formatted as tag, level and message and then handed to LogWriter.println,
 * which puts the time in front. The Throwable overload turns the whole stack trace into one
 * string, so a trace becomes one multi-line entry under a single timestamp.
 */
package com.selletor.BUILDAC.bacnet.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

/**
 * パッケージ単位のログライターです。
 * 全レベルのログを、時刻・パッケージ名・レベルを付けて１行ずつ標準出力へ出力します。
 */
public class PackageLogWriter {

    /** パッケージ名ごとのログライター */
    private static Hashtable writers = new Hashtable();

    /** パッケージ名 */
    private String tag;

    private PackageLogWriter(String tag) {
        this.tag = tag;
    }

    /**
     * パッケージ名のログライターを取得します。
     * @param tag パッケージ名
     * @return ログライター
     */
    public static synchronized PackageLogWriter getPackageLogWriter(String tag) {
        // Synchronized, so two threads asking for a new tag at once still share one writer.
        PackageLogWriter writer = (PackageLogWriter) writers.get(tag);
        if (writer == null) {
            writer = new PackageLogWriter(tag);
            writers.put(tag, writer);
        }
        return writer;
    }

    /**
     * ログを出力します。
     * @param level ログレベル
     * @param message メッセージ
     */
    public void addLog(int level, String message) {
        // For example, level 3 and message "x" under tag "A" print "A L3  x" after the time.
        LogWriter.println(tag + " L" + level + "  " + message);
    }

    /**
     * 例外のスタックトレースをログに出力します。
     * @param level ログレベル
     * @param throwable 例外
     */
    public void addLog(int level, Throwable throwable) {
        // The PrintWriter is created with autoflush on, and the trace then goes out through the
        // string overload.
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw, true));
        addLog(level, sw.toString());
    }
}
