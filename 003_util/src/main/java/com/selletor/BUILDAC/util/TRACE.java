package com.selletor.BUILDAC.util;

/**
 * トレース クラスです。
 * <p>printlnメソッドにレベルを与えることによって、
 * 「ログファイルのレベル」設定（デフォルトは 5 ）以上のものだけ出力します。</p>
 * <p>・レベル 0??２ 外部から受け取ったログ<br>
 *    レベル 3??４ デバッグ詳細ログ (push, 受信、ソケット確立など)<br>
 *    レベル 5??６ WB ログ<br>
 *    レベル 7??８ 重大なログ<br>
 *    レベル 9??９ ＢＡＣＮｅｔ　ＣＯＲＥとＣＯＶＥＲ<br></p>
 */
public abstract class TRACE {

    /**
     * クラス変数
     */
    private static int  logLevel = 5;

    /**
     * ログファイルに文字列を出力するメソッド
     * @param str
     * @param level
     */
    public static synchronized void println(String str, int level) {
        // Messages with a level below the current setting are dropped; equal or higher is printed.
        if(level < logLevel) {
            return;
        }
        System.out.println(TimeUtil.format_longtime() + "  " + str);
    }

    /**
     * ログファイルに文字列を出力するメソッド
     * トレースレベル５で出力
     * @param str
     */
    public static void println(String str) {
        // Uses level 5, so it prints under the default setting.
        println(str, 5);
    }

    /**
     * startでトレースログの出力レベルを設定します。
     * このメソッドを呼び出さない場合の、トレースログの出力レベルは
     * 「 ５」です
     * @param level
     */
    public static synchronized void setLogLevel(int level) {
        // Only 0 to 9 are accepted; 0 prints everything and 9 prints only level 9.
        if((level < 0) || (level >= 10)) {
            throw new IllegalArgumentException();
        }
        logLevel = level;
    }

    /**
     * 現在のトレースログの出力レベルを取得します。
     */
    public static synchronized int getLogLevel() {
        return logLevel;
    }

} // end of TRACE
