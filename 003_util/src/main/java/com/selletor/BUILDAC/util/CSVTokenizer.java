package com.selletor.BUILDAC.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * CSV文字列を各要素に分解するためのクラスです。<br>
 * 指定したCSV文字列を要素に分解（nextToken()メソッド）して、１つずつ読み出します。<br>
 * 例えば最後までトークンを読み出すには次のように行います。<br>
 *<pre>
 *CSVTokenizer ct = new CSVTokenizer("a,b,comment,\"second,comment\"");
 *while(ct.hasMoreTokens()) {
 *      String token = ct.nextToken();
 *      System.out.println("トークン=「" + token + "」");
 *}
 *</pre>
 * 上記コードを動かした場合の出力は次の通りです。<br>
 *<pre>
 *トークン=「a」
 *トークン=「b」
 *トークン=「comment」
 *トークン=「second,comment」
 *</pre>

 * @see java.util.StringTokenizer
 */
public class CSVTokenizer implements Enumeration {
    private CSVTokenizer() {}

    private StringBuffer strBuf = null;
    private int nCheckIndex = 0;

    private static final char QUOTE = '"';
    private static final char DELIM = ',';
    private char delimiter = DELIM;
    
  /**
  * このオブジェクトに対して、<br>
  * 指定されたCSV文字列を代入して、CSVTokenizerを生成します。
  * @param csvString 分割するCSV文字列
  */
  public CSVTokenizer(String csvString) {
          this(csvString, DELIM);
  }

  /**
  * このオブジェクトに対して、<br>
  * 指定されたCSV文字列を代入して、CSVTokenizerを生成します。
  * @param csvString 分割するCSV文字列
  * @param delimiter 区切り文字
  */
  public CSVTokenizer(String csvString, char delimiter) {
          this();
          // A '\0' sentinel is appended, so a trailing delimiter still produces a final empty
          // token. For example, "a," gives "a" and "". nextToken() stops before this sentinel.
          this.strBuf = new StringBuffer(csvString);
          this.strBuf.append('\0');
          this.delimiter = delimiter;
  }

  /**
  * このオブジェクトに対して、<br>
  * nextToken()メソッドを呼び出せる回数を返します。
  * @return nextToken()メソッドを呼び出せる回数
  */
  public int countTokens() {
    int count = 0;
    int tmpIndex = nCheckIndex;
    boolean signal;

    // This counts tokens by scanning a copy of the index, so the tokenizer's position does not
    // move. The scan includes the sentinel, which keeps it in step with nextToken().
    while(tmpIndex < strBuf.length()) {
        signal = false;
        int i = tmpIndex;
        while(i < strBuf.length()) {
            if(!signal && strBuf.charAt(i)==delimiter) {
                break;
            } else if(strBuf.charAt(i)==QUOTE) {
                signal = signal ? false : true;
            }
            i = i + 1;
        }
        tmpIndex = i + 1;
        count = count + 1;
    }
    return count;
  }

  /**
  * このオブジェクトに対して、<br>
  * nextToken()メソッドを呼び出したときに例外が発生せず、<br>
  * トークン列を返すことが出来る場合にtrueを返します。
  * @return nextToken()メソッドを例外が発生せずに呼び出せる時はtrue
  */
  public boolean hasMoreTokens() {
        // This is true while the index has not passed the sentinel. After the last delimiter is
        // consumed, one more (possibly empty) token remains.
        if(strBuf.length()<=nCheckIndex) {
                return false;
        } else {
                return true;
        }
  }

  /**
  * このオブジェクトに対して、<br>
  * nextToken()メソッド呼び出したときに例外が発生せず、<br>
  * トークン列を返すことが出来る場合にtrueを返します。
  * (hasMoreTokens()メソッドと等価な動作をします。)
  * @return メソッドを呼び出して例外が発生しない時はtrue
  */
  public boolean hasMoreElements() {
          return hasMoreTokens();
  }

  /**
  * このオブジェクトに対して、<br>
  * CSV文字列の次のトークンを返します。
  * @return CSV文字列の次のトークン
  */
  public String nextToken() {
    boolean signal = false;
    int i = nCheckIndex;
    if(!hasMoreTokens()) {
        throw new NoSuchElementException();
    }
    StringBuffer strToken = new StringBuffer();
    // The scan stops before the sentinel at length-1, so '\0' is never copied into a token.
    while(i < strBuf.length() -1) {
        if(!signal && strBuf.charAt(i)==delimiter) {
            break;
        } else if(signal && strBuf.charAt(i)==QUOTE && strBuf.charAt(i+1)==QUOTE) {
            // A doubled quote inside quotes is one quote character of the value.
            strToken.append(QUOTE);
            i = i + 1;
        } else if(strBuf.charAt(i)==QUOTE) {
            signal = signal ? false : true;
        } else {
            strToken.append(strBuf.charAt(i));
        }
        i = i + 1;
    }
    // Skips the delimiter that ended the token. At the end this moves the index past the sentinel,
    // so hasMoreTokens() returns false.
    nCheckIndex = i + 1;
    return strToken.toString();
  }

  /**
  * このオブジェクトに対して、<br>
  * CSV文字列の次のトークンを返します。
  * (nextToken()メソッドと等価な動作をします。)
  * @return CSV文字列の次のトークン
  */
  public Object nextElement() {
          return nextToken();
  }

  /**
   * カンマなどの区切り文字を含む列文字列（カラム文字列）全体を引用符で囲います。
   * 区切り文字はDELIM(カンマ)です。
   *
   * @param columnStr 列文字列
   * @return 引数の列文字列をCSVファイルの１列の各セル要素として正しく処理されるように引用符で囲ったもの
   */
  public static String toColumnString(String columnStr) {
        return toColumnString(columnStr, DELIM);
  }

  /**
   * 区切り文字を含む列文字列を引用符で囲います。
   *
   * @param columnStr 列文字列
   * @param delimiter_ 区切り文字
   * @return 引数の列文字列をCSVファイルの１列の各セル要素として正しく処理されるように引用符で囲ったもの
   */
  public static String toColumnString(String columnStr, char delimiter_) {
    if (columnStr == null) return null;

    // Quotes are added only when the delimiter or a quote appears. Quote characters already in
    // the value are doubled, so reading the value back keeps them.
    if(columnStr.indexOf(delimiter_) == -1 && columnStr.indexOf(QUOTE) == -1) {
        return columnStr;
    } else {
        return new StringBuffer().append(QUOTE).append(columnStr.replace("\"", "\"\"")).append(QUOTE).toString();
    }
  }
}
