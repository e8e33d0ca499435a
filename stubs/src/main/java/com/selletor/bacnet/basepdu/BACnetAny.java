// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.ASN1Exception;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/** ABSTRACT-SYNTAX.&Type (ANY): holds a copy of any value; getAs fills a template from it. */
public class BACnetAny implements ASN1Encodable {

    private ASN1Encodable value;

    /** Keeps a deep copy of the value. */
    public BACnetAny(ASN1Encodable value) {
        this.value = value == null ? null : value.deepCopy();
    }

    /** The held value. */
    public ASN1Encodable getValue() {
        return value;
    }

    /**
     * Copies the held value into the template and returns the template. They fit when one's class
     * is the other's (or its subclass), when both are of one of Enumerated/Unsigned/BitString, or
     * when an Enumerated meets an Unsigned (the number is copied).
     */
    public ASN1Encodable getAs(ASN1Encodable template) {
        if (template == null || value == null) {
            throw new ASN1Exception("cannot decode " + value + " into " + template);
        }
        ASN1Encodable src = value.deepCopy();
        if (isNumber(src) && isNumber(template) && src instanceof Enumerated != template instanceof Enumerated) {
            long n = src instanceof Enumerated ? ((Enumerated) src).value : ((Unsigned) src).value;
            if (template instanceof Enumerated) {
                ((Enumerated) template).value = (int) n;
            } else {
                ((Unsigned) template).value = n;
            }
            return template;
        }
        Class<?> common = src.getClass();
        while (!common.isInstance(template)) {
            common = common.getSuperclass();
        }
        if (common != src.getClass() && common != template.getClass()
                && common != Enumerated.class && common != Unsigned.class && common != BitString.class) {
            throw new ASN1Exception("cannot decode " + src.getClass().getSimpleName() + " into "
                + template.getClass().getSimpleName());
        }
        for (Class<?> c = common; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    try {
                        f.setAccessible(true);
                        f.set(template, f.get(src));
                    } catch (IllegalAccessException e) {
                        throw new ASN1Exception(e.toString());
                    }
                }
            }
        }
        return template;
    }

    private static boolean isNumber(Object o) {
        return o instanceof Enumerated || o instanceof Unsigned;
    }

    /** True for the primitive (application-tagged) types. */
    public boolean isPrimitive() {
        return isNumber(value) || value instanceof CharacterString || value instanceof BACnetBoolean
            || value instanceof BitString || value instanceof BACnetObjectIdentifier
            || value instanceof BACnetDate || value instanceof BACnetTime;
    }

    public boolean isEnumerated() {
        return value instanceof Enumerated;
    }

    /** The number of an enumerated value; ASN1Exception when the value is not enumerated. */
    public int getEnumeratedValue() {
        return getEnumerated().value;
    }

    /** A copy of the enumerated value; ASN1Exception when the value is not enumerated. */
    public Enumerated getEnumerated() {
        if (!isEnumerated()) {
            throw new ASN1Exception("not an enumerated value: " + value);
        }
        return (Enumerated) value.deepCopy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BACnetAny && Objects.equals(((BACnetAny) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
