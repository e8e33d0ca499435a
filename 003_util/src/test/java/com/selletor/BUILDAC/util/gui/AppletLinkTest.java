package com.selletor.BUILDAC.util.gui;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The applet API is deprecated for removal.
 */
@SuppressWarnings("removal")
public class AppletLinkTest {

    /** What the applet's context was asked to show. */
    static final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();

    /** The applet; its context, which a browser would give through the stub, records showDocument. */
    public static class TestApplet extends WB_JApplet {
        /**
         * No stub is set, so the context comes from here; the proxy records every call by method
         * name and arguments.
         */
        public AppletContext getAppletContext() {
            return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { AppletContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        shown.add(m.getName() + " " + Arrays.toString(a));
                        // null fits showDocument, which returns nothing.
                        return null;
                    }
                });
        }

        public String toString() {
            return "TestApplet";
        }
    }

    /**
     * JApplet's constructor throws HeadlessException in this headless JVM, so the applet is made
     * without constructors (WB_JApplet's own only traces and sets the background).
     */
    private static TestApplet newApplet() throws Exception {
        // allocateInstance makes the object with every field at its default and runs no
        // constructor; Unsafe is reached by reflection.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (TestApplet) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), TestApplet.class);
    }

    /**
     * An applet that init() registered with AppletCommunicationServer (started when WB_JApplet is
     * loaded, on 127.0.0.1 at DefineAppletCommunication.PORT) shows what the client sends, with or
     * without a target.
     */
    @Test
    public void clientMakesTheAppletShowADocument() throws Exception {
        TestApplet applet = newApplet();
        // init registers the applet with the server.
        applet.init();
        try {
            AppletCommunicationClient.showDocument("http://host.example/BUILDAC/inf/graphics/graphics001.html", "AutoDisp1");
            // poll gives null after 10 seconds, so a lost message fails the assertion instead of
            // hanging.
            assertEquals("showDocument [http://host.example/BUILDAC/inf/graphics/graphics001.html, AutoDisp1]",
                shown.poll(10, TimeUnit.SECONDS));
            // The one-argument form sends no target, so only the URL is recorded.
            AppletCommunicationClient.showDocument("http://host.example/a.html");
            assertEquals("showDocument [http://host.example/a.html]", shown.poll(10, TimeUnit.SECONDS));
        } finally {
            // Runs even when an assertion fails.
            applet.stop();
        }
    }
}
