// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.object;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetReporter;
import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.ArrayOf3_BACnetTimeStamp;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;
import com.selletor.bacnet.basepdu.BACnetPropertyIdentifier;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.CharacterString;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.util.LogManager;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A local object: a table of property values by property id, each property with a declared type
 * (see newPropertyInstance). After every change (writeProperty, a setter without
 * "WithoutReporter", or the WriteProperty service) each reporter registered for the property or
 * for 8 (all) is called once with its own registration flag, the new value and the source: the
 * requester of a WriteProperty, else null.
 */
public class BACnetObject {
    /** The requester of the WriteProperty being served on this thread, if any. */
    private static final ThreadLocal<Address> SOURCE = new ThreadLocal<Address>();

    private final TreeMap<Integer, ASN1Encodable> values = new TreeMap<Integer, ASN1Encodable>();
    private final Map<Integer, Class<?>> types = new HashMap<Integer, Class<?>>();
    private final Vector<Reporter> reporters = new Vector<Reporter>();
    private volatile ObjectAccessControl accessControl = new ObjectAccessControl();

    BACnetObject(int objectType, int instance, String name) {
        define(75, BACnetObjectIdentifier.class, new BACnetObjectIdentifier(objectType, instance));
        define(77, CharacterString.class, new CharacterString(name == null ? "" : name));
        define(79, BACnetObjectType.class, new BACnetObjectType(objectType));
    }

    public BACnetObjectIdentifier getObjectIdentifier() {
        return (BACnetObjectIdentifier) get(75);
    }

    public BACnetObjectType getObjectType() {
        return (BACnetObjectType) get(79);
    }

    public CharacterString getObjectName() {
        return (CharacterString) get(77);
    }

    public ObjectAccessControl getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(ObjectAccessControl accessControl) {
        this.accessControl = accessControl;
    }

    /** Registers a reporter for one property, or for all with 8. */
    public void addReporter(int propertyIdentifier, boolean flag, BACnetReporter reporter) {
        synchronized (reporters) {
            for (Reporter r : reporters) {
                if (r.pid == propertyIdentifier && r.flag == flag && r.reporter == reporter) {
                    return;
                }
            }
            reporters.addElement(new Reporter(propertyIdentifier, flag, reporter));
        }
    }

    public ASN1Encodable readProperty(int propertyIdentifier) throws BACnetException {
        ASN1Encodable v = get(propertyIdentifier);
        if (v == null) {
            throw new BACnetException("unknown property " + BACnetPropertyIdentifier.tagString(propertyIdentifier)
                                      + " of " + this);
        }
        return v;
    }

    public void writeProperty(int propertyIdentifier, ASN1Encodable value) throws BACnetException {
        writeProperty(propertyIdentifier, value, null);
    }

    /**
     * Writes a property and calls its reporters. With an array index (1-based) only an element of
     * event-time-stamps can be written.
     */
    public void writeProperty(int propertyIdentifier, ASN1Encodable value, Unsigned arrayIndex)
        throws BACnetException {
        if (value == null) {
            throw new BACnetException("no value for property " + propertyIdentifier + " of " + this);
        }
        if (arrayIndex != null) {
            ASN1Encodable whole = get(propertyIdentifier);
            long i = arrayIndex.longValue();
            if (!(whole instanceof ArrayOf3_BACnetTimeStamp) || !(value instanceof BACnetTimeStamp) || i < 1 || i > 3) {
                throw new BACnetException("cannot write element " + i + " of property " + propertyIdentifier
                                          + " of " + this);
            }
            ((ArrayOf3_BACnetTimeStamp) whole).set((int) i - 1, (BACnetTimeStamp) value);
            value = whole;
        }
        Class<?> type;
        synchronized (values) {
            type = types.get(propertyIdentifier);
        }
        if (type != null && !type.isInstance(value)) {
            throw new BACnetException("property " + propertyIdentifier + " of " + this + " takes "
                                      + type.getSimpleName() + ", not " + value.getClass().getSimpleName());
        }
        apply(propertyIdentifier, value);
    }

