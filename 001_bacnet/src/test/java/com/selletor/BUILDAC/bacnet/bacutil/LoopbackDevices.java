package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.apdu.BACnetTimeoutException;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.service.ReadPropertyRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Test helper: this JVM is device 1 on 127.0.0.1 (its jdk.net.hosts.file is written here), peers
 * are other JVMs on 127.0.0.x, each with its own hosts file. Every device uses a copy of home/.
 */
public class LoopbackDevices {

    static final String HOSTNAME = readHostname();

    static {
        // The hosts-file path must already be set as a system property when the JVM starts. The
        // file is deleted first because write appends.
        File hosts = new File(System.getProperty("jdk.net.hosts.file"));
        hosts.delete();
        write(hosts, "127.0.0.1 " + HOSTNAME + "\n");
    }

    private static final List<Process> peers = new ArrayList<Process>();

    private static String readHostname() {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname")), "UTF-8").trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends and creates missing parent directories. Callers that want a fresh file delete it
     * first.
     */
    static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file, true);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies home/ (without its run-time data) into dir, appends the given "file:line" settings (e.g.
     * "properties/BuildacCommon.properties:alivecheck.checkInterval=1") and makes it this JVM's home.
     */
    public static File home(File dir, String... settings) throws IOException {
        final Path src = Paths.get(System.getProperty("user.dir"), "home");
        final Path dst = dir.toPath();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dst.resolve(src.relativize(p).toString());
                // Files under data are skipped, but its directories are still created.
                if (p.startsWith(src.resolve("data")) && !Files.isDirectory(p)) {
                    continue;  // run-time data of earlier runs
                } else if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        for (String s : settings) {
            // Splits at the first colon only, so the line itself may contain colons.
            int i = s.indexOf(':');
            // The leading newline keeps the setting off the last line of a copied file that does
            // not end in one.
            write(new File(dir, s.substring(0, i)), "\n" + s.substring(i + 1) + "\n");
        }
        // Set only after the copy is complete, so code reading BUILDAC_HOME sees the whole home.
        System.setProperty("BUILDAC_HOME", dir.getPath());
        return dir;
    }

    /** Starts mainClass with args in another JVM as the device on ip, with the given home. */
    public static Process startPeer(File home, String ip, String mainClass, String... args) throws IOException {
        // Each peer maps the same hostname to its own ip, so it resolves itself to its own
        // address.
        File hosts = new File(home, "hosts-" + ip);
        hosts.delete();
        write(hosts, ip + " " + HOSTNAME + "\n");
        // Peers run from the directory named classes next to the location this class was loaded
        // from.
        String classes = new File(LoopbackDevices.class.getProtectionDomain().getCodeSource().getLocation().getPath())
            .getParent() + File.separator + "classes";
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djdk.net.hosts.file=" + hosts, "-DBUILDAC_HOME=" + home, "-Djava.awt.headless=true",
            "-cp", classes, mainClass));
        cmd.addAll(Arrays.asList(args));
        // Output and errors go to peer-<ip>.log in that peer's home.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(new File(home, "peer-" + ip + ".log")).start();
        peers.add(p);
        return p;
    }

    /** Stops a peer and waits until it is gone. */
    public static void stop(Process p) throws InterruptedException {
        p.destroy();
        p.waitFor();
        peers.remove(p);
    }

    /** Stops every peer still running. */
    public static void stopAll() throws InterruptedException {
        // Iterates a copy, because stop removes each process from peers.
        for (Process p : new ArrayList<Process>(peers)) {
            stop(p);
        }
    }

    /** Waits up to timeoutMs for the condition; true when it held. */
    public static boolean waitFor(long timeoutMs, Condition c) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked at least once, and the wait may overrun the timeout by up to
        // one 100 ms sleep.
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(100);
        }
        return true;
    }

    /** Waits until device deviceNo answers a ReadProperty of its System_Status; true when it did. */
    public static boolean waitForAnswer(final BACnetControl control, final int deviceNo) throws Exception {
        return waitFor(15000, new Condition() {
            public boolean holds() throws Exception {
                try {
                    control.sendComplexAckedConfirmedRequest(control.getAddress(deviceNo), new ReadPropertyRequest(
                        new BACnetObjectIdentifier(8, deviceNo), BACnetPropertyIdentifier.systemStatus()));
                    return true;
                } catch (BACnetTimeoutException e) {
                    return false;
                }
            }
        });
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
