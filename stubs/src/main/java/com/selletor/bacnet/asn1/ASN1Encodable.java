// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.io.Serializable;

/** A BACnet value. Values travel as Java-serialised objects, so every value is Serializable. */
public interface ASN1Encodable extends Serializable {

    /** Readable text of the value. */
    default String stringValue() {
        return toString();
    }

    /** An independent copy (serialisation round trip). */
    default ASN1Encodable deepCopy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            final ClassLoader loader = getClass().getClassLoader();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    try {
                        return Class.forName(desc.getName(), false, loader);
                    } catch (ClassNotFoundException e) {
                        return super.resolveClass(desc);
                    }
                }
            };
            return (ASN1Encodable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new ASN1Exception("cannot copy " + getClass().getName() + ": " + e);
        }
    }

    /** Prints the value on one line after the given prefix. */
    default void print(PrintStream out, String indent) {
        out.println(indent + toString());
    }
}
