/*
 * Writes CSV text to a file through a buffered byte stream. writeLine quotes each value with
 * CSVTokenizer.toColumnString and joins the values with commas. addColumnBuffer builds a row in
 * columnBuffer, and writeLineColumnBuffer writes that row and resets it. Blank and comment lines
 * share the same configurable line separator. Text becomes bytes with the platform default
 * charset, and buffered bytes are only sure to reach the file once close is called.
 */
package com.selletor.BUILDAC.util;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * CSV形式のファイルを書き込むためのクラス<br>
 * 行文字列を配列でCSV形式で書き込みます。<br>
 *
 * 例えば、 writeLine(new String[] {"a", "b", "second,comment"}); と呼び出した場合１行分が次のように書き込まれます。<br>
 * <pre>
 * a,b,"second,comment"
 * </pre>
 * または、 addColumnBuffer("a");  と addColumnBuffer("b"); を呼び出して、最後に
 * writeLineColumnBuffer(); と呼び出しても１行分が次のように書き込まれます。
 * <pre>
 * a,b
 * </pre>
 */
public class CSVWriter {
    private FileOutputStream fos = null;
    private BufferedOutputStream bos = null;
    /**
     * null means no column has been added to the current row yet.
     */
    private StringBuffer columnBuffer = null;
    private String lineSeparator = System.getProperty("line.separator");
    private char commentChar = '#';
    
    private static final char QUOTE = '"';
    private static final char DELIM = ',';


    private CSVWriter() {}

    /**
     * 指定したファイルにデータを書き込むことができるCSVファイルライターを生成します。<br>
     *
     * @param name 書き込み先のファイルのパス名
     * @throws FileNotFoundException - ファイルを開けない場合
     */
    public CSVWriter(String name) throws FileNotFoundException {
        fos = new FileOutputStream(name);
        bos = new BufferedOutputStream(fos);
    }


    /**
     * 指定された行文字列の配列をCSV形式で出力します。<br>
     *
     * @param lineStr 行のデータを表す文字列の配列
     * @throws IOException  文字を出力しているときに入出力エラーが発生した場合
     */
    public void writeLine(String[]  lineStr) throws IOException {
        // The loop writes every value except the last with a trailing comma; for {"a","b","x,y"}
        // it builds a,b,"x,y" and then the separator. The array must have at least one element.
        StringBuffer lineString = new StringBuffer();
        int i = 0;
        for (; i < lineStr.length -1; i++) {
            lineString.append(CSVTokenizer.toColumnString(lineStr[i]));
            lineString.append(DELIM);
        }
        lineString.append(CSVTokenizer.toColumnString(lineStr[i]));
        lineString.append(lineSeparator);
        bos.write(lineString.toString().getBytes());
    }

    /**
     * １列分のデータを指定してバッファに保存します。列が変わるたびに呼び出してください。<br>
     *
     * @param columnStr 列文字列
     */
    public void addColumnBuffer(String columnStr) {
        // The first value starts the row and each later value is preceded by a comma: "a" then "b"
        // gives "a,b". Values are appended as given, without the quoting writeLine applies.
        if(columnBuffer == null) {
            columnBuffer = new StringBuffer();
        } else {
            columnBuffer.append(DELIM);
        }
        columnBuffer.append(columnStr);
    }

    /**
     * バッファ内の1行分のデータを出力します。<br>
     *
     * 呼び出し後、バッファはクリアされます。<br>
     * @throws IllegalStateException カラム・バッファが空の場合
     * @throws IOException  文字を出力しているときに失敗した場合
     */
    public void writeLineColumnBuffer() throws IOException {
        if(columnBuffer == null) {
             throw new IllegalStateException("カラム・バッファが空です。addColumnBuffer()メソッドを呼び出す必要があります。");
        }
        columnBuffer.append(lineSeparator);
        bos.write(columnBuffer.toString().getBytes());
        // Resetting to null makes the next addColumnBuffer start a new row without a leading
        // comma.
        clearColumnBuffer();        
    }

    /**
     * カラム・バッファをクリアします。
     */
    public void clearColumnBuffer() {
        columnBuffer = null;
    }

    /**
     * 空行を出力します。
     *
     * @throws IOException  文字を出力しているときに失敗した場合
     */
    public void writeBlankLine() throws IOException {
        bos.write(lineSeparator.getBytes());
    }

    /**
     * コメント文を出力します。<br>
     *
     * 先頭がコメント文字でない場合、自動的にコメント文字を付加します。<br>
     *
     * @param  comment コメント文
     * @throws IOException  文字を出力しているときに失敗した場合
     */
    public void writeCommentLine(String comment) throws IOException {
        StringBuffer lineString = new StringBuffer();
        // The length test comes first so charAt is never called on an empty string; with '#',
        // "note" becomes "# note", "#note" stays as it is, and "" becomes "# ".
        if(comment.length() == 0 || comment.charAt(0) != commentChar) {
            lineString.append(getCommentChar());
            lineString.append(" ");
        }            
        lineString.append(comment);
        lineString.append(lineSeparator);
        bos.write(lineString.toString().getBytes());
    }

    /**
     * このオブジェクトで扱われているストリームを閉じます。
     */
    public void close() {
        // Closing the buffered stream flushes pending bytes into fos before fos itself is closed.
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * コメント文字を指定します。
     * @param ch コメント文字として使う文字
     */
    public void setCommentChar(char ch) {
        commentChar = ch;
    }

    /**
     * コメント文字を返します。
     * @return コメント文字として扱う文字
     */
    public char getCommentChar() {
        return commentChar;
    }

    /**
     * 行区切り文字列を変更します。<br>
     *
     * @param separatorString 行区切り文字列
     */
    public void setLineSeparator(String separatorString) {
        // Applies to every later line written.
        lineSeparator = separatorString;
    }

    /**
     * 行区切り文字列を取得します。
     * @return 行区切り文字列
     */
    public String getLineSeparator() {
        return lineSeparator;
    }
    
}
