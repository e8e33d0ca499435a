package com.selletor.BUILDAC.util;

import java.io.PrintStream;

/**
 * 外部プログラムでダンプ処理が出来るようにするためのインタフェイスです。
 */
public interface WB_Viewable {
    
    /**
     * Writes a dump of this object to out; WB_Viewer calls it for objects that implement this.
     */
    public void print(PrintStream out);

} // end of WB_Viewable
