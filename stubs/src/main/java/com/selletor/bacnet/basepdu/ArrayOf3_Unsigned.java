// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetARRAY[3] OF Unsigned (e.g. the priorities of a notification class); index 0-based here. */
public class ArrayOf3_Unsigned extends ListBase<Unsigned> {

    /** Three zeros. */
    public ArrayOf3_Unsigned() {
        this(new Unsigned[] {new Unsigned(0), new Unsigned(0), new Unsigned(0)});
    }

    public ArrayOf3_Unsigned(Unsigned[] values) {
        super(values);
    }

    public Unsigned get(int index) {
        return at(index);
    }
}
