package com.selletor.BUILDAC.util.gui;

import com.selletor.BUILDAC.util.TRACE;

import javax.swing.JApplet;
import javax.swing.UIManager;

/**
 * WB_JApplet is a WB's original applet class extended JApplet
 * 
 ** <b>Directive to compile and test on a local node</b><br>
 ** <p>
 ** {@link #init() WB_JApplet.init ()} and {@link #stop() WB_JApplet.stop ()} 
 * must be implemented to use AppletCommunicationServer.<br>
 * </p>
 **  <br>
 ** <b>Flow chart of directory</b><br>
 ** 1.Copy jar file and class file to two dirs<br>
 ** myAurora\jar\web\  : Set dir to a class path.<br>
 ** myAurora\inf\graphics\ : Dir used for debug.<br>
 **<br>
 ** 2.myAurora\jar\web\xxxApplet.jar file and class file to myAurora\inf\graphics\
 **<br>
 ** 3.Make a html file to myAurora\inf\graphics\.
 **<br>
 ** 4.Copy Javadoc to myAurora\document\
 **<br>
 ** </p>
 **  <br>
 *
 **<br>
 * <b>Example</b>  <br>
 * <pre>
 * public class Appl010Applet extends WB_JApplet {
 *
 *     public Appl010Applet() {
 *     }
 *
 *     public void init() {
 *         super.init(); //---- Call when inheriting it from WB_JApplet! ----//
 *         setupAppletLook(); //---- Call when inheriting it from WB_JApplet! ----//
 *         //some processes
 *     }
 *
 *     public void stop() {
 *         //some processes
 *         super.stop(); //---- Call when inheriting it from WB_JApplet! ----//
 *     }
 *
 *     private void setupAppletLook() {
 *         SwingUtilities.invokeLater(new Runnable() {
 *             public void run() {
 *                 //some processes
 *             }
 *         });
 *     }
 * }
 * </pre> 
 *  <br>
 **  <br>
 */
public class WB_JApplet extends JApplet {
    /**
     * Runs when the class loads, so the first WB_JApplet loaded in a class loader opens the port
     * before any instance exists.
     */
    private static AppletCommunicationServer appletCommServer = null;

    static {
        appletCommServer = AppletCommunicationServer.getAppletCommunicationServer();
    }
    
    public WB_JApplet() {
        TRACE.println( "WB_JApplet.WB_JApplet "+getClassName());
        setBackground( WB_Color.BACKGROUND );
    }

    /**
     * A subclass overriding init must call super.init(). Otherwise the applet is never registered,
     * and getAppletContext cannot return its context.
     */
    public void init() {
        TRACE.println( "WB_JApplet.init       "+getClassName());

        super.init();

        appletCommServer.initApplet( this );
        
        setupFont();
    }
    
    public void start() {
        TRACE.println( "WB_JApplet.start      "+getClassName());

        super.start();
    }

    /**
     * Deregisters before the superclass stop. A subclass overriding stop must call super.stop(),
     * or the applet stays in the list.
     */
    public void stop() {
        TRACE.println( "WB_JApplet.stop       "+getClassName());

        appletCommServer.stopApplet( this );
        
        super.stop();
    }

    public void destroy() {
        TRACE.println( "WB_JApplet.destroy    "+getClassName());

        super.destroy();
    }

    /**
     * Includes the class loader so log lines tell apart the same class loaded by different
     * loaders.
     */
    private String getClassName() {
        Class cls  = this.getClass();
        ClassLoader cl  = cls.getClassLoader();
        return cls.getName()+"  classLoader="+cl;

    }

    /**
     * Changes the shared UIManager defaults. Every JButton and JLabel created afterwards gets the
     * cached bold 12 font, not only this applet's components.
     */
    private static synchronized void setupFont() {
        UIManager.put(
            "Button.font",
            WB_Font.getBoldFont( 12 ));
        UIManager.put(
            "Label.font",
            WB_Font.getBoldFont( 12 ));
    }
}
//end of class
