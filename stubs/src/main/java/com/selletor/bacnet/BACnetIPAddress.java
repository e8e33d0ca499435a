// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.basepdu.BACnetAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** An IPv4 address and UDP port. */
public class BACnetIPAddress extends Address {
    private static final int DEFAULT_PORT = 0xBAC0;

    public InetAddress inet_addr;
    public int port;

    public BACnetIPAddress(String host) throws UnknownHostException {
        this(host, DEFAULT_PORT);
    }

    public BACnetIPAddress(String host, int port) throws UnknownHostException {
        this(InetAddress.getByName(host), port);
    }

    BACnetIPAddress(InetAddress inet, int port) {
        this.inet_addr = inet;
        this.port = port;
    }

    public static int getDefaultPort() {
        return DEFAULT_PORT;
    }

    public BACnetAddress toBACnetAddress() {
        byte[] ip = inet_addr.getAddress();
        if (ip.length != 4) {
            throw new BACnetException("not an IPv4 address: " + inet_addr);
        }
        byte[] mac = new byte[] {ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port};
        return new BACnetAddress(0, mac);
    }

    public boolean equals(Object o) {
        if (!(o instanceof BACnetIPAddress)) {
            return false;
        }
        BACnetIPAddress a = (BACnetIPAddress) o;
        return port == a.port && inet_addr.equals(a.inet_addr);
    }

    public int hashCode() {
        return inet_addr.hashCode() * 31 + port;
    }

    public String toString() {
        return inet_addr.getHostAddress() + ":" + port;
    }
}