    /** The ids of the properties this object holds (the same list for every argument). */
    public int[] getPropertyIdentifiers(int propertyIdentifier) {
        synchronized (values) {
            int[] ids = new int[values.size()];
            int n = 0;
            for (Integer id : values.keySet()) {
                ids[n++] = id;
            }
            return ids;
        }
    }

    /** An empty value of the property's type (a decoding template), or null for an unknown property. */
    public ASN1Encodable newPropertyInstance(int propertyIdentifier) {
        Class<?> type;
        synchronized (values) {
            type = types.get(propertyIdentifier);
            if (type == null && values.get(propertyIdentifier) != null) {
                type = values.get(propertyIdentifier).getClass();
            }
        }
        if (type == null) {
            return null;
        }
        try {
            return (ASN1Encodable) type.getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public void print(PrintStream out, String indent) {
        out.println(indent + this);
        Map<Integer, ASN1Encodable> copy;
        synchronized (values) {
            copy = new TreeMap<Integer, ASN1Encodable>(values);
        }
        for (Map.Entry<Integer, ASN1Encodable> e : copy.entrySet()) {
            out.println(indent + "  " + BACnetPropertyIdentifier.tagString(e.getKey()) + " = " + e.getValue());
        }
    }

    public String toString() {
        BACnetObjectIdentifier id = getObjectIdentifier();
        return getClass().getSimpleName() + "(" + id.getObjectType() + "," + id.getInstanceNumber() + ")";
    }

    // ---- for the object classes and the stack's services

    /** Declares a property's type and, unless null, its first value (no reporters). */
    final void define(int pid, Class<?> type, ASN1Encodable initial) {
        synchronized (values) {
            types.put(pid, type);
            if (initial != null) {
                values.put(pid, initial);
            }
        }
    }

    /** Whether the object has this property (declared or held). */
    final boolean knows(int pid) {
        synchronized (values) {
            return types.containsKey(pid) || values.containsKey(pid);
        }
    }

    final ASN1Encodable get(int pid) {
        synchronized (values) {
            return values.get(pid);
        }
    }

    /** Changes a value silently (the "WithoutReporter" setters); null removes it. */
    final void put(int pid, ASN1Encodable value) {
        synchronized (values) {
            if (value == null) {
                values.remove(pid);
            } else {
                values.put(pid, value);
            }
        }
    }

    /** Changes a value and calls the reporters. */
    final void set(int pid, ASN1Encodable value) {
        put(pid, value);
        Address source = SOURCE.get();
        Object[] regs = reporters.toArray();
        for (int i = 0; i < regs.length; i++) {
            Reporter r = (Reporter) regs[i];
            if (r.pid == pid || r.pid == 8) {
                try {
                    r.reporter.propertyChanged(source, this, pid, r.flag, value);
                } catch (RuntimeException e) {
                    LogManager.exceptions(3, e);
                }
            }
        }
    }

    /** Where writeProperty lands; object classes send properties to their (overridable) setters. */
    void apply(int pid, ASN1Encodable value) {
        set(pid, value);
    }

    /** writeProperty on behalf of a remote requester, who is then the reporters' source. */
    final void writeProperty(Address source, int pid, ASN1Encodable value, Unsigned arrayIndex) {
        Address previous = SOURCE.get();
        SOURCE.set(source);
        try {
            writeProperty(pid, value, arrayIndex);
        } finally {
            SOURCE.set(previous);
        }
    }

    private static final class Reporter {
        final int pid;
        final boolean flag;
        final BACnetReporter reporter;

        Reporter(int pid, boolean flag, BACnetReporter reporter) {
            this.pid = pid;
            this.flag = flag;
            this.reporter = reporter;
        }
    }
}
