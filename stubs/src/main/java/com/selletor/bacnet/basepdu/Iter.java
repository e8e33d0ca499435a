// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** Shared base of the nested Iterator classes of the lists. */
class Iter<T extends ASN1Encodable> {

    private final java.util.Iterator<T> it;

    Iter(ListBase<T> list) {
        it = list.elements();
    }

    public boolean hasNext() {
        return it.hasNext();
    }

    public T next() {
        return it.next();
    }
}
