// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.drivers.UDPDriver;
import com.selletor.bacnet.util.LogManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** One listening UDP socket and its receiving thread. */
final class UDPPort implements Runnable {
    /** The largest UDP payload over IPv4. */
    static final int MAX_DATAGRAM = 65507;

    private final BACnetManager manager;
    private final DatagramSocket socket;
    private final BACnetIPAddress local;
    private final Thread thread;

    UDPPort(BACnetManager manager, InetAddress host, int port) throws IOException {
        this.manager = manager;
        DatagramSocket s = new DatagramSocket(null);
        try {
            s.setReuseAddress(false);
            if (UDPDriver.UDP_RECEIVE_BUFFER_SIZE > 0) {
                s.setReceiveBufferSize(UDPDriver.UDP_RECEIVE_BUFFER_SIZE);
            }
            if (UDPDriver.UDP_SEND_BUFFER_SIZE > 0) {
                s.setSendBufferSize(UDPDriver.UDP_SEND_BUFFER_SIZE);
            }
            s.bind(new InetSocketAddress(host, port));
        } catch (IOException e) {
            s.close();
            throw e;
        }
        socket = s;
        local = new BACnetIPAddress(host, port);
        thread = new BACnetThread(this, "BACnet UDP " + local);
        thread.start();
    }

    BACnetIPAddress getLocalAddress() {
        return local;
    }

    void send(byte[] data, BACnetIPAddress to) throws IOException {
        socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(to.inet_addr, to.port)));
    }

    /** Closes the socket and waits a moment for the receiving thread to end. */
    void close() {
        socket.close();
        if (thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void run() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    LogManager.exceptions(3, e);
                }
                continue;
            }
            Message m;
            try {
                m = Message.fromBytes(p.getData(), p.getLength());
            } catch (Exception e) {
                LogManager.exceptions(3, e);
                continue;
            }
            manager.received(this, new BACnetIPAddress(p.getAddress(), p.getPort()), m);
        }
    }
}
