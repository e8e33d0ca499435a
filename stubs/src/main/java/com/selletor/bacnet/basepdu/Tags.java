// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** Tag names of an enumeration (value to name). */
final class Tags {

    private static final Map<Class<?>, Tags> BY_CONSTANTS = new ConcurrentHashMap<Class<?>, Tags>();

    private final TreeMap<Integer, String> names = new TreeMap<Integer, String>();

    /** Names of the values 0, 1, 2, ... separated by blanks; "." marks an unused value. */
    static Tags list(String dense) {
        Tags t = new Tags();
        String[] words = dense.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (!words[i].equals(".")) {
                t.names.put(i, words[i]);
            }
        }
        return t;
    }

    /** Names from the public static final int constants of a class: degreesCelsius is degrees-celsius. */
    static Tags ofConstants(Class<?> c) {
        Tags t = BY_CONSTANTS.get(c);
        if (t == null) {
            t = new Tags();
            for (Field f : c.getFields()) {
                int m = f.getModifiers();
                if (f.getDeclaringClass() == c && f.getType() == int.class
                        && Modifier.isStatic(m) && Modifier.isFinal(m)) {
                    try {
                        t.names.put(f.getInt(null), f.getName().replaceAll("([A-Z])", "-$1").toLowerCase());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            BY_CONSTANTS.put(c, t);
        }
        return t;
    }

    Tags put(int value, String name) {
        names.put(value, name);
        return this;
    }

    /** The name of a value, or null. */
    String name(int value) {
        return names.get(value);
    }

    /** The name of a value, or the number. */
    String text(int value) {
        String n = names.get(value);
        return n != null ? n : Integer.toString(value);
    }

    int[] values() {
        int[] v = new int[names.size()];
        int i = 0;
        for (Integer k : names.keySet()) {
            v[i++] = k;
        }
        return v;
    }
}
