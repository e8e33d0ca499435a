/*
 * Writes a file through BinaryFileAccess and reads it back, checking the 16-byte system header,
 * the data offset after the application header, and both byte orders. A second test checks that
 * create needs an absent file and open needs an existing one.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinaryFileAccessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The system header reads back unsigned; data after it reads big- and little-endian. */
    @Test
    public void headerAndDataReadBack() throws Exception {
        String file = new File(tmp.getRoot(), "t.bin").getPath();
        BinaryFileAccess out = new BinaryFileAccess();
        // The arguments are ID "BACD", version 200 and an application header size of 40000, as the
        // reads confirm; 40000 is above the signed 16-bit maximum of 32767, so it tests the
        // unsigned read.
        out.setFileInfo(file, "rw", "BACD", 200, 40000);
        out.create();
        out.writeSystemHeader();
        out.seek(out.getDataOffset());
        out.writeInt(0x01020304);
        out.writeShort(0xfffe);
        out.writeLong(258L);
        out.writeDouble(1.5);
        out.close();

        BinaryFileAccess in = new BinaryFileAccess();
        // The reader passes null and zeros because the ID, version and header size come from the
        // file itself.
        in.setFileInfo(file, "r", null, 0, 0);
        in.open();
        in.readSystemHeader();
        assertEquals("BACD", new String(in.getID(), "US-ASCII"));
        assertEquals(200, in.getVersionOfFile());
        assertEquals(40000, in.getSizeOfApplicationHeader());
        // The offset is 16 bytes of system header plus 40000 of application header; right after
        // readSystemHeader the pointer stands at 16.
        assertEquals(16 + 40000, in.getDataOffset());
        assertEquals(16, in.getFilePointer());

        in.seek(in.getDataOffset());
        assertEquals(0x01020304, in.readInt());
        assertEquals(0xfffe, in.readUnsignedShort());
        assertEquals(258L, in.readLong());
        assertEquals(1.5, in.readDouble(), 0);

        // Little-endian reads of the same bytes reverse them: 01 02 03 04 gives 0x04030201, and ff
        // fe gives 0xfeff.
        in.setBigEndian(false);
        in.seek(in.getDataOffset());
        assertEquals(0x04030201, in.readInt());
        assertEquals(0xfeff, in.readUnsignedShort());
        in.seek(in.getDataOffset() + 4);
        // Read as a signed short, 0xfeff is -257.
        assertEquals((short) 0xfeff, in.readShort());
        in.close();
    }

    /** create() refuses a file that exists; open() refuses one that does not. */
    @Test
    public void createNeedsANewFileAndOpenAnOldOne() throws Exception {
        BinaryFileAccess f = new BinaryFileAccess();
        // newFile has already created old.bin, so create must throw.
        f.setFileInfo(tmp.newFile("old.bin").getPath(), "rw", "BACD", 1, 0);
        try {
            f.create();
            fail();
        } catch (IOException e) {
        }
        f.setFileInfo(new File(tmp.getRoot(), "none.bin").getPath(), "r", "BACD", 1, 0);
        try {
            f.open();
            fail();
        } catch (FileNotFoundException e) {
        }
    }
}
