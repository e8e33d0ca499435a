/*
 * Routes this package's log entries to a shared PackageLogWriter registered under APLETCOM. Both
 * addLog overloads pass the level and the message or throwable straight through.
 */
package com.selletor.BUILDAC.util.gui;

import com.selletor.BUILDAC.bacnet.LogWriter.PackageLogWriter;

/**
 * common log writer
 */
abstract class Log {
    private static final PackageLogWriter log = PackageLogWriter.getPackageLogWriter(
        "APLETCOM" );

    private Log() {
    }

    static void addLog(
        int level,
        String message ) {
        log.addLog(
            level,
            message );
    }

    static void addLog(
        int level,
        Throwable throwable ) {
        log.addLog(
            level,
            throwable );
    }
}
//end of class
