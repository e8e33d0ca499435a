/*
 * Sends one text command per connection to a listener on the loopback address at
 * DefineAppletCommunication.PORT, which AppletCommunicationServer reads and turns into an applet
 * showDocument call. The two showDocument methods only build the command string from the shared
 * prefixes and hand it to send. send opens a socket, writes the bytes, flushes and closes. A
 * failure to connect is logged and rethrown to the caller, while a failure after connecting is
 * logged and the streams are closed. main sends a single targeted command, using the first
 * argument or a built-in URL, and then exits.
 */
package com.selletor.BUILDAC.util.gui;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * AppletCommunicationClient sends commands to the AppletCommunicationServer
 */
public class AppletCommunicationClient {
    /**
     * Send command.
     *
     *@param command command
     */
    public static void send( String command ) throws IOException {
        // Declared outside the try blocks and nulled after each close, so the error path closes
        // only what is still open.
        java.net.Socket            socket = null;
        java.io.OutputStream       out    = null;
        java.io.BufferedOutputStream       bout    = null;

        try {
            Log.addLog(
                5,
                "socket open..." );
            socket = new java.net.Socket(
                "127.0.0.1",
                DefineAppletCommunication.PORT);
            Log.addLog(
                5,
                "socket opened" );
        }
        catch( java.io.IOException e ) {
            Log.addLog(
                5,
                e );
            throw e;
        }
        try {
            System.out.println(
                "socket opened" );
            // Linger of 2 seconds makes close block for up to that long while unsent bytes are
            // delivered.
            socket.setSoLinger(
                true, 2);

            System.out.println( "send "+command );

            Log.addLog(
                4,
                command );
            out = socket.getOutputStream();
            bout = new java.io.BufferedOutputStream( out );

            // No line terminator is written; the server's readLine returns the text once this side
            // closes the stream. getBytes uses the platform default charset.
            bout.write(
                command.getBytes() );
            bout.flush();
            System.out.println( "send is done" );

            bout.close();
            bout = null;

            out.close();
            out = null;

            socket.close();
            socket = null;
        }
        catch( java.io.IOException e ) {
            Log.addLog(
                3,
                "socket error" );
            Log.addLog(
                3,
                e );
            if( bout != null ) {
                try {
                    bout.close();
                } catch( java.io.IOException ie ) {
                } finally {
                    bout = null;
                }
            }
            if( out != null ) {
                try {
                    out.close();
                } catch( java.io.IOException ie ) {
                } finally {
                    out = null;
                }
            }
            // These calls can themselves throw IOException, which then propagates out of send.
            if( socket != null ) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
            }
        }
    }

    /**
     * Command to display Applet. 
     *
     *@param url URLname
     *@param target target applet
     */
    public static void showDocument( String url, String target ) throws IOException {
        send(
            DefineAppletCommunication.SHOW_DOCUMENT_BY_TARGET
            + url
            + DefineAppletCommunication.TARGET
            + target );
    }
    
    /**
     * Command to display Applet. 
     *
     *@param url URLname
     */
    public static void showDocument( String url ) throws IOException {
        send(
            DefineAppletCommunication.SHOW_DOCUMENT
            + url );
    }

    /**
     * main test
     */
    public static void main( String[] args ) {
        if( args.length == 0 ) {
            try {
                showDocument(
                    "http://host.example/BUILDAC/inf/graphics/graphics001.html",
                    "AutoDisp1" );
            } catch( IOException e ) {
                e.printStackTrace();
            }
        } else {
            try {
                showDocument(
                    args[0],
                    "AutoDisp2" );
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }    
}
//end of class
