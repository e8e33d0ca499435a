/*
 * Command-line dump tool: main passes the arguments to the constructor, which reads an optional -t
 * flag and calls load for each file name. load deserializes one object per file and view
 * dispatches on the exact class name. A Hashtable, Vector or HashMap has each of its values passed
 * to viewDetail, a WB_Viewable object prints itself, and any other object is printed with
 * toString. -t only changes how viewDetail treats the elements inside collections.
 */
package com.selletor.BUILDAC.util;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.object.BACnetObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * デバッグ用に作成したオブジェクトをファイルに格納したものを読み込んで内容を表示する
 * ユーティリティです。
 * <p>指定したファイルの一覧をそれぞれ読み込んで内容を表示します。</p>
 */
public final class WB_Viewer {
    
    /**
     * インスタンス変数
     */
    private boolean bToString = false;

    /**
     * コンストラクタ
     */
    private WB_Viewer() {
    }

    /**
     * コンストラクタ
     */
    private WB_Viewer(String[] args) {
        // "-t" があればその次から、なければ先頭からファイル名として扱う
        int start = 0;
        // Only the first "-t" counts, and arguments before it are ignored: {"a","-t","b"} sets
        // bToString and loads only "b".
        for(int i = 0; i < args.length; i++) {
            if(args[i].equals("-t")) {
                bToString = true;
                start = i + 1;
                break;
            }
        }
        // This is true only when "-t" is the last argument, since main never passes an empty
        // array.
        if(start == args.length) {
            usage();
            return;
        }

        // 残っているファイルの内容を表示する
        for(; start < args.length; start++) {
            load(args[start]);
        }
    }

    /**
     * 指定したファイルを読み込んで内容を表示する
     * @param fileName
     */
    private void load(String fileName) {
        println("#");
        println("# ファイル名：" + fileName);
        println("#");
        FileInputStream file = null;
        ObjectInputStream obs = null;
        try {
            file = new FileInputStream(fileName);
            obs = new ObjectInputStream(file);
            // Only the first serialized object in each file is read and shown.
            view(obs.readObject());
            // Each stream is set to null after closing so the finally block does not close it
            // again.
            obs.close();
            obs = null;
            file.close();
            file = null;
        }catch(FileNotFoundException e) {
            println("# ファイルが見つかりませんでした");
        }catch(InvalidClassException e) {
            println("# InvalidClassExceptionが発生しました");
            println("#  " + e.getMessage());
        }catch(IOException e) {
            println("# 入出力エラーが発生しました");
            println(e);
        }catch(ClassNotFoundException e) {
            println("# ClassNotFoundExceptionが発生しました");
            println(e);
        }finally {
            if (obs != null) {
                try { obs.close(); } catch (IOException e) {}
            }
            if (file != null) {
                try { file.close(); } catch (IOException e) {}
            }
        }
        println("");
    }

    /**
     * 与えられたインスタンスを表示する
     * @param obj
     */
    private void view(Object obj) {
        // Matching is by exact class name, so subclasses of these collections fall through to the
        // later branches. A top-level WB_Viewable object prints itself even with -t.
        String className = obj.getClass().getName();
        println("# className=" + className);
        println("");
        // 自前でダンプ処理をするための変換処理を入れる
        if(className.equals("java.util.Hashtable")) {
            view_Hashtable((Hashtable)obj);
        }else if(className.equals("java.util.Vector")) {
            view_Vector((Vector)obj);
        }else if(className.equals("java.util.HashMap")) {
            view_HashMap((HashMap)obj);
        }else if(obj instanceof WB_Viewable) {
            ((WB_Viewable)obj).print(System.out);
            println("");
        }else {
            println("# 不明なクラスです");
            println(obj.toString());
        }
    }

    /**
     * Hashtableクラスのインスタンスを表示するのに使用します。
     * @param table
     */
    private void view_Hashtable(Hashtable table) {
        // Only the values are shown; keys are not printed.
        view_Enumeration(table.elements());
    }

    /**
     * Vectorクラスのインスタンスを表示するのに使用します。
     * @param vector
     */
    private void view_Vector(Vector vector) {
        view_Enumeration(vector.elements());
    }

    /**
     * Enumerationクラスを表示するのに使用します。
     * @param enu
     */
    private void view_Enumeration(Enumeration enu) {
        while(enu.hasMoreElements()) {
            viewDetail(enu.nextElement());
        }
    }

    /**
     * 与えられたHashMapの内容を表示するメソッド。
     * @param map
     */
    private void view_HashMap(HashMap map) {
        // Walks the entries, but view_Iterator prints only each entry's value.
        Iterator i = map.entrySet().iterator();
        view_Iterator(i);
    }

    /**
     * 与えられたIteratorが指す要素をすべて表示するメソッド。
     * @param i
     */
    private void view_Iterator(Iterator i) {
        while(i.hasNext()) {
            Map.Entry  entry = (Map.Entry)i.next();
            viewDetail(entry.getValue());
        }
    }

    /**
     * 実際にダンプするためのメソッド。
     * @param obj
     */
    private void viewDetail(Object obj) {
        // With -t, a WB_Viewable element is printed through the ASN1Encodable or BACnetObject
        // branch if it is one of those, otherwise with its toString.
        if( !bToString && (obj instanceof WB_Viewable)) {
            ((WB_Viewable)obj).print(System.out);
            println("");
        }else if(obj instanceof ASN1Encodable){
            ((ASN1Encodable)obj).print(System.out, "");
        }else if(obj instanceof BACnetObject){
            ((BACnetObject)obj).print(System.out, "");
        }else {
            println("# "+ obj.getClass().getName());
            println(obj.toString());
            println("");
        }
    }

    /**
     * 相当なモジュールへ文字列を出力する
     * @param str
     */
    private static void println(String str) {
        System.out.println(str);
    }

    /**
     * 例外のスタックトレースを出力する
     * @param throwable
     */
    private static void println(Throwable throwable) {
        // Stack traces go to standard output along with the rest of the dump.
        throwable.printStackTrace(System.out);
    }

    /**
     * デバッグ用ユーティリティの使用方法を出力するメソッド
     */
    private static void usage() {
        println("Usage: WB_Viewer [-t] filename...");
        println("");
    }

    /**
     * デバッグ用ユーティリティの始まり
     * @param args
     */
    public static void main(String[] args) {
        if(args.length > 0) {
            new WB_Viewer(args);
        }else {
            usage();
        }
        // Exits with status 0 even when a file could not be read.
        System.exit(0);
    }

} // end of WB_Viewer
