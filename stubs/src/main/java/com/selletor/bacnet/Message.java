// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/** One datagram of the stand-in's wire format: a Java-serialised message. */
final class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    static final int CONFIRMED = 0;
    static final int UNCONFIRMED = 1;
    static final int SIMPLE_ACK = 2;
    static final int COMPLEX_ACK = 3;
    static final int ERROR = 4;
    static final int REJECT = 5;
    static final int ABORT = 6;

    final int kind;
    final int invokeId;
    final int service;
    /** Request, ACK or error value; the reason text for reject and abort. */
    final Object payload;

    Message(int kind, int invokeId, int service, Object payload) {
        this.kind = kind;
        this.invokeId = invokeId;
        this.service = service;
        this.payload = payload;
    }

    byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(this);
        out.close();
        return bytes.toByteArray();
    }

    /** Reads a message; only classes of this project, java.lang, java.util and java.math are accepted. */
    static Message fromBytes(byte[] data, int length) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, 0, length)) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String n = desc.getName().replaceFirst("^\\[+L?", "").replace(";", "");
                if (n.length() != 1 && !n.startsWith("com.selletor.") && !n.startsWith("java.lang.")
                    && !n.startsWith("java.util.") && !n.startsWith("java.math.")) {
                    throw new InvalidClassException(desc.getName(), "not accepted from the network");
                }
                return super.resolveClass(desc);
            }
        };
        try {
            return (Message) in.readObject();
        } finally {
            in.close();
        }
    }

    public String toString() {
        return "Message[kind=" + kind + ", invokeId=" + invokeId + ", service=" + service + "]";
    }
}
