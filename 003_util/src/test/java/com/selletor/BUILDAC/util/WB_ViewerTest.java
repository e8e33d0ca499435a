/*
 * Tests WB_Viewer's command-line dump of files that hold Java-serialised objects. Objects are
 * written with ObjectOutputStream into a JUnit temporary folder. viewer then runs WB_Viewer's main
 * in a child JVM and returns everything it printed. The assertions match a header with the file
 * and class name, followed by each WB_Viewable's own print output. With -t, they match a table
 * element's class name and its toString instead.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WB_ViewerTest {

    /**
     * The rule gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A small object that WB_Viewer dumps through WB_Viewable. */
    static class Device implements WB_Viewable, Serializable {
        final int no;

        Device(int no) {
            this.no = no;
        }

        public void print(PrintStream out) {
            out.println("deviceNo = " + no);
        }

        public String toString() {
            return "Device[" + no + "]";
        }
    }

    private File write(String name, Object obj) throws Exception {
        File f = new File(tmp.getRoot(), name);
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(obj);
        out.close();
        return f;
    }

    /** Runs WB_Viewer's main in another JVM (it ends with System.exit) and returns what it printed. */
    private static String viewer(String... args) throws Exception {
        // The classpath joins the location WB_Viewer was loaded from with this test's own
        // location. The child JVM needs both: the viewer, and Device for deserialising.
        String cp = new File(WB_Viewer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()
            + File.pathSeparator
            + new File(WB_ViewerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // bin/java under java.home is the same Java that runs the tests. UTF-8 output matches the
        // decoding at the end, since the expected headers contain Japanese text.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8",
            "-cp", cp, WB_Viewer.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, so error text is captured too and only one pipe has to be
        // drained.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] b = new byte[4096];
            // Reading to end of stream before waitFor keeps the child from blocking on a full
            // pipe.
            for (int n; (n = in.read(b)) != -1;) {
                buf.write(b, 0, n);
            }
            // waitFor returns false if the child is still running after 30 seconds. Exit code 0 is
            // required even when a named file is missing.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            return buf.toString("UTF-8");
        } finally {
            // If a read or an assertion failed first, this kills the child.
            p.destroyForcibly();
        }
    }

    /** A WB_Viewable prints itself, alone or in a table; -t shows a table's elements by toString. */
    @Test
    public void dumpsSerializedFiles() throws Exception {
        Hashtable<Integer, Device> table = new Hashtable<Integer, Device>();
        table.put(2, new Device(2));
        String one = write("one", new Device(1)).getPath();
        String list = write("HostList", table).getPath();

        // The third path names no file, so it must give the not-found line while the other two
        // still dump.
        String out = viewer(one, list, new File(tmp.getRoot(), "none").getPath());
        assertTrue(out, out.contains("# ファイル名：" + one + "\n#\n# className=" + Device.class.getName() + "\n\ndeviceNo = 1\n"));
        // A Hashtable is not WB_Viewable, yet the print output of its Device element follows the
        // header.
        assertTrue(out, out.contains("# className=java.util.Hashtable\n\ndeviceNo = 2\n"));
        assertTrue(out, out.contains("# ファイルが見つかりませんでした"));

        out = viewer("-t", list);
        assertTrue(out, out.contains("# " + Device.class.getName() + "\nDevice[2]\n"));
        // -t with no file name must print the usage and still exit with 0.
        assertTrue(viewer("-t").startsWith("Usage: WB_Viewer [-t] filename..."));
    }
}
