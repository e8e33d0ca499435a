/*
 * Maps restart-reason codes to display text read once from a two-column CSV definition under the
 * home directory. Codes the file leaves out fall back to the BACnet library's tag name. The single
 * instance is built on the first getInstance call, and the table is filled only in the
 * constructor, so later lookups only read it.
 */
package com.selletor.BUILDAC.bacnet.FileManager.defs;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.CSVTokenizer;
import com.selletor.bacnet.basepdu.BACnetRestartReason;

import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
 * 再起動要因の定義。
 * &lt;home&gt;/inf/RestartReason.def (要因コード,文字列) から読み込みます。
 */
public class RestartReason {

    /**
     * Null until the first getInstance call, which creates it under the class lock.
     */
    private static RestartReason instance = null;

    /** 要因コード → 文字列 */
    private Hashtable table = new Hashtable();

    private RestartReason() {
        String file = BuildacUtil.getHomeDirectory() + "/inf/RestartReason.def";
        CSVReader reader = new CSVReader();
        // A missing file leaves the table empty, so getString falls back to the tag string for
        // every code.
        try {
            reader.load(file);
        } catch (FileNotFoundException e) {
            System.out.println("RestartReason: " + e.toString());
            return;
        }
        CSVTokenizer tok;
        while ((tok = reader.readLine()) != null) {
            try {
                // A row whose first column is not an integer, or that fails while being read, is
                // logged and skipped, and loading goes on with the next row. If a code appears
                // twice, the later row replaces the earlier one in the table.
                Integer code = Integer.valueOf(tok.nextToken().trim());
                table.put(code, tok.nextToken());
            } catch (Exception e) {
                System.out.println("RestartReason: Bad format : " + reader.getLastLine());
            }
        }
        reader.close();
    }

    /**
     * インスタンスを取得します。
     * @return 再起動要因の定義
     */
    public static synchronized RestartReason getInstance() {
        if (instance == null) {
            instance = new RestartReason();
        }
        return instance;
    }

    /**
     * 要因コードの文字列を取得します。定義が無い場合はBACnetのタグ文字列を返します。
     * @param code 要因コード
     * @return 文字列
     */
    public String getString(int code) {
        // For example, code 3 with no row in the file returns BACnetRestartReason.tagString(3).
        String s = (String) table.get(new Integer(code));
        return s != null ? s : BACnetRestartReason.tagString(code);
    }
}
