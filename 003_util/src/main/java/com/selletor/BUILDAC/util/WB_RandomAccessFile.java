/*
 * RandomAccessFile that builds an IOException when it is opened, so the exception's stack trace
 * records where the file was opened. If the object is finalized while bOpened is still true, it
 * prints that trace and closes the file.
 */
package com.selletor.BUILDAC.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * RandomAccessFileの未クローズのワーニング対応です。
 * <p>closeされずに破棄された場合、生成時のスタックトレースを出力します。</p>
 */
public class WB_RandomAccessFile extends RandomAccessFile {

    /**
     * インスタンス変数
     */
    IOException closedException = null;
    boolean bOpened = true;
    
    /**
     * コンストラクタ
     */
    public WB_RandomAccessFile(File f, String mode) throws FileNotFoundException
    {
        super(f, mode);
        // The exception is never thrown; only its stack trace, captured here at construction, is
        // used.
        closedException = new IOException("ファイルがcloseされていません");
    }
    
    /**
     * コンストラクタ
     */
    public WB_RandomAccessFile(String path, String mode) throws FileNotFoundException
    {
        super(path, mode);
        closedException = new IOException("ファイルがcloseされていません");
    }
    
    /**
     * close
     */
    public void close() throws IOException
    {
        super.close();
        // The flag is cleared only after super.close returns, so a failing close leaves it set.
        bOpened = false;
    }
    
    /**
     * finalize
     */
    protected void finalize() throws Throwable
    {
        if (bOpened) {
            closedException.printStackTrace();
            try {
                close();
            } catch (IOException ignored) {}
        }
        super.finalize();
    }
    
} // end of WB_RandomAccessFile
