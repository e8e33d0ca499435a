package com.selletor.BUILDAC.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 固定小数の演算処理とともに文字列化に関連するメソッドを提供するクラスです。<br>
 * BigDecimalを継承し、round-mode=ROUND_HALF_UPで丸める演算メソッドおよび、<br>
 * 四捨五入を使った文字列化メソッドを提供します。<br>
 * 簡単な演算もHighCalculationオブジェクトを生成して利用可能です。<br>
 * また、同様に生成したオブジェクトと演算する場合、引数はオブジェクトです。<br>
 * インスタンス型以外の四則演算処理が必要な場合は、staticメソッドでの対応も可能です。<br><br>
 */
public class HighCalculation extends BigDecimal {

  private static final BigDecimal m_bdOne       = new BigDecimal("1");
  private static final DecimalFormat m_decimalFormat        = new DecimalFormat("0.0######");
  private static final DecimalFormat m_decimalFormatDouble    = new DecimalFormat("0.0#############");
  private static final int m_maxScale = 14;

  /**
   * float値をもとにインスタンスを生成します。
   *
   * @param floatValue  浮動小数値であらわされる値
   * @throws NumberFormatException 値が数字表現されていません。
   */
  public HighCalculation(float floatValue) throws NumberFormatException {
    // The float is converted through its shortest decimal string, so 0.1f becomes exactly 0.1
    // instead of its binary expansion. NaN and infinity throw NumberFormatException.
    super("" + floatValue);
  }

  /**
   * double値をもとにインスタンスを生成します。
   *
   * @param doubleValue  doubleであらわされる値
   * @throws NumberFormatException 値が数字表現されていません。
   */
  public HighCalculation(double doubleValue) throws NumberFormatException {
    super(doubleValue + "");
  }

  /**
   * 文字列で指定した数値をもとにインスタンスを生成します。
   *
   * @param textValue  String形式の値
   * @throws NumberFormatException テキスト値が数字表現されていません。
   */
  public HighCalculation(String textValue)  throws NumberFormatException {
    super(textValue);
  }


  /**
   * BigDecimalオブジェクトをもとに新しいインスタンスを生成します。
   * @param text  BigDecimal様式
   * @throws NumberFormatException 編集されたBigDecimalオブジェクトが不正の場合
   */
  public HighCalculation (BigDecimal text) throws NumberFormatException {
    // The value is rebuilt from its string form, which keeps the scale.
    super(text.toString());
  }

