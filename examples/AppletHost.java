import com.selletor.BUILDAC.util.WinUtil;
import com.selletor.BUILDAC.util.gui.WB_JApplet;
import com.selletor.BUILDAC.util.gui.WB_JLabel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * The browser's part for one WB_JApplet, which no browser plays here: a window holds the applet,
 * and its AppletStub/AppletContext prints each document it is asked to show. WB_JApplet.init()
 * registers the applet with AppletCommunicationServer (127.0.0.1:56004), so
 * AppletCommunicationClient's showDocument ends up here. Needs a display; Ctrl-C stops it.
 *
 *   java -cp target/classes examples/AppletHost.java
 */
@SuppressWarnings("removal")
public class AppletHost {

    public static class DemoApplet extends WB_JApplet {
        public void init() {
            super.init();
            getContentPane().add(new WB_JLabel("  AppletHost: waiting for showDocument  "));
        }
    }

    public static void main(String[] args) {
        if (GraphicsEnvironment.isHeadless()) {
            // The applet server would start and keep this JVM alive with no applet to show.
            System.err.println("AppletHost needs a display, e.g.: Xvfb :98 & export DISPLAY=:98");
            System.exit(1);
        }
        // One object is both the stub and the context; showDocument prints its URL (and target).
        Object host = Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
            new Class[] { AppletStub.class, AppletContext.class }, (proxy, m, a) -> {
                switch (m.getName()) {
                case "showDocument": System.out.println("showDocument " + Arrays.toString(a)); return null;
                // The stub's context is the proxy itself.
                case "getAppletContext": return proxy;
                case "isActive": return Boolean.TRUE;
                // hashCode and equals come here too; a null would fail when unboxed to int or
                // boolean.
                case "hashCode": return 0;
                case "equals": return proxy == a[0];
                case "toString": return "AppletHost";
                // Other calls get null, which fits object results such as getParameter.
                default: return null;
                }
            });
        DemoApplet applet = new DemoApplet();
        // Set before init, so the context is in place once registration lets showDocument calls
        // in.
        applet.setStub((AppletStub) host);
        applet.init();
        applet.start();

        JFrame frame = new JFrame("AppletHost");
        // Closing the window ends the JVM, which the applet server would keep running.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.pack();
        // Called after pack, so the size to centre is known.
        WinUtil.setLocationAtCenter(frame);
        frame.setVisible(true);
        System.out.println("AppletHost: DemoApplet registered, waiting for AppletCommunicationClient");
    }
}
