/*
 * Keeps one process-wide property set, read from a file in the home properties directory and
 * shared through getInstance.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.I18nProperties;

import java.io.FileNotFoundException;
import java.io.IOException;

public class BuildacProperty extends I18nProperties {

    /** シングルトン用のインスタンスを保持する変数 */
    private static BuildacProperty instance = null;
    
    private BuildacProperty() {
        loadProperties("BuildacCommon.properties");
    }
    
    /**
     * 引数の文字列で指定されたファイルからプロパティを読み込む
     * @param fname
     */
    private BuildacProperty(String fname) {
        loadProperties(fname);
    }
    
    /**
     * A missing file and other I/O errors are only logged, so construction does not fail on them.
     */
    private void loadProperties (String fname) {
        String path = BuildacUtil.getHomeDirectory() + "/properties/" + fname;        
        try {
            super.load(path);
        } catch (FileNotFoundException fe) {
            Log.addLog(4, "File Not Found. " + path);
        } catch (IOException e) {
            Log.addLog(1, "IO Error. " + path);
        }
    }
    
    /**
     * <p>プロパティ管理のインスタンスへの参照を返す。</p>
     */
    public static BuildacProperty getInstance() {
        synchronized (BuildacProperty.class) {
            // The class lock lets the first caller create the only instance; later calls skip
            // construction.
            if (instance == null) {
                instance = new BuildacProperty();
            }
        }
        
        return instance;
    }
    
    /**
     * <p>引数の文字列で指定されたファイルからプロパティを読み込み管理のインスタンスへの参照を返す。</p>
     * @param fname
     */
    public static BuildacProperty getInstance(String fname) {
        synchronized (BuildacProperty.class) {
            // The file name matters only on the first call of either getInstance. After
            // getInstance() has run, getInstance("x.properties") returns the
            // BuildacCommon.properties instance without reading x.properties.
            if (instance == null) {
                instance = new BuildacProperty(fname);
            }
        }
        
        return instance;
    }
}
