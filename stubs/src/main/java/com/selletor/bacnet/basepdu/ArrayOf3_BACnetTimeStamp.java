// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetARRAY[3] OF BACnetTimeStamp (to-offnormal, to-fault, to-normal); index 0-based here. */
public class ArrayOf3_BACnetTimeStamp extends ListBase<BACnetTimeStamp> {

    /** Three unspecified date-times. */
    public ArrayOf3_BACnetTimeStamp() {
        this(new BACnetTimeStamp[] {new BACnetTimeStamp(), new BACnetTimeStamp(), new BACnetTimeStamp()});
    }

    public ArrayOf3_BACnetTimeStamp(BACnetTimeStamp[] stamps) {
        super(stamps);
    }

    public void set(int index, BACnetTimeStamp stamp) {
        put(index, stamp);
    }
}
