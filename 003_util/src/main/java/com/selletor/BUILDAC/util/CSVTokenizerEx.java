/*
 * Extends CSVTokenizer with toArray, which returns the remaining tokens padded with empty strings
 * up to a minimum length.
 */
package com.selletor.BUILDAC.util;

/**
 * 残りのトークンを配列で取り出せるCSVTokenizerです。
 */
public class CSVTokenizerEx extends CSVTokenizer {

  /**
  * 指定されたCSV文字列でCSVTokenizerExを生成します。
  * @param csvString 分割するCSV文字列
  */
  public CSVTokenizerEx(String csvString) {
          super(csvString);
  }

  /**
  * 残りのトークンを配列で返します。
  * 要素数がminLengthに満たない場合は、""で埋めます。
  * @param minLength 配列の最小要素数
  * @return トークンの配列
  */
  public String[] toArray(int minLength) {
    // Counted before the loop because nextToken consumes tokens; ",,msg" with 5 gives count 3,
    // then "", "", "msg", "", "".
    int count = countTokens();
    String[] result = new String[Math.max(count, minLength)];
    for(int i = 0; i < result.length; i++) {
        result[i] = (i < count) ? nextToken() : "";
    }
    return result;
  }
}
