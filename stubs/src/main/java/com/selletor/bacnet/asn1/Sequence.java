// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A structured value. Shared base of the stand-in's structured values: equals, hashCode,
 * toString and print work on the instance fields of the stack's own classes, so a project
 * subclass equals its stack base when the values are the same.
 */
public abstract class Sequence implements ASN1Encodable {

    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<Class<?>, Field[]>();

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Sequence) || stackClass(o.getClass()) != stackClass(getClass())) {
            return false;
        }
        for (Field f : fields(getClass())) {
            if (!Objects.deepEquals(get(f, this), get(f, o))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = stackClass(getClass()).getName().hashCode();
        for (Field f : fields(getClass())) {
            h = 31 * h + Arrays.deepHashCode(new Object[] {get(f, this)});
        }
        return h;
    }

    /** Name{field=value, ...}, null fields left out. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        String sep = "";
        for (Field f : fields(getClass())) {
            Object v = get(f, this);
            if (v != null) {
                sb.append(sep).append(f.getName()).append('=').append(text(v));
                sep = ", ";
            }
        }
        return sb.append('}').toString();
    }

    /** Prints the value one field a line; nested structures are indented. */
    @Override
    public void print(PrintStream out, String indent) {
        print(out, indent, indent);
    }

    private void print(PrintStream out, String first, String indent) {
        if (ownToString(getClass())) {
            out.println(first + this);
            return;
        }
        out.println(first + getClass().getSimpleName());
        String pad = indent + "  ";
        for (Field f : fields(getClass())) {
            Object v = get(f, this);
            if (v instanceof Sequence) {
                ((Sequence) v).print(out, pad + f.getName() + " = ", pad);
            } else if (v != null) {
                out.println(pad + f.getName() + " = " + text(v));
            }
        }
    }

    private static boolean ownToString(Class<?> c) {
        try {
            return c.getMethod("toString").getDeclaringClass() != Sequence.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static String text(Object v) {
        if (v instanceof byte[]) {
            StringBuilder sb = new StringBuilder();
            for (byte b : (byte[]) v) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        return v instanceof Object[] ? Arrays.deepToString((Object[]) v) : String.valueOf(v);
    }

    /** The nearest class of the stack itself (project subclasses compare as their stack base). */
    private static Class<?> stackClass(Class<?> c) {
        while (!c.getName().startsWith("com.selletor.bacnet.")) {
            c = c.getSuperclass();
        }
        return c;
    }

    /** Instance fields of the stack class and its superclasses below Sequence, base fields first. */
    private static Field[] fields(Class<?> type) {
        Class<?> stack = stackClass(type);
        Field[] result = FIELDS.get(stack);
        if (result == null) {
            List<Field> list = new ArrayList<Field>();
            for (Class<?> c = stack; c != Sequence.class; c = c.getSuperclass()) {
                List<Field> own = new ArrayList<Field>();
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        own.add(f);
                    }
                }
                list.addAll(0, own);
            }
            result = list.toArray(new Field[list.size()]);
            FIELDS.put(stack, result);
        }
        return result;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new ASN1Exception(e.toString());
        }
    }
}
