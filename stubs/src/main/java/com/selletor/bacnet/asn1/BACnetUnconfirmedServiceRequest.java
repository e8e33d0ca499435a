// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** An unconfirmed service request. */
public abstract class BACnetUnconfirmedServiceRequest extends Sequence {

    /** The unconfirmed service choice (see BACnetUnconfirmedServiceChoice). */
    public abstract int serviceTag();
}
