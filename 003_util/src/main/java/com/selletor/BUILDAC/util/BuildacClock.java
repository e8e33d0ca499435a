/*
 * Keeps a virtual clock: when BuildacUtil.isGIGABINE() is true, the time is OS time plus
 * SystemTime.offsettime, a shared static that class loading fills from a file. setLocalDateTime
 * sets the offset and saves it with writeFile. setHWClock pushes the virtual time into the system
 * clock and then clears both the offset and the file. When the flag is false, each time method
 * falls back to plain OS time.
 */
package com.selletor.BUILDAC.util;

import com.selletor.bacnet.action.SystemTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 時計ユーティリティ<br>
 * GIGABINE環境では、OS時刻にオフセットを加えた仮想時刻を扱い、
 * オフセットはファイルに保存する。<br>
 * 時刻の調節は setLocalDateTime(long) で行う。
 */
public abstract class BuildacClock {

    /**
     * Read once when the class loads; every public method branches on it.
     */
    private static final boolean bUseBuildacClock =
        BuildacUtil.isGIGABINE();

    private static final String FILE_NAME =
        BuildacUtil.getHomeDirectory() + "/data/adjustTime.ser";

    /**
     * Must run before any time is read, which is why the static block below calls it.
     */
    private static void _init() {
        if (bUseBuildacClock) {
            FileInputStream fileIn = null;
            ObjectInputStream objectIn = null;
            try {
                fileIn = new FileInputStream(FILE_NAME);
                objectIn = new ObjectInputStream(fileIn);
                // The file holds a single long from ObjectOutputStream.writeLong in writeFile, so
                // the two must keep the same stream format.
                SystemTime.offsettime = objectIn.readLong();
            } catch(FileNotFoundException fnfE) {
                // A missing file is expected before the first adjustment; the offset is left as it
                // was and only a log line is printed.
                addLog(FILE_NAME + "が見つかりませんでした。");
                addLog("OS の時刻を使用します。");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The object stream is closed before the raw stream it wraps.
                if (objectIn != null) {
                    try {objectIn.close();} catch (Exception e) {}
                }
                if (fileIn != null) {
                    try {fileIn.close();} catch (Exception e) {}
                }
            }
        }
    }
    static {
        _init();
    }

    //--------------------------------------------------------------

    /**
     * OFFSET時刻をファイルに保存します。
     *
     */
    public static void writeFile() {
        if (bUseBuildacClock) {
            FileOutputStream fileOut = null;
            ObjectOutputStream objectOut = null;
            try {
                // FileOutputStream truncates, so each save replaces the previous offset.
                fileOut = new FileOutputStream(FILE_NAME);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeLong(SystemTime.offsettime);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (objectOut != null) {
                    try {objectOut.close();} catch (Exception e) {}
                }
                if (fileOut != null) {
                    try {fileOut.close();} catch (Exception e) {}
                }
            }
        }
    }

    //--------------------------------------------------------------

    /**
     * 仮想時刻をシステム時計に設定します。
     * 設定に成功した場合は、オフセットのファイルを削除し、オフセットを0に戻します。
     *
     */
    public static void setHWClock() {
        // The offset is reset only after a successful set, because _setSystemClock reads
        // currentTimeMillis() with the offset still applied. Clearing it first would write the
        // plain OS time back to the clock.
        if (bUseBuildacClock && _setSystemClock()) {
            // Deleting the file means the next class load finds no offset and uses OS time.
            new File(FILE_NAME).delete();
            SystemTime.offsettime = 0;
        }
    }

    /**
     * PNCService.setDateをリフレクションで呼び出し、現在の仮想時刻を設定します。
     * @return 成功した場合true
     *
     */
    private static boolean _setSystemClock() {
        try {
            // Looked up by reflection, so this class compiles and loads without that class
            // present; each lookup or call failure below gives false.
            Class cl =
                Class.forName("com.selletor.hexabine.PNCService");
            Method meth = cl.getMethod("setDate", new Class[] { long.class });
            long lTime = currentTimeMillis();
            // A null target works because setDate is called as a static method.
            meth.invoke(null, new Object[] { new Long(lTime) });
            return true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    //--------------------------------------------------------------

    /**
     * System.currentTimeMillis()にオフセットを加えた仮想時刻を返します。
     *
     */
    public static long currentTimeMillis() {
        // Example: OS time 1,005,000 with offset 60,000 gives 1,065,000.
        if (bUseBuildacClock)
            return SystemTime.offsettime + System.currentTimeMillis();
        else
            return System.currentTimeMillis();
    }

    /**
     * 時計の変更に影響されない単調増加のミリ秒カウントを返します。
     *
     */
    public static long tickTimeMillis() {
        // Nanoseconds to milliseconds, e.g. 2,500,000,000 ns gives 2,500. Only differences between
        // two calls mean anything, since nanoTime has no fixed origin.
        return System.nanoTime() / 1000 / 1000;
    }

    //--------------------------------------------------------------

    /**
     * Dateクラスの時刻を返します。
     *
     */
    public static Date getDate() {
        if (bUseBuildacClock)
            return new Date(currentTimeMillis());
        else
            return new Date();
    }

    //--------------------------------------------------------------

    /**
     * Calendar.getInstance()に対応しています。
     *
     */
    public static Calendar getCalendar() {
        Calendar localCal = Calendar.getInstance();
        if (bUseBuildacClock)
            return SystemTime.getLocalCalendar(localCal);
        else
            return localCal;
    }

    /**
     * Calendar.getInstance(TimeZone)に対応しています。
     *
     */
    public static Calendar getCalendar(TimeZone zone) {
        if (bUseBuildacClock)
            return SystemTime.getLocalCalendar(zone);
        else
            return Calendar.getInstance(zone);
    }

    //--------------------------------------------------------------

    /**
     * <br>
     * 仮想クロックの設定を行います<br>
     * @param mill 設定する時刻(System.currentTimeMillis()と同じ形式)
     *
     */
    public static void setLocalDateTime(long mill) {
        if (bUseBuildacClock) {
            // Example: mill 1,060,000 at OS time 1,000,000 stores offset 60,000, and the offset is
            // saved at once.
            SystemTime.offsettime = mill - System.currentTimeMillis();
            writeFile();
        } else {
            // The exception is only printed, not thrown, and the offset stays unchanged.
            new RuntimeException("未サポートです").printStackTrace();
        }
    }

    private static void addLog(String txt) {
        System.out.println(txt);
    }

    //--------------------------------------------------------------
    public static void main(String[] args) {
        // Prints the OS time and the virtual time side by side, so the current offset can be
        // checked by eye.
        long mill = System.currentTimeMillis();
        long mill2 = BuildacClock.currentTimeMillis();
        Date date = new Date(mill);
        Date date2 = new Date(mill2);
        System.out.println("OS      : " + TimeUtil.format_long(date));
        System.out.println("BUILDAC : " + TimeUtil.format_long(date2));
    }
}
