package com.selletor.BUILDAC.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 国際化対応を施したPropertiesクラスです。
 * <p>0x00ffを超える文字を \\uXXXX 形式に変換して読み込みます。</p>
 */
public class I18nProperties extends Properties {
  
  /**
   * コンストラクタ
   */
  public I18nProperties() {
    super();
  }

  /**
   * コンストラクタ
   */
  public I18nProperties(Properties p) {
    super(p);
  }

  /**
   * load
   */
  public void load(InputStream ins) throws IOException {
    // Wraps the stream with a reader in the platform default charset before Properties sees any
    // byte.
    super.load(new PropertiesInputStream(this, ins));
  }

  /**
   * load
   */
  public void load(InputStream ins, String encoding) 
               throws UnsupportedEncodingException, IOException {
    // An unknown encoding name makes the InputStreamReader constructor throw
    // UnsupportedEncodingException before anything is read.
    super.load(new PropertiesInputStream(this, ins, encoding));
  }
  
  /**
   * load
   */
  public void load(String propBaseName) 
               throws FileNotFoundException, IOException {
    InputStream ins = null;
    try {
      // The argument is opened as a file path exactly as given.
      ins = new FileInputStream(propBaseName);
      load(ins);
    } catch(FileNotFoundException e) {
      throw e;
    } catch(IOException e) {
      throw e;
    } finally {
      // Close failures are swallowed, so an exception from load is the one that reaches the
      // caller.
      if(ins != null) {
        try{
          ins.close();
        } catch(Exception e1) {
        }
      }
    }
  }

  /**
   * int型で取得。範囲指定なし
   */
  public int getPropertyInt(String key, int defaultValue)
  {
      String strValue = getProperty(key);
      if(strValue == null)
          return defaultValue;
      
      try {
          // parseInt does not trim, so a value such as " 10" yields the default; getPropertyIntHex
          // trims first.
          return Integer.parseInt(strValue);
      }
      catch(NumberFormatException e) {
          return defaultValue;
      }
      catch(Exception e) {
          return defaultValue;
      }
  }
  
  /**
   * int型で取得。範囲指定あり
   */
  public int getPropertyInt(String key, int defaultValue, int min, int max) {
      String strValue = getProperty(key);
      if(strValue == null)
          return defaultValue;

      int value;
      try {
          value = Integer.parseInt(strValue);
      }
      catch(NumberFormatException e) {
          return defaultValue;
      }
      catch(Exception e) {
          return defaultValue;
      }
      // Both bounds are inclusive: with min 1 and max 10, "10" returns 10 and "11" returns the
      // default.
      if(value < min || max < value) {
          return defaultValue;
      }
      return value;
  }
  
  /**
   * 16進定数、8進定数もＯＫ。
   */
  public int getPropertyIntHex(String key, int defaultValue) {
      String strValue = getProperty(key);
      if(strValue == null)
          return defaultValue;
      
      try {
          // decode accepts a sign and the prefixes 0x, 0X, # and a leading 0 for octal, so "0x1F"
          // gives 31 and "017" gives 15.
          return Integer.decode(strValue.trim()).intValue();
      }
      catch(NumberFormatException e) {
          return defaultValue;
      }
      catch(Exception e) {
          return defaultValue;
      }
  }
  
  /**
   * boolean型で取得。
   */
  public boolean getPropertyBoolean(String key, boolean defaultValue) {
      String strValue = getProperty(key);
      if(strValue == null)
          return defaultValue;
      
      try {
          // The default applies only to a missing key; any text other than a case-insensitive
          // "true", such as "yes", gives false.
          return Boolean.valueOf(strValue).booleanValue();
      }
      catch(NumberFormatException e) {
          return defaultValue;
      }
      catch(Exception e) {
          return defaultValue;
      }
  }
  
  
  
  /******************************************************************
   * properties読み込みのためのストリーム
   */
  static class PropertiesInputStream extends FilterInputStream {
    
    /**
     * インスタンス変数
     */
    InputStreamReader reader;
    /**
     * state 0 passes characters through, state 1 means the backslash was sent, and states 2 to 5
     * select which hex digit of currentChar comes next.
     */
    int currentChar;
    int state;
    int markedChar;
    int markedState;
    private final I18nProperties owner;
    
    /**
     * コンストラクタ
     */
    public PropertiesInputStream(I18nProperties owner, 
                                 InputStream in, 
                                 String encoding) throws UnsupportedEncodingException
    {
      super(in);
      this.owner = owner;
      // The reader pulls from the same underlying stream that the filter wraps.
      reader = new InputStreamReader(in, encoding);
    }

    /**
     * コンストラクタ
     */
    public PropertiesInputStream(I18nProperties owner, 
                                 InputStream in)
    {
      super(in);
      this.owner = owner;
      reader = new InputStreamReader(in);
    }
    
    /**
     * read
     */
    public int read() throws IOException {
      // Example for character 0x30A2: state 0 reads it and returns '\\', state 1 returns 'u', and
      // states 2 to 5 shift by 12, 8, 4 and 0 to give 3, 0, a and 2, after which the state wraps
      // to 0.
      switch(state) {
      case 0: // default
        currentChar = reader.read();
        // End of input (-1) also satisfies this test, so -1 passes straight through.
        if (currentChar <= 0x00ff) {
          return currentChar;
        }
        state = 1;
        return '\\';
      case 1: // '\\'...
        state = 2;
        return 'u';
      default:
        int i = currentChar >> 4 * (5 - state) & 0xf;
        state++;
        if(state == 6)
            state = 0;
        // Digits 10 to 15 become 'a' to 'f' (97 is 'a'), and 0 to 9 become '0' to '9' (48 is '0').
        return i >= 10 ? (i - 10) + 97 : i + 48;
      }
    }
    
    /**
     * read
     */
    public int read(byte b[], int off, int len) throws IOException {
      int c = 0;
      int count = 0;
      // Each value is at most 0xff, so the byte cast keeps it whole. The method returns -1 only
      // when end of input comes before any byte is stored.
      for(int i = off; i < off + len; i++) {
        c = read();
        if(c == -1)
            break;
        b[i] = (byte)c;
        count++;
      }

      if((c == -1) && (count == 0)) {
        return -1;
      } else {
        return count;
      }
    }
    
    /**
     * skipは意味があるのか良くわからない
     */
    public long skip(long len) throws IOException {
      int c = 0;
      long count;
      // Skipping consumes the rewritten bytes one at a time, so a skipped escape counts as its six
      // bytes.
      for(count = 0; count < len; count++) {
        c = read();
        if(c == -1)
            break;
      }
      if((c == -1) && (count == 0)) {
        return -1;
      } else {
        return count;
      }
    }
    
    /**
     * mark
     */
    public synchronized void mark(int readlimit) {
      // The current escape position is saved beside the underlying stream's mark so reset can
      // restore both.
      in.mark(readlimit);
      markedChar = currentChar;
      markedState = state;
    }
    
    /**
     * reset
     */
    public synchronized void reset() throws IOException {
      in.reset();
      currentChar = markedChar;
      state = markedState;
    }
    
    /**
     * getEncoding
     */
    public String getEncoding() {
      // Reports the charset name of the decoding reader.
      return reader.getEncoding();
    }
    
  }
  
  
} // end of I18nProperties
