/*
 * Builds a two-way lookup between integer constants and their names from a two-column CSV, so
 * get(int) turns a code into a label and get(String) turns a label back into a code. Both load and
 * searchAndLoad fill a CSVReader and pass it to _load, which fills the two maps row by row. The
 * first column may be a number or, when a constant class is given, the name of a public int field
 * on that class. After the CSV is read, each public static final field of that class whose value
 * has no label is added under its tagString result or its field name.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.TRACE;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashMap;

/**
 * 定数の、数値=>String 、String=>数値 への変換テーブル
 *
 */
public class BidirSearchTable_IntString {
    
    /** 数値から文字列への変換テーブル */
    private HashMap mapInt2Str;
    /** 文字列から数値への変換テーブル */
    private HashMap mapStr2Int;
    
    /**
     * The default capacity of 11 and load factor of 0.75 apply to both maps.
     */
    public BidirSearchTable_IntString() {
        this(11);
    }

    public BidirSearchTable_IntString(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    public BidirSearchTable_IntString(int initialCapacity, float loadFactor) {
        mapInt2Str = new HashMap(initialCapacity, loadFactor);
        mapStr2Int = new HashMap(initialCapacity, loadFactor);
    }
    
    /**
     * <p>変換マップの定義ファイルを読み込みます。</p>
     * @param fileName 変換マップの定義が書かれたCSV形式のファイル名
     * @throws IOException
     */
    public void load(String fileName)
                throws IOException {
        // Without a constant class, every first column must parse as an integer; any other row is
        // logged and skipped.
        load(null, fileName);
    }

    /**
     * <p>変換マップの定義ファイルを読み込みます。</p>
     * @param tableClass 定数の定義されたクラス
     * @param fileName 変換マップの定義が書かれたCSV形式のファイル名
     * @throws IOException
     */
    public void load(Class tableClass, String fileName)
                throws IOException {
        // If CSVReader.load throws, _load is never reached and the maps stay unchanged.
        CSVReader reader = new CSVReader();
        reader.load(fileName);
        _load(reader, tableClass, fileName);
    }

    /**
     * 指定された名前のファイルをクラスローダーから検索してloadします。<br>
     * 見つからない場合はファイルシステムの同名のファイル
     * ($HOME/properties下に配置)をloadします。検索順は次の通りです。
     *   1. クラスローダー上の xxxx
     *   2. クラスローダー上の xxxx.default
     *   3. $HOME/properties/xxxx
     *   4. $HOME/properties/xxxx.default
     * 
     * @param  tableClass 定数の定義されたクラス
     * @param  fileName 該当ファイル名
     * @throws IOException
     */
    public void searchAndLoad(Class tableClass, String fileName)
                throws IOException {
        CSVReader reader = new CSVReader();
        String loadedSource;
        try {
            // このクラスのクラスローダーを取得
            ClassLoader sysCL = this.getClass().getClassLoader();
            // URLを取得
            URL url = sysCL.getResource(fileName);
            // Lookup order is the classpath name, then the classpath name plus .default, then the
            // home properties directory with the same two names. Any IOException here, including
            // the FileNotFoundException below, switches to the file-system branch.
            if (url != null) {
                reader.load(url);
                loadedSource = url.toString();
                TRACE.println(loadedSource + "を読み込みました");
            }
            else {
                url = sysCL.getResource(fileName + ".default");
                if (url == null) {
                    throw new FileNotFoundException();
                }
                reader.load(url);
                loadedSource = url.toString();
                TRACE.println(loadedSource + "を読み込みました");
            }
        } catch (IOException ioe) {
            // If the plain file also fails, the .default file is tried, and its IOException, if
            // any, propagates to the caller.
            try {
                // 普通にファイルからロードを試みる
                loadedSource = BuildacUtil.getHomeDirectory() + "/properties/" + fileName;
                reader.load(loadedSource);
                TRACE.println(loadedSource + "を読み込みました");
            } catch (IOException ioe2) {
                // デフォルトでファイルからロードを試みる
                loadedSource = BuildacUtil.getHomeDirectory() + "/properties/" + fileName + ".default";
                reader.load(loadedSource);
                TRACE.println(loadedSource + "を読み込みました");
            }
        }
        // loadedSource names whichever source was actually read, so error messages from _load
        // point at it.
        _load(reader, tableClass, loadedSource);
    }

    /**
     * <p>読み込み済みのCSVから変換マップを作成します。</p>
     * @param reader 読み込み済みのCSVリーダー
     * @param tableClass 定数の定義されたクラス
     * @param load_name 読み込み元の名前（エラー出力用）
     */
    private void _load(CSVReader reader, Class tableClass, String load_name) {
        String[] columns;
        // Rows are processed in file order. A bad row is logged with its raw text and skipped, so
        // one error does not abort the load.
        while ((columns = reader.readLineStringArray()) != null) {
            
            // CSVは２カラムで１セット
            if (columns.length != 2) {
                TRACE.println("ERROR: [" + load_name + "] カラム数が不正です" + "  " + reader.getLastLine());
                continue;
            }
            
            try {

                Integer iKey = null;
                try {
                    // A numeric first column wins. Only text that fails to parse is looked up as a
                    // field name; for example, OFF resolves to the static int value of the public
                    // field OFF on tableClass.
                    iKey = Integer.valueOf(columns[0]);
                } catch (Exception e) {
                    if (tableClass != null) {
                        try {
                            Field field = tableClass.getField(columns[0]);
                            iKey = new Integer(field.getInt(null)); // staticフィールドなので引数はnull
                        } catch (Exception rflex) {
                            // 定数が見つからない場合
                            throw new Exception(
                                columns[0] + "が見つかりませんでした。(BACnetコアが古い恐れ有り)");
                        }
                    }
                }
                // iKey is null here only when the first column is not numeric and no constant
                // class was given.
                if (iKey == null) {
                    throw new Exception("１カラム目が不正です");
                }
                
                String name = columns[1];
                // The first entry wins in each direction. Rows 1,A then 1,B give get(1) = A,
                // get("A") = 1 and get("B") = 1, while rows 1,A then 2,A leave get("A") = 1.
                if (mapInt2Str.get(iKey) == null) {
                    mapInt2Str.put(iKey, name);
                }
                if (mapStr2Int.get(name) == null) {
                    mapStr2Int.put(name, iKey);
                }
            } catch (Exception e) {
                TRACE.println("ERROR: [" + load_name + "] " + e.getMessage() + "  " + reader.getLastLine());
            }
        }
        // The reader is closed after all rows, so the constant check below works only on the maps.
        reader.close();
        
        // 定数クラスが指定されている場合は、全定数が登録済みかチェックする
        if (tableClass != null) {
            // Only fields declared on tableClass itself are checked, whereas getField above also
            // resolves inherited public fields.
            Field[] fields = tableClass.getDeclaredFields();

            for (int i=0; i<fields.length; i++) {
                try {
                    int mod = fields[i].getModifiers();
                    // public static final な定数であるか？
                    if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
                        Integer iKey = new Integer(fields[i].getInt(null)); // staticフィールドなので引数はnull
						// A constant counts as covered when its value has any label, so two
						// constants with the same value need only one CSV row.
						if (mapInt2Str.get(iKey) == null) {
                            TRACE.println("ERROR: [" + load_name + "] " + fields[i].getName() + " Not Defined.");
                            // キーに対する文字列がマップに登録されていない
                            // Class型に"public static String tagString(int iKey)"というメソッドがあればそれを利用する
                            String name = fields[i].getName();
                            // The label defaults to the field name and is replaced by
                            // tagString(iKey) only when that method exists, is static and returns
                            // String.
                            try {
                                Method method = tableClass.getMethod("tagString", new Class[]{Integer.TYPE});
                                if (method.getReturnType().equals(String.class) && Modifier.isStatic(method.getModifiers())) {
                                    name = (String)method.invoke(null, new Object[]{iKey});
                                }
                                else {
                                    TRACE.println(tableClass.getName() + "には、static String tagString(int)メソッドがありませんでした");
                                }
                            } catch (NoSuchMethodException nsme) {
                                TRACE.println(tableClass.getName() + "にはtagString(int)メソッドがありませんでした");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            if (mapInt2Str.get(iKey) == null) {
                                mapInt2Str.put(iKey, name);
                            }
                            else {
                                name = fields[i].getName();
                                mapInt2Str.put(iKey, name);
                            }
                            // The reverse entry is added only if the name is still free, so a
                            // label already used by a CSV row keeps its original number.
                            if (mapStr2Int.get(name) == null) {
                                mapStr2Int.put(name, iKey);
                            }
                        }
                    }
                    else {
                        // Non-constant fields are only logged, with their modifier bits.
                        TRACE.println(fields[i] + "  " + fields[i].getModifiers());
                    }
                } catch (Exception e) {
                    // このフィールドを使用したキーは無視する
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * <p>mapInt2Strマップから指定されたキーの文字列を取得します。</p>
     */
    public String get(int key) {
        return get(new Integer(key));
    }
    
    /**
     * <p>mapInt2Strマップから指定されたキーの文字列を取得します。</p>
     * @param key
     * @return 該当する文字列
     */
    public String get(Integer key) {
        if (key == null) {
            return null;
        }
        // Returns null for codes absent from the table.
        return (String)mapInt2Str.get(key);
    }
    
    /**
     * <p>mapStr2Intマップから指定されたキーの整数値を取得します。</p>
     * <p>ただし、keyが(12345)などの様に()で囲われていて無変換で見つからなかった場合は、
     * ()を除外して数値として変換されます。</p>
     * @param key 変換元の文字列
     * @return 該当する整数値
     */
    public Integer get(String key) {
        if (key == null) {
            return null;
        }
        
        // An exact label match is tried first, so a label that itself looks like (5) maps to its
        // stored number.
        Integer val = (Integer)mapStr2Int.get(key);
        if (val != null) {
            return val;
        }
        
        // This is the fallback for unnamed codes. (12345) returns 12345 even if 12345 is not in
        // the table, () returns null, and (abc) returns null after the NumberFormatException is
        // ignored.
        if (key.startsWith("(") && key.endsWith(")")) {
            try {
                String temp = key.substring(1, key.length()-1);
                if (temp != null && temp.length() > 0) {
                    val = Integer.valueOf(temp);
                }
            } catch (NumberFormatException nfe) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return val;
    }
}