  /**
   * このオブジェクトと値をかけ合わせます。
   *
   * @param multiplier 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation multiply(HighCalculation multiplier) {
    // The product's scale is the sum of both scales. roundValue cuts it to at most 14 decimal
    // places.
    BigDecimal calculatedValue = super.multiply(multiplier);
    calculatedValue = roundValue(calculatedValue);
    return new HighCalculation(calculatedValue);
  }

  /**
   * このオブジェクトと値をかけ合わせます。
   *
   * @param multiplier 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation multiply(float multiplier) {
    return  multiply(new HighCalculation(multiplier));
  }


  /**
   * このオブジェクトと値をかけ合わせます。
   *
   * @param multiplier 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation multiply(String multiplier) {
    return  multiply(new HighCalculation(multiplier));
  }


  /**
   * 与えられた左辺と右辺の値に対して乗算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static float multiply(float left, float right) {
    BigDecimal l = new BigDecimal("" + left);
    BigDecimal r = new BigDecimal("" + right);
    BigDecimal calculatedValue = l.multiply(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.floatValue();
  }

  /**
   * 与えられた左辺と右辺の値に対して乗算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static String multiply(String left, String right) {
    BigDecimal l = new BigDecimal(left);
    BigDecimal r = new BigDecimal(right);
    BigDecimal calculatedValue = l.multiply(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.toString();
  }

  /**
   * このオブジェクトと値をわりあわせます。
   * 結果のスケールはこのオブジェクトのスケールとなり、四捨五入されます。
   *
   * @param divisor 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation divide(HighCalculation divisor) {
    // This division uses the dividend's scale: 1 divided by 3 gives 0 at scale 0, and 1.00 divided
    // by 3 gives 0.33. A zero divisor throws ArithmeticException.
    BigDecimal calculatedValue = super.divide(divisor, BigDecimal.ROUND_HALF_UP);
    calculatedValue = roundValue(calculatedValue);
    return new HighCalculation(calculatedValue);
  }

  /**
   * このオブジェクトと値をわりあわせます。
   * 結果のスケールはこのオブジェクトのスケールとなり、四捨五入されます。
   *
   * @param divisor 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation divide(float divisor) {
    return  divide(new HighCalculation(divisor));
  }
  
  /**
   * このオブジェクトと値をわりあわせます。
   * 結果のスケールはこのオブジェクトのスケールとなり、四捨五入されます。
   *
   * @param divisor 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation divide(String divisor) {
    return  divide(new HighCalculation(divisor));
  }


  /**
   * 与えられた左辺と右辺の値に対して除算をおこない、結果を返します。<br>
   * 結果のスケールは左辺のスケールとなり、四捨五入されます。
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static float divide(float left, float right) {
    BigDecimal l = new BigDecimal("" + left);
    BigDecimal r = new BigDecimal("" + right);
    // The scale of the float left operand comes from its string form: 1.0f / 3 gives 0.3.
    BigDecimal calculatedValue = l.divide(r, BigDecimal.ROUND_HALF_UP);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.floatValue();
  }

  /**
   * 与えられた左辺と右辺の値に対して除算をおこない、結果を返します。<br>
   * 結果のスケールは左辺のスケールとなり、四捨五入されます。
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static String divide(String left, String right) {
    BigDecimal l = new BigDecimal(left);
    BigDecimal r = new BigDecimal(right);
    BigDecimal calculatedValue = l.divide(r, BigDecimal.ROUND_HALF_UP);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.toString();
  }


  /**
   * このオブジェクトと値をプラスします。
   *
   * @param addend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation add(HighCalculation addend) {
  BigDecimal calculatedValue = super.add(addend);
    calculatedValue = roundValue(calculatedValue);
    return new HighCalculation(calculatedValue);
  }
  
  /**
   * このオブジェクトと値をプラスします。
   *
   * @param addend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation add(float addend) {
    return  add(new HighCalculation(addend));
  }
  /**
   * このオブジェクトと値をプラスします。
   *
   * @param addend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation add(String addend) {
    return  add(new HighCalculation(addend));
  }

  /**
   * 与えられた左辺と右辺の値に対して加算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static float add(float left, float right) {
    BigDecimal l = new BigDecimal("" + left);
    BigDecimal r = new BigDecimal("" + right);
    BigDecimal calculatedValue = l.add(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.floatValue();
  }

  /**
   * 与えられた左辺と右辺の値に対して加算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static String add(String left, String right) {
    BigDecimal l = new BigDecimal(left);
    BigDecimal r = new BigDecimal(right);
    BigDecimal calculatedValue = l.add(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.toString();
  }
  
  /**
   * このオブジェクトと値をひきざんします。
   *
   * @param subtrahend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation subtract(HighCalculation subtrahend) {
    BigDecimal calculatedValue = super.subtract(subtrahend);
    calculatedValue = roundValue(calculatedValue);
    return new HighCalculation(calculatedValue);
  }

  /**
   * このオブジェクトと値をひきざんします。
   *
   * @param subtrahend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation subtract(float subtrahend) {
    return  subtract(new HighCalculation(subtrahend));
  }
  
  /**
   * このオブジェクトと値をひきざんします。
   *
   * @param subtrahend 右辺項
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation subtract(String subtrahend) {
    return  subtract(new HighCalculation(subtrahend));
  }


  /**
   * 与えられた左辺と右辺の値に対して引き算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static float subtract(float left, float right) {
    BigDecimal l = new BigDecimal("" + left);
    BigDecimal r = new BigDecimal("" + right);
    BigDecimal calculatedValue = l.subtract(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.floatValue();
  }

  /**
   * 与えられた左辺と右辺の値に対して引き算をおこない、結果を返します。<br>
   *
   * @param  left 左辺項目
   * @param  right  右辺項目
   * @return 演算結果
   */
  public static String subtract(String left, String right) {
    BigDecimal l = new BigDecimal(left);
    BigDecimal r = new BigDecimal(right);
    BigDecimal calculatedValue = l.subtract(r);
    calculatedValue = roundValue(calculatedValue);

    return calculatedValue.toString();
  }


