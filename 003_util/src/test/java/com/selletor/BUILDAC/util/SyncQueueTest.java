/*
 * Checks SyncQueue's blocking and non-blocking pops with a consumer thread, and BuildacUtil's GZIP
 * object compression.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class SyncQueueTest {

    /** A consumer waiting in waitAndPop gets every pushed element, in order. */
    @Test
    public void consumerThreadGetsPushedElementsInOrder() throws Exception {
        final SyncQueue queue = new SyncQueue();
        final List<Object> got = new ArrayList<Object>();
        Thread consumer = new Thread() {
            public void run() {
                for (int i = 0; i < 3; i++) {
                    got.add(queue.waitAndPop());
                }
            }
        };
        consumer.setDaemon(true);
        consumer.start();
        queue.push("a");
        // An array pushed in one call is queued as separate elements, so the consumer's three pops
        // get a, b and c.
        queue.push(new Object[] { "b", "c" });
        consumer.join(5000);
        consumer.interrupt();
        // The 5 s join bounds the wait; isAlive being false shows the consumer finished all three
        // pops.
        assertFalse(consumer.isAlive());
        assertEquals(Arrays.asList("a", "b", "c"), got);

        // On an empty queue, pop gives null, and later popAll gives an empty array.
        assertNull(queue.pop());
        queue.push(new Object[] { "x", "y" });
        // peek leaves x in the queue for waitAndPopAll.
        assertEquals("x", queue.peek());
        assertArrayEquals(new Object[] { "x", "y" }, queue.waitAndPopAll());
        assertEquals(0, queue.popAll().length);
    }

    /** compress gives GZIP bytes that decompress to an equal object; failures give null. */
    @Test
    public void compressedObjectComesBack() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "監視盤");
        map.put("list", new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
        byte[] bytes = BuildacUtil.compress(map);
        // 0x1f 0x8b are the GZIP magic bytes.
        assertEquals(0x1f, bytes[0] & 0xff);
        assertEquals(0x8b, bytes[1] & 0xff);
        assertEquals(map, BuildacUtil.decompress(bytes));

        // A plain Object is not Serializable, so compress returns null; the bytes 1, 2, 3 are not
        // a GZIP stream, so decompress returns null too.
        assertNull(BuildacUtil.compress(new Object()));
        assertNull(BuildacUtil.decompress(new byte[] { 1, 2, 3 }));
    }
}
