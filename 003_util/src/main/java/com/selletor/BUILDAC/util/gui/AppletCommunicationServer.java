/*
 * Runs a single background thread that accepts loopback connections on
 * DefineAppletCommunication.PORT. For each connection it reads one command line and opens the
 * named URL through the AppletContext of the first WB_JApplet in the registered list. Applets add
 * and remove themselves through initApplet and stopApplet, which share vecApplets with
 * getAppletContext under that list's own lock. The singleton is created on the first
 * getAppletCommunicationServer call, and its constructor binds the socket and starts the thread.
 * Each connection is closed after its command whether it succeeded or not, and errors are logged
 * so the loop keeps accepting.
 */
package com.selletor.BUILDAC.util.gui;

import java.applet.AppletContext;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * AppletCommunicationServer receives and executes the command sent to the PORT.
 */
class  AppletCommunicationServer {
    /**
     * Set once under the class lock, so repeated calls share one bound socket and one thread.
     */
    private static AppletCommunicationServer instance = null;
    private ServerSocket             serverSocket = null;

    private ServerThread             serverThread = null;
    private Vector                   vecApplets   = new Vector(30);

    private AppletCommunicationServer() {
        try {
            serverSocket = new ServerSocket(
                DefineAppletCommunication.PORT,
                DefineAppletCommunication.BACKLOG,
                InetAddress.getByName( "127.0.0.1" ) );

            // The thread goes into a new group under the parent of the caller's group, not into
            // the caller's group itself.
            ThreadGroup parent = Thread.currentThread().getThreadGroup().getParent();
            ThreadGroup threadGroup = new ThreadGroup(
                parent,
                "AppletCommunicationServer" );
            serverThread = new ServerThread(
                 this,
                 threadGroup,
                 "AppletCommunicationServer" );
            serverThread.start();
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }

    protected static AppletCommunicationServer getAppletCommunicationServer() {
        synchronized( AppletCommunicationServer.class ) {
            if( instance == null ) {
                instance = new AppletCommunicationServer();
            }
            return instance;
        }
    }
    
    /**
     * Appends the applet and logs the whole list. The same applet added twice appears twice, and
     * removeElement in stopApplet drops only the first match.
     */
    protected void initApplet( WB_JApplet applet ) {
        Log.addLog(
            3,
            "startApplet " + applet + "  " + applet.getClass().getName());

        synchronized( vecApplets ) {
            vecApplets.addElement( applet );
            dumpApplets();
        }
    }
    
    protected void stopApplet( WB_JApplet applet ) {
        Log.addLog(
            3,
            "stopApplet " + applet + "  " + applet.getClass().getName());

        synchronized( vecApplets ) {
            vecApplets.removeElement( applet );
            dumpApplets();
        }
    }
    
    private void dumpApplets() {
        Log.addLog(
            4,
            "dumpApplets" );

        for( Enumeration en = vecApplets.elements();
             en.hasMoreElements();
             ) {
            WB_JApplet applet = (WB_JApplet)en.nextElement();
            Log.addLog(
                4,
                "  " + applet);
        }
    }
    
    /**
     * Returns the context of the first applet in the list. When the list is empty, firstElement
     * throws NoSuchElementException, only a log entry is made, and null is returned.
     */
    protected AppletContext getAppletContext() {
        AppletContext context = null;
        synchronized( vecApplets ) {
            try {
                context = ((WB_JApplet)vecApplets.firstElement()).getAppletContext();
            } catch( NoSuchElementException e ) {
                Log.addLog(
                    3,
                    "getAppletContext: Applet list is null" );
            }
        }
        return context;
    }

    static class ServerThread extends Thread {
        private final AppletCommunicationServer server;

        ServerThread(
            final AppletCommunicationServer server,
            ThreadGroup threadGroup,
            String name ) {
            super(
                threadGroup,
                name );
            this.server     = server;
        }

        /**
         * Loops forever: each pass accepts one connection, handles one command and closes the
         * connection in finally.
         */
        public void run() {
            for( ;; ) {
                Socket accepted = null;
                InputStream in = null;
                BufferedReader reader = null;
                try {
                    Log.addLog(
                        4,
                        "accept waiting..." );

                    accepted = server.serverSocket.accept();
                    Log.addLog(
                        4,
                        "accepted" );

                    in = accepted.getInputStream();
                    reader = new BufferedReader(
                        new InputStreamReader(
                            in ) );
                
                    // Reads until a newline or the end of the stream. A connection that sends
                    // nothing yields null, whose startsWith throws NullPointerException, which the
                    // general catch logs.
                    String strCommand = reader.readLine();
                
                    // Testing SHOW_DOCUMENT first is sound because "showDocumentByTarget ..." does
                    // not start with "showDocument ": the character after showDocument is B, not a
                    // space.
                    if( strCommand.startsWith(
                        DefineAppletCommunication.SHOW_DOCUMENT )) {
                        // A null context from an empty applet list makes the showDocument call
                        // below throw, and the general catch logs it.
                        AppletContext appletContext = server.getAppletContext();
                        final String url = strCommand.substring(
                            DefineAppletCommunication.SHOW_DOCUMENT.length() );
                        Log.addLog(
                            4,
                            "showDocument "+url);
                        // new URL throws MalformedURLException, an IOException, for an unparsable
                        // URL; it is logged like the other failures.
                        appletContext.showDocument(
                            new URL( url ));
                    } else 
                    if( strCommand.startsWith(
                        DefineAppletCommunication.SHOW_DOCUMENT_BY_TARGET )) {
                        AppletContext appletContext = server.getAppletContext();
                        int off = strCommand.indexOf(
                            DefineAppletCommunication.TARGET );
                        final String url = strCommand.substring(
                            DefineAppletCommunication.SHOW_DOCUMENT_BY_TARGET.length(),
                            off );
                        final String target = strCommand.substring(
                            off + DefineAppletCommunication.TARGET.length() );
                        Log.addLog(
                            4,
                            "showDocumentByTarget "+
                            url + "  " +
                            DefineAppletCommunication.TARGET+target);
                        appletContext.showDocument(
                            new URL( url ),
                            target);
                    } else {
                        Log.addLog(
                            3,
                            "Unknwon command: " + strCommand );
                    }
                } catch( IOException e ) {
                    Log.addLog(
                        3,
                        e );
                } catch( Exception e ) {
                    Log.addLog(
                        3,
                        e );
                } finally {
                    // Closes the reader, the stream and the socket separately, each in its own
                    // try, so one failing close does not stop the rest.
                    if( reader != null ) {
                        try {
                            reader.close();
                        } catch( IOException e ) {
                        } finally {
                            reader = null;
                        }
                    }
                    if( in != null ) {
                        try {
                            in.close();
                        } catch( IOException e ) {
                        } finally {
                            in = null;
                        }
                    }
                    if( accepted != null ) {
                        try {
                            accepted.shutdownInput();
                        } catch( IOException e ) {
                        }
                        try {
                            accepted.shutdownOutput();
                        } catch( IOException e ) {
                        }
                        try {
                            accepted.close();
                        } catch( IOException e ) {
                        } finally {
                            accepted = null;
                        }
                    }
                }
            }
        }
    } /* end of class ServerThread */
}
//end of class
