/*
 * Sends log messages and throwables for the "BACUTIL" package to a package log writer found by
 * reflection, or else to TRACE and standard error. The static initializer looks up the writer
 * object and its two addLog overloads once, when the class loads, and the addLog methods then
 * either call them or use the fallback. getLogWriter only calls the base writer class's static
 * getLogWriter, and only when that class was found.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.util.TRACE;

import java.lang.reflect.Method;

@SuppressWarnings("unchecked")
abstract class Log
{
    private static final String packageName = "BACUTIL";

    private static Class clsLogWriter = null;
    private static Class clsPackageLogWriter = null;
    private static Object objPackageLogWriter = null;
    private static Method mtdAddLogString = null;
    private static Method mtdAddLogThrowable = null;

    // The log writer classes are loaded reflectively; when they are absent, output falls back to the console.
    static
    {
        try
        {
            clsLogWriter = Class.forName("com.selletor.BUILDAC.bacnet.LogWriter.LogWriter");

            // The inner try keeps clsLogWriter set even if the package writer cannot be resolved;
            // any method field not yet assigned stays null, so that overload falls back.
            try
            {
                clsPackageLogWriter = Class.forName("com.selletor.BUILDAC.bacnet.LogWriter.PackageLogWriter");

                java.lang.reflect.Method mtdGetPackageLogWriter = clsPackageLogWriter.getMethod("getPackageLogWriter", String.class);

                objPackageLogWriter = mtdGetPackageLogWriter.invoke(null, new Object[]{packageName});

                mtdAddLogString = clsPackageLogWriter.getMethod("addLog", new Class[]{Integer.TYPE, String.class});

                mtdAddLogThrowable = clsPackageLogWriter.getMethod("addLog", new Class[]{Integer.TYPE, Throwable.class});
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Throwable ex)
        {
            System.out.println("ログ出力クラスが見つからなかったため、コンソールへ出力します");
        }
    }

    static void addLog(int logLevel, String logMessage)
    {
        // Each overload checks its own method field, so one overload can reach the writer while
        // the other falls back.
        if (mtdAddLogString != null)
        {
            try
            {
                mtdAddLogString.invoke(objPackageLogWriter, new Object[]{new Integer(logLevel), logMessage});
            }
            catch (Throwable ex)
            {
                // A failed reflective call is printed here and is not passed on to the caller.
                ex.printStackTrace();
            }
        }
        else
        {
            // In the fallback, level 2 prints "BACUTIL  " plus the message, while level 4 is
            // dropped.
            if (logLevel <= 3)
            {
                TRACE.println(packageName + "  " + logMessage);
            }
        }
    }

    static void addLog(int logLevel, Throwable throwable)
    {
        if (mtdAddLogThrowable != null)
        {
            try
            {
                mtdAddLogThrowable.invoke(objPackageLogWriter, new Object[]{new Integer(logLevel), throwable});
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            throwable.printStackTrace();
        }
    }

    static void getLogWriter()
    {
        // Returns quietly when the base writer class did not load.
        if (clsLogWriter == null)
        {
            return;
        }

        try
        {
            java.lang.reflect.Method mtdGetLogWriter = clsLogWriter.getMethod("getLogWriter", null);

            // The null target works because getLogWriter is called as a static method; its result
            // is discarded.
            mtdGetLogWriter.invoke(null, (Object[])null);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }
}
