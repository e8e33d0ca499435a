// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** A confirmed service request. */
public abstract class BACnetConfirmedServiceRequest extends Sequence {

    /** The confirmed service choice (see BACnetConfirmedServiceChoice). */
    public abstract int serviceTag();
}
