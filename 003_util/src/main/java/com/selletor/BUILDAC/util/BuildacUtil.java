/*
 * Reports what kind of runtime the program is in and turns Serializable objects into
 * gzip-compressed bytes and back. The home directory comes from a system property on every call.
 * The applet check and the directory probe each run once; their answers are then kept in two
 * static flags that start at -1. isGIGABINE asks isApplet first, and isLCS gives the same answer
 * as isGIGABINE. compress and decompress send Java serialization through GZIP streams into or out
 * of a byte array, print caught exceptions and return null when they fail.
 */
package com.selletor.BUILDAC.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * BUILDACのユーティリティクラスです。
 */
public abstract class BuildacUtil {
    /**
     * BUILDACのホームディレクトリを取得します。
     *
     * JvmParameterに"-DBUILDAC_HOME=<ホームディレクトリの絶対パス>"を指定することで、ホームディレクトリを変更することができます。
     *
     * @return BUILDACのホームディレクトリ
     */
    public static String getHomeDirectory() {
        String home = System.getProperty("BUILDAC_HOME");
        if (home == null) {
            // With no -DBUILDAC_HOME, "." is used, so paths built on it resolve against the
            // process working directory.
            home = ".";
        }
        return home;
    }

    /**
     * Three states: -1 means not yet checked, 0 means not an applet and 1 means applet; only
     * isApplet sets it.
     */
    private static int appletFlag = -1; //applet出ない場合:0、applet時:1

    /**
     * BUILDACがアプレットとして動作しているかを判断します。
     *
     * @return BUILDACがアプレットとして動作している場合はtrue
     */
    public static boolean isApplet() {
        // Only the first call inspects the property and prints; later calls return the cached
        // result.
        if (appletFlag == -1) {
            boolean b = false;
            // Reading a system property can throw SecurityException in a restricted environment,
            // which is taken as applet mode.
            try {
                b = "true".equals(System.getProperty("java.version.applet"));
            } catch (SecurityException se) {
                System.out.println("動作環境チェックでSecurityException発生.:" + se.toString());
                System.out.println("appletで動作していると見なします。");
                b = true;
            }
            appletFlag = b ? 1 : 0;
            System.out.println(new StringBuffer().append("isApplet()=").append(appletFlag).toString());
        }
        return appletFlag == 1;
    }

    /**
     * Same three states as appletFlag, set by isGIGABINE; it stays -1 while isApplet is true,
     * because that check returns before the probe.
     */
    private static int lcsFlag = -1;    //LCS出ない場合:0、LCS時:1

    /**
     * LCSで動作しているかを判断します。
     *
     * @return LCSとして動作している場合はtrue
     */
    public static boolean isLCS() {
        return isGIGABINE();
    }

    /**
     * ギガバインで動作しているかを判断します。
     *
     * @return ギガバインで動作している場合はtrue
     */
    public static boolean isGIGABINE() {
        //applet動作時はギガバインではないとみなす
        if (isApplet()) return false;

        if (lcsFlag == -1) {
            // All four paths must exist as directories for 1; any one missing gives 0.
            if ((new File("/ffs0")).isDirectory() && (new File("/dev")).isDirectory()
               && (new File("/proc")).isDirectory() && (new File("/lost+found")).isDirectory()
            ) {
                lcsFlag = 1;
            } else {
                lcsFlag = 0;
            }
        }
        return lcsFlag == 1;
    }

    /**
     * オブジェクトを圧縮します。
     *
     * @param object 圧縮するjava.io.Serializableを実装するオブジェクト
     * @return 圧縮されたオブジェクト
     */
    public static byte[] compress(final Object object) {
        byte[] msg = null;
        ByteArrayOutputStream baos = null;
        OutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            baos = new ByteArrayOutputStream();
            fos = new GZIPOutputStream(baos);
            // The object stream sits on top of the gzip stream, so serialized bytes are compressed
            // as they are written.
            out = new ObjectOutputStream(fos);
            out.writeObject(object);
            out.flush();
            try {
                // The streams are closed before the buffer is read so that gzip writes its
                // remaining data and trailer; bytes taken earlier would be truncated and
                // decompress could not read them.
                out.close();
            } catch (Exception ignored) {}
            try {
                fos.close();
            } catch (Exception ignored) {}
            msg = baos.toByteArray();
        } catch (NotSerializableException nse) {
            nse.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {}
            }
        }
        return msg;
    }

    /**
     * 圧縮されたオブジェクトを復元します。
     *
     * @param msg BuildacUtil.compress()で圧縮されたオブジェクトのバイト列
     * @return 復元されたオブジェクト
     */
    public static Object decompress(byte[] msg) {
        Object object = null;
        ByteArrayInputStream bais = null;
        InputStream fis = null;
        ObjectInputStream in = null;
        try {
            bais = new ByteArrayInputStream(msg);
            // GZIPInputStream reads the gzip header while it is built, so input that is not gzip
            // fails here with an IOException and the method returns null.
            fis = new GZIPInputStream(bais);
            in = new ObjectInputStream(fis);
            // Only the first serialized object in the data is read.
            object = in.readObject();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (NotSerializableException nse) {
            nse.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {}
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {}
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception ignored) {}
            }
        }
        return object;
    }
}