  /**
   * このオブジェクトの指定された小数点位置の数字で四捨五入します。
   *
   * @param n  数値を四捨五入する際の最大小数位
   * @throws IllegalArgumentException 0より小さい値が指定された場合
   * @return 対象が異なった新しい演算結果のHighCalculationオブジェクト
   */
  public HighCalculation round(int n) {
    if (n < 0)
    {
    throw new IllegalArgumentException("must be positive number: n=" + n);
    }
    // Dividing by 1 at scale n with HALF_UP rounds to n decimals. For example, 0.46586 at n=2
    // gives 0.47.
    BigDecimal calculatedValue = super.divide(m_bdOne, n, BigDecimal.ROUND_HALF_UP);
    return new HighCalculation(calculatedValue);
  }

  /**
   * 与えられた値を指定された小数点位置の数字で四捨五入して返します。
   *
   * @param value  四捨五入対象の値
   * @param n  数値を四捨五入する際の最大小数位
   * @throws IllegalArgumentException 0より小さい値が指定された場合
   * @return 対象が異なった新しい演算結果の文字列
   */
  public static String round(float value, int n) {
    if (n < 0)
    {
    throw new IllegalArgumentException("must be positive number: n=" + n);
    }
    BigDecimal calculatedValue = new BigDecimal("" + value).divide(m_bdOne, n, BigDecimal.ROUND_HALF_UP);

    return calculatedValue.toString();
  }
  
  /**
   * 与えられた値を指定された小数点位置の数字で四捨五入して返します。
   *
   * @param value  四捨五入対象の値
   * @param n  数値を四捨五入する際の最大小数位
   * @throws IllegalArgumentException 0より小さい値が指定された場合
   * @return 対象が異なった新しい演算結果の文字列
   */
  public static String round(double value, int n) {
    if (n < 0)
    {
    throw new IllegalArgumentException("must be positive number: n=" + n);
    }
    BigDecimal calculatedValue = new BigDecimal("" + value).divide(m_bdOne, n, BigDecimal.ROUND_HALF_UP);

    return calculatedValue.toString();
  }

  /**
   * 与えられた値を指定された小数点位置の数字で四捨五入して返します。
   *
   * @param value  四捨五入対象の値
   * @param n  数値を四捨五入する際の最大小数位
   * @throws NumberFormatException valueが不正な文字列の場合
   * @throws IllegalArgumentException 0より小さい値が指定された場合
   * @return 対象が異なった新しい演算結果の文字列
   */
  public static String round(String value, int n)  throws NumberFormatException {
    if (n < 0)
    {
    throw new IllegalArgumentException("must be positive number: n=" + n);
    }
    BigDecimal calculatedValue = new BigDecimal(value).divide(m_bdOne, n, BigDecimal.ROUND_HALF_UP);

    return calculatedValue.toString();
  }



  /**
   * このオブジェクトと引数で与えられたオブジェクトのうち大きい値を返します。
   *
   * @param q  このオブジェクトと比較するHighCalculationオブジェクト
   * @return 大きい方の値を持つ新しいHighCalculationオブジェクト
   */
  public HighCalculation max(HighCalculation q) {
    BigDecimal calculatedValue = super.max(q);
    return new HighCalculation(calculatedValue);
  }
  
  /**
   * このオブジェクトと引数で与えられたオブジェクトのうち小さい値を返します。
   *
   * @param q  このオブジェクトと比較するHighCalculationオブジェクト
   * @return 小さい方の値を持つ新しいHighCalculationオブジェクト
   */
  public HighCalculation min(HighCalculation q) {
    BigDecimal calculatedValue = super.min(q);
    return new HighCalculation(calculatedValue);
  }


  /** 頻繁に使う論理比較を簡略化するための等価のメソッドです。
   * <br>the pattern is  this.compareTo(q) == 0; <br>
   *
   * @param andCompareValue  比較対象のオブジェクト
   * @return 対象が等値の場合は true, 異なる場合は false。
   */
  public boolean isEquals(HighCalculation andCompareValue) {
    return (compareTo(andCompareValue) == 0);
  }

