package com.selletor.BUILDAC.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * CSV形式のファイルを読み込むためのクラスです。<br>
 * 指定したCSVファイルをロード（load()メソッド）して、1行ずつ読み出します（readLine()メソッド）。<br>
 * 例えば１行を表す文字列の配列を最後まで読むには次のように行います。<br>
 *<pre>
 *CSVReader reader = new CSVReader();
 *reader.load("/tmp/readertest.csv");
 *CSVTokenizer ct = null;
 *while ((ct = reader.readLine()) != null) {
 *      String[] line = new String[ct.countTokens()];
 *      for(int i = 0; i < line.length; i++) {
 *              line[i] = ct.nextToken();
 *      }
 *      for(int i = 0; i < line.length; i++) {
 *              System.out.println("line[" + i + "]=" + line[i]);
 *      }
 *}
 *reader.close();
 *</pre>
 */
public class CSVReader {
    private BufferedReader reader = null;
    private String lastLine = null;
    private char commentChar = '#';

  /**
  * CSVReaderのコンストラクタ。
  */
    public CSVReader() {}

  /**
  * このオブジェクトに対して、<br>
  * 指定したCSVファイルをロードします。
  * @param fileName ロードするCSVファイルのフルパス名
  * @exception FileNotFoundException
  */
    public void load(String fileName) throws FileNotFoundException {
        // Any reader that is already open is closed first, so one CSVReader can be reused for
        // several files.
        close();
        reader = new BufferedReader(new FileReader(fileName));
    }

    public void load(URL url) throws FileNotFoundException, IOException {
        close();
        // InputStreamReader uses the platform default charset, so the URL content must be in that
        // encoding.
        reader = new BufferedReader(new InputStreamReader(url.openStream()));
    }

  /**
  * このオブジェクトに対して、<br>
  * 1つ行を読み込みます。（空行とコメント行は読み飛ばします）
  * @return 次のトークン列の要素を含む CSVTokenizer オブジェクト
  * @exception UncheckedIOException 読み込みに失敗した場合
  */
    public CSVTokenizer readLine() {
        CSVTokenizer ct = null;
        if (reader == null) {
            throw new IllegalStateException("ファイルをオープンしていません");
        }
        try {
            // Empty lines and lines whose first character is commentChar are skipped. A line with
            // leading spaces before the comment character is not skipped.
            do {
                lastLine = reader.readLine();
            } while (lastLine != null && (lastLine.equals("") || lastLine.charAt(0) == commentChar));
            if (lastLine != null) {
                ct = new CSVTokenizer(lastLine);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ct;
    }

  /**
  * 1つ行を読み込みます。（空行とコメント行は読み飛ばします）
  * @return 次のトークン列の要素を含むString型の1次元配列。
  */
    public String[] readLineStringArray() {
        String[] line = null;
        // Returns null at end of input. A line with no delimiters still gives a one-element array.
        CSVTokenizer ct = readLine();
        if (ct != null) {
            line = new String[ct.countTokens()];
            for (int i = 0; i < line.length; i++) {
                line[i] = ct.nextToken();
            }
        }
        return line;
    }

  /**
  * このオブジェクトで扱われているストリームを閉じます。
  */
    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {}
            // The reader is cleared so that a later readLine() throws IllegalStateException
            // instead of using a closed stream.
            reader = null;
        }
        // Clearing lastLine means getLastLine() returns null after close() or after a new load().
        lastLine = null;
    }

  /**
  * 最後に読み込んだ行を String型変数で取得します。
  * @return 最後に読み込んだ行を含む String型変数
  */
  public String getLastLine() {
    return lastLine;
  };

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
}
