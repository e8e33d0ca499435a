/*
 * Sends this package's log output to a log writer found by reflection when the class loads, and
 * falls back to the console when none is found. The static initializer loads the LogWriter class,
 * then PackageLogWriter, asks it for the writer registered under "BACUTIL", and looks up that
 * writer's two addLog methods. Each addLog overload uses its reflected method when that method was
 * found. Otherwise a string message goes to TRACE and a throwable's stack trace is printed.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.TRACE;

import java.lang.reflect.Method;

abstract class Log {

	private static final String packageName = "BACUTIL";

	private static Class clsLogWriter;

	private static Class clsPackageLogWriter;

	private static Object objPackageLogWriter;

	private static Method mtdAddLogString;

	private static Method mtdAddLogThrowable;

	static {
		try {
			clsLogWriter = Class.forName("com.selletor.BUILDAC.bacnet.LogWriter.LogWriter");
			try {
				clsPackageLogWriter = Class.forName("com.selletor.BUILDAC.bacnet.LogWriter.PackageLogWriter");
				Method mtd = clsPackageLogWriter.getMethod("getPackageLogWriter",
														   new Class[] { String.class });
				objPackageLogWriter =
					mtd.invoke(null,
							   new Object[] { packageName });
				mtdAddLogString = clsPackageLogWriter.getMethod("addLog",
																new Class[] { Integer.TYPE, String.class });
				mtdAddLogThrowable = clsPackageLogWriter.getMethod("addLog",
																   new Class[] { Integer.TYPE, Throwable.class });
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} catch (Throwable ex) {
			System.out.println("ログ出力クラスが見つからなかったため、コンソールへ出力します");
		}
	}

	static void addLog(int logLevel, String message) {
		if (mtdAddLogString != null) {
			try {
				// The level is boxed because Method.invoke takes an Object array, and the int
				// parameter was matched with Integer.TYPE.
				mtdAddLogString.invoke(objPackageLogWriter,
									   new Object[] { new Integer(logLevel), message });
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else {
			// In the fallback path only levels 3 and below are printed; for example, level 1 is
			// printed and level 4 is dropped.
			if (logLevel <= 3) {
				TRACE.println(packageName + "  " + message);
			}
		}
	}

	static void addLog(int logLevel, Throwable th) {
		if (mtdAddLogThrowable != null) {
			try {
				mtdAddLogThrowable.invoke(objPackageLogWriter,
										  new Object[] { new Integer(logLevel), th });
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else {
			th.printStackTrace();
		}
	}

	/**
	 * Calls the static no-argument getLogWriter on LogWriter only when that class was loaded, and
	 * discards the result.
	 */
	static void getLogWriter() {
		if (clsLogWriter == null) {
			return;
		}
		try {
			Method mtd = clsLogWriter.getMethod("getLogWriter",
												null);
			mtd.invoke(null,
					   (Object[])null);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

}