  /** 頻繁に使う論理比較を簡略化するための等価のメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @throws NumberFormatException 値が数字表現されていない場合
   * @return 対象が等値の場合は true, 異なる場合は false。
   * @see #isEquals
   */
  public boolean isEquals(float andCompareValue) throws NumberFormatException {
    return isEquals(new HighCalculation(andCompareValue));
  }

  /** 頻繁に使う論理比較を簡略化するための等価のメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @throws NumberFormatException テキスト値が数字表現されていない場合
   * @return 対象が等値の場合は true, 異なる場合は false。
   * @see #isEquals
   */
  public boolean isEquals(String andCompareValue) throws NumberFormatException {
    return isEquals(new HighCalculation(andCompareValue));
  }


  /** 頻繁に使う論理比較を簡略化するためのより小さいかを判断する論理比較のメソッドです。
   * <br>the pattern is  this.compareTo(q) == -1; <br>
   *
   * @param andCompareValue  比較対象のオブジェクト
   * @return このオブジェクトが引数より小さい場合は true, 引数と等しい場合か大きい場合は false。
   */
  public boolean isLessThan(HighCalculation andCompareValue) {
    // compareTo returns only -1, 0 or 1, so these equality tests are exact. Equality ignores
    // scale, so 1.0 equals 1.00.
    return (compareTo(andCompareValue) == -1);
  }

  /** 頻繁に使う論理比較を簡略化するためのより小さいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数より小さい場合は true, 引数と等しい場合か大きい場合は false。
   * @see #isLessThan
   */
  public boolean isLessThan(float andCompareValue) {
    return (isLessThan(new HighCalculation(andCompareValue)));
  }
  
/** 頻繁に使う論理比較を簡略化するためのより小さいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数より小さい場合は true, 引数と等しい場合か大きい場合は false。
   * @see #isLessThan
   */
  public boolean isLessThan(String andCompareValue) {
    return isLessThan(new HighCalculation(andCompareValue));
  }
  
   /** 頻繁に使う論理比較を簡略化するための
   * より小さいか等しいかを判断する論理比較のメソッドです。
   * <br>the pattern is  this.compareTo(q) == -1 || this.compareTo(q) == 0; <br>
   *
   * @param andCompareValue  比較対象のオブジェクト
   * @return このオブジェクトが引数以下の場合は true, 引数より大きい場合は false。
   */
  public boolean isLessThanEqual(HighCalculation andCompareValue) {
    int v = compareTo(andCompareValue);
    return (v == -1 || v == 0);
  }

  /** 頻繁に使う論理比較を簡略化するための
   * より小さいか等しいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数以下の場合は true, 引数より大きい場合は false。
   * @see #isLessThanEqual
   */
  public boolean isLessThanEqual(float andCompareValue) {
    return (isLessThanEqual(new HighCalculation(andCompareValue)));
  }
  
/** 頻繁に使う論理比較を簡略化するための
   * より小さいか等しいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数以下の場合は true, 引数より大きい場合は false。
   * @see #isLessThanEqual
   */
  public boolean isLessThanEqual(String andCompareValue) {
    return isLessThanEqual(new HighCalculation(andCompareValue));
  }
  
  /** 頻繁に使う論理比較を簡略化するための
   *  より大きいかを判断する論理比較のメソッドです。
   * <br>the pattern is  this.compareTo(q) == 1;<br>
   *
   * @param andCompareValue  比較対象のオブジェクト
   * @return このオブジェクトが引数より大きい場合は true, 引数と等しい場合か小さい場合は false。
   */
  public boolean isGreaterThan(HighCalculation andCompareValue) {
    int v = compareTo(andCompareValue);
    return (v == 1);
  }

  /** 頻繁に使う論理比較を簡略化するための
   *  より大きいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数より大きい場合は true, 引数と等しい場合か小さい場合は false。
   * @see #isGreaterThan
   */
  public boolean isGreaterThan(float andCompareValue) {
    return (isGreaterThan(new HighCalculation(andCompareValue)));
  }
  
/** 頻繁に使う論理比較を簡略化するための
   *  より大きいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数より大きい場合は true, 引数と等しい場合か小さい場合は false。
   * @see #isGreaterThan
   */
  public boolean isGreaterThan(String andCompareValue) {
    return isGreaterThan(new HighCalculation(andCompareValue));
  }
  
