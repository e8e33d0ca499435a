// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.asn1.Sequence;
import java.util.ArrayList;
import java.util.Arrays;

/** Shared base of the SEQUENCE OF / ARRAY values: an ordered list of elements. */
abstract class ListBase<T extends ASN1Encodable> extends Sequence {

    private ArrayList<T> items = new ArrayList<T>();

    ListBase() {
    }

    ListBase(T[] values) {
        if (values != null) {
            items.addAll(Arrays.asList(values));
        }
    }

    int count() {
        return items.size();
    }

    T at(int index) {
        return items.get(index);
    }

    void append(T value) {
        items.add(value);
    }

    void put(int index, T value) {
        items.set(index, value);
    }

    java.util.Iterator<T> elements() {
        return items.iterator();
    }

    <A> A[] array(A[] template) {
        return items.toArray(template);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
