/*
 * Computes a top-left point that centres a child component over its parent, or over the screen
 * when there is no parent. The point is then clamped so the child stays on screen and above a
 * 30-pixel bottom strip, and setLocationAtCenter moves the child there.
 */
package com.selletor.BUILDAC.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Windowユーティリティクラスです。
 * <p>画面の(中心|位置)を取得します。</p>
 */
public abstract class WinUtil {
    
    /**
     * 指定したWindow(Component)を親(なければ画面)の中心の位置に表示するためのユーティリティメソッド。
     * @param parent
     * @param child
     * @return Point
     */
    public static Point getLocationAtCenter(Component parent, Component child) {

        /*
         *  デフォルトツールキットからディスプレイサイズを取得
         */
        Dimension size = null;
        Dimension dispSize = null;
        try {
            Toolkit tk = Toolkit.getDefaultToolkit();
            dispSize = tk.getScreenSize();
        }catch(Exception e) {
            e.printStackTrace();
            TRACE.println("ディスプレイサイズの取得失敗: " + e.toString());
            // getScreenSize can throw, for example HeadlessException without a display, so a
            // 1280x1024 screen is assumed instead.
            dispSize = new Dimension(1280, 1024);
        }

        Point loc = null;
        if(parent != null) {
            loc = parent.getLocation();
            size = parent.getSize();
        }else {
            loc = new Point(0, 0);
            size = dispSize;
        }
        
        /*
         * 戻り値の算出
         */
        Point ret = new Point();
        // Example with no parent on a 1280x1024 screen and a 400x300 child: the centre is (640,
        // 512), which gives x 440 and y 362.
        ret.x = loc.x + (size.width / 2);
        ret.y = loc.y + (size.height / 2);

        // return child's location
        size = child.getSize();
        int x = ret.x - (size.width / 2);
        int y = ret.y - (size.height / 2);
        // The left and top clamps run before the right and bottom ones, so a child wider than the
        // screen ends up with a negative x.
        if(x < 0) {
          x = 0;
        }
        if(y < 0) {
          y = 0;
        }
        if((x + size.width) > dispSize.width) {
            x = dispSize.width - size.width;
        }
        // Keeps 30 pixels free at the bottom: on a 1024-pixel-high screen, a 300-pixel child at y
        // 800 moves to 694.
        int btmTaskBar = 30;
        if((y + size.height) > dispSize.height - btmTaskBar) {
            y = dispSize.height - btmTaskBar - size.height;
        }
        return new Point(x, y);
    } // end of getLocationAtCenter(Component parent, Component child)
    
    
    /**
     * ディスプレイ中心の位置取得
     * @param child
     * @return Point
     */
    public static Point getLocationAtCenter(Component child) {
        return getLocationAtCenter(null, child);
    }
    
    
    /**
     * 親の中心への移動
     * @param parent
     * @param child
     */
    public static void setLocationAtCenter(Component parent, Component child) {
        Point point = getLocationAtCenter(parent, child);
        child.setLocation(point.x, point.y);
    }
    
    
    /**
     * ディスプレイ中心への移動
     * @param child
     */
    public static void setLocationAtCenter(Component child) {
        setLocationAtCenter(null, child);
    }
    
} // end of WinUtil