   /** 頻繁に使う論理比較を簡略化するための
   * より大きいか等しいかを判断する論理比較のメソッドです。
   * <br>the pattern is  this.compareTo(q) == 1 || this.compareTo(q) == 0; <br>
   *
   * @param andCompareValue  比較対象のオブジェクト
   * @return このオブジェクトが引数以上の場合は true, 引数より小さい場合は false。
   */
  public boolean isGreaterThanEqual(HighCalculation andCompareValue) {
    int v = compareTo(andCompareValue);
    return (v == 1 || v == 0);
  }


  /** 頻繁に使う論理比較を簡略化するための
   * より大きいか等しいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数以上の場合は true, 引数より小さい場合は false。
   * @see #isGreaterThanEqual
   */
  public boolean isGreaterThanEqual(float andCompareValue) {
    return (isGreaterThanEqual(new HighCalculation(andCompareValue)));
  }
  
/** 頻繁に使う論理比較を簡略化するための
   * より大きいか等しいかを判断するメソッドです。
   *
   * @param andCompareValue  比較対象の値
   * @return このオブジェクトが引数以上の場合は true, 引数より小さい場合は false。
   * @see #isGreaterThanEqual
   */
  public boolean isGreaterThanEqual(String andCompareValue) {
    return isGreaterThanEqual(new HighCalculation(andCompareValue));
  }

  /**
   * floatを指数表現でない形に修正して文字列変換します。<br>
   *
   * @param  floatValue 文字列に変換する浮動小数点値
   * @return 末尾の0を省いた文字列表現。(NaN・無限大の場合は********)
   */
  public static String toString(float floatValue) {
    // Non-finite values cannot go through BigDecimal, so they map to INVALID_VALUE.
    if (Float.isNaN(floatValue) || Float.NEGATIVE_INFINITY == floatValue || Float.POSITIVE_INFINITY == floatValue) return INVALID_VALUE;

    String floatString = Float.toString(floatValue);
    // Exponent notation such as 1.0E-5 is rewritten through BigDecimal as plain digits before the
    // zeros are trimmed.
    if (floatString.toUpperCase().indexOf('E') == -1) {
      return trimZero(floatString);
    } else {
      return trimZero(new HighCalculation(floatValue).toPlainString());
    }
  }
  
  /**
   * doubleをトリミングして文字列変換します。<br>
   *
   * @param  doubleValue 文字列に変換する値
   * @return 末尾の0を省いた文字列表現。(NaN・無限大の場合は********)
   */
  public static String toString(double doubleValue) {
    if (Double.isNaN(doubleValue) || Double.NEGATIVE_INFINITY == doubleValue || Double.POSITIVE_INFINITY == doubleValue) return INVALID_VALUE;

    String floatString = Double.toString(doubleValue);
    if (floatString.toUpperCase().indexOf('E') == -1) {
      return trimZero(floatString);
    } else {
      return trimZero((new HighCalculation(doubleValue)).toPlainString());
    }
  }


  /**
   * 小数部末尾の0を取り除きます。小数点がない場合は".0"を付加します。<br>
   *
   * @param  org 文字列数値
   * @return 末尾の0を省いたトリムされた文字列
   */
  private static String trimZero(String org) {
    try {
      // Strings that still contain an exponent are returned as they are, because trimming their
      // zeros would change the value.
      if (org.toUpperCase().indexOf('E') != -1) return org;

      int decimalPoint = org.lastIndexOf('.');
      if (decimalPoint == -1) {
        return org + ".0";
      }

      // 小数点より後ろの末尾の0を削除する
      StringBuffer buf = new StringBuffer(org);
      int i = buf.length() -1;
      // Trailing zeros after the point are removed, but "0" is kept after a bare point: "2.500"
      // gives "2.5" and "3.000" gives "3.0".
      while (i > decimalPoint && buf.charAt(i) == '0') {
        buf.deleteCharAt(i);
        i--;
      }
      if (buf.charAt(buf.length()-1)=='.')buf.append('0');

      return buf.toString();
    } catch (Exception whatYouMayThrowHere) {
      //処理中に例外が発生した場合はorgオブジェクトを返却します。
      return org;
    }
  }

