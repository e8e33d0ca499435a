/*
 * Round-trips a file through CSVWriter and CSVReader and checks that a stream failure comes out as
 * UncheckedIOException. It also checks how CSVTokenizer, CSVTokenizerEx and StrictTokenizer split
 * text that holds quotes and empty fields.
 */
package com.selletor.BUILDAC.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** CSVWriter writes quoted columns and comments that CSVReader skips with blank lines. */
    @Test
    public void writtenFileReadsBackRowByRow() throws Exception {
        String file = new File(tmp.getRoot(), "t.csv").getPath();
        CSVWriter writer = new CSVWriter(file);
        writer.writeCommentLine("header");
        // The field with a comma and the field with quotes force quoting on write.
        writer.writeLine(new String[] { "1", "GCS", "a,b", "say \"hi\"" });
        writer.writeBlankLine();
        writer.addColumnBuffer("2");
        writer.addColumnBuffer("HIS");
        // Columns added one at a time are written as a single row.
        writer.writeLineColumnBuffer();
        writer.close();

        CSVReader reader = new CSVReader();
        reader.load(file);
        assertArrayEquals(new String[] { "1", "GCS", "a,b", "say \"hi\"" }, reader.readLineStringArray());
        // getLastLine gives the raw text: a field with a comma is wrapped in quotes, and inner
        // quotes are doubled, so say "hi" becomes "say ""hi""".
        assertEquals("1,GCS,\"a,b\",\"say \"\"hi\"\"\"", reader.getLastLine());
        assertArrayEquals(new String[] { "2", "HIS" }, reader.readLineStringArray());
        // The comment and blank lines were skipped, so after the two data rows readLine returns
        // null.
        assertNull(reader.readLine());
        reader.close();
    }

    /** A read error is thrown, not taken for the end of the file. */
    @Test
    public void readErrorIsNotTheEnd() throws Exception {
        CSVReader reader = new CSVReader();
        // Passing a handler lets an unregistered scheme work; the stream it opens throws on its
        // first read.
        reader.load(new URL(null, "broken:csv", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {
                    }

                    public InputStream getInputStream() {
                        return new InputStream() {
                            public int read() throws IOException {
                                throw new IOException("broken");
                            }
                        };
                    }
                };
            }
        }));
        try {
            // readLine must throw here; returning null would look like the end of the file.
            reader.readLine();
            fail();
        } catch (UncheckedIOException e) {
        }
        reader.close();
    }

    /** A trailing delimiter gives one more empty token; quotes only group, they are dropped. */
    @Test
    public void tokenizerSplitsQuotesAndTrailingDelimiter() {
        CSVTokenizer tok = new CSVTokenizer("x,\"y,z\",");
        // There are three tokens: x, then y,z with its quotes removed, then the empty token after
        // the final comma.
        assertEquals(3, tok.countTokens());
        assertEquals("x", tok.nextToken());
        assertEquals("y,z", tok.nextToken());
        assertEquals("", tok.nextToken());
        assertFalse(tok.hasMoreTokens());

        // ",,msg" gives three tokens, and toArray(5) pads two empty strings.
        assertArrayEquals(new String[] { "", "", "msg", "", "" }, new CSVTokenizerEx(",,msg").toArray(5));
    }

    /** StrictTokenizer keeps empty tokens between and after delimiters. */
    @Test
    public void strictTokenizerKeepsEmptyTokens() {
        // Two adjacent delimiters give an empty token between them, and the trailing delimiter
        // gives an empty last token.
        StrictTokenizer tok = new StrictTokenizer("a--b-", "-");
        assertEquals("a", tok.nextToken());
        assertEquals("", tok.nextToken());
        assertEquals("b", tok.nextToken());
        assertEquals("", tok.nextToken());
        assertFalse(tok.hasMoreTokens());
    }
}
