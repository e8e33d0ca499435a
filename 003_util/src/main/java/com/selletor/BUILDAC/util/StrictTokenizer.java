/*
 * Splits a string at every occurrence of the whole delimiter string and keeps empty tokens.
 * checkToken always works one token ahead: it stores the next token in m_strToken, or null when
 * the string is used up, and nextToken returns the stored token and then advances.
 */
package com.selletor.BUILDAC.util;

import java.util.NoSuchElementException;

/**
 * 厳密な文字列デリミッタです。
 * <p>StringTokenizer のように 2 トークン間がデリミッタ文字列一つではなく、
 * デリミッタ文字列一つだけで区切ります。</p>
 * <p>例えば、"a--b" というテキストに"-"ごとに分ける場合は，
 * <pre>
 *     "a",""(空文字),"b"
 * </pre>というトークンに区切ります。
 * StringTokenizerではこのようなケースは判別出来ません。</p>
 */
public class StrictTokenizer {

  /**
   * インスタンス変数
   */
  private String m_str = null;
  private String m_delim = null;
  private String m_strToken = null;
  private int m_lastIndex = 0;

  /**
   * コンストラクタ
   * @param str
   * @param delim
   */
  public StrictTokenizer(String str, String delim) {
    m_str = new String(str);
    m_delim = new String(delim);
    m_lastIndex = 0;
    checkToken();
  }

  public boolean hasMoreTokens() {
    return (m_strToken != null);
  }
  
  public String nextToken() {
    if(m_strToken == null) {
      throw new NoSuchElementException();
    }
    String strToken = m_strToken;
    checkToken();
    return strToken;
  }

  private void checkToken() {
    if(m_str.length() < m_lastIndex) {
        m_strToken = null;
        return;
    }
    // For "a-" split on "-", the first pass yields "a" and leaves m_lastIndex at the string
    // length, so the next pass yields a trailing "".
    int i = m_str.indexOf(m_delim, m_lastIndex);
    if(i != -1) {
        m_strToken = new String(m_str.substring(m_lastIndex, i));
        m_lastIndex = i + m_delim.length();
    }else {
        m_strToken = new String(m_str.substring(m_lastIndex));
        // Setting m_lastIndex one past the length makes the next check end the sequence; an empty
        // input string still yields one "" token first.
        m_lastIndex = m_str.length() + 1;
    }
  }

} // end of StrictTokenizer