  /**
   * 四則演算後の戻り値をscale=14までにまるめます。<br>
   *
   * @param  formattedBigDecimal 丸め前の値
   * @return 丸められた値
   */
  private static BigDecimal roundValue(BigDecimal formattedBigDecimal) {
    // Only values with more than 14 decimals are rounded; shorter scales are kept as they are.
    if (formattedBigDecimal.scale() > m_maxScale) {
      formattedBigDecimal = formattedBigDecimal.setScale(m_maxScale, BigDecimal.ROUND_HALF_UP);
    }
    return formattedBigDecimal;
  }

  /**
   * このオブジェクトを指定桁数で四捨五入した文字列にします。<br>
   *
   * @param  scale フォーマット桁数
   * 例えば、このオブジェクトが0.46586の数値で、scale=2の場合は
   * 文字列　"0.47"　のフォーマットとなる
   * @return フォーマットされた文字列
   */
public String roundString(int scale) {

  // The valid scale range is 0 to 15, one per m_roundFormat entry. Outside that range the value
  // falls back to the trimmed float string, which can lose precision.
  if (scale >= m_roundFormat.length || scale < 0) return toString(this.floatValue());

  return this.round(scale).toPlainString();
}

  /**
   * 値を指定桁数で四捨五入した文字列にします。<br>
   *
   * @param  value フォーマット対象
   * @param  scale フォーマット桁数
   * 例えば、valueが0.46586の数値で、scale=2の場合は
   * 文字列　"0.47"　に変換される
   * @return フォーマットされた文字列
   */
public static String roundString(float value, int scale) {

  // The catch covers NaN or infinity, which the HighCalculation constructor rejects with
  // NumberFormatException.
  if (scale >= m_roundFormat.length || scale < 0) return toString(value);

try {
  return (new HighCalculation(value)).roundString(scale);
}
catch (Exception ex) {
  return toString(value);
}
}

  /**
   * 値を指定桁数で四捨五入した文字列にします。<br>
   *
   * @param  value フォーマット対象
   * @param  scale フォーマット桁数
   * 例えば、valueが0.46586の数値で、scale=2の場合は
   * 文字列　"0.47"　に変換される
   * @return フォーマットされた文字列
   */
public static String roundString(double value, int scale) {

  if (scale >= m_roundFormat.length || scale < 0) return toString(value);

  try {
    return (new HighCalculation(value)).roundString(scale);
  }
  catch (Exception ex) {
    return toString(value);
  }
}


  /**
   * This is declared after the methods but initialised before the static block that puts it into
   * the format symbols.
   */
  public static final String INVALID_VALUE = "********";
  private static final DecimalFormatSymbols m_formatSymbols = new DecimalFormatSymbols();
 static {
   m_formatSymbols.setNaN(INVALID_VALUE);
   m_formatSymbols.setInfinity(INVALID_VALUE);
   m_decimalFormat.setDecimalFormatSymbols(m_formatSymbols);
   m_decimalFormatDouble.setDecimalFormatSymbols(m_formatSymbols);
  }
  /**
   * These constants are created only after INVALID_VALUE and the symbols are set, because static
   * initialisers run in order of appearance.
   */
  public static final HighCalculation HIGH_CALC_0 = new HighCalculation("0");
  public static final HighCalculation HIGH_CALC_1 = new HighCalculation("1");

  /**
   * The array must be initialised before the loop that follows, which depends on textual order.
   * Its length also sets the scale limit used by roundString.
   */
  private static final DecimalFormat[] m_roundFormat =  {
    new DecimalFormat("0"),
    new DecimalFormat("0.0"),
    new DecimalFormat("0.00"),
    new DecimalFormat("0.000"),
    new DecimalFormat("0.0000"),
    new DecimalFormat("0.00000"),
    new DecimalFormat("0.000000"),
    new DecimalFormat("0.0000000"),
    new DecimalFormat("0.00000000"),
    new DecimalFormat("0.000000000"),
    new DecimalFormat("0.0000000000"),
    new DecimalFormat("0.00000000000"),
    new DecimalFormat("0.000000000000"),
    new DecimalFormat("0.0000000000000"),
    new DecimalFormat("0.00000000000000"),
    new DecimalFormat("0.000000000000000"),
  };

  static {
    for (int i = 0; i < m_roundFormat.length; i++) {
      m_roundFormat[i].setDecimalFormatSymbols(m_formatSymbols);
    }
  }
}
