// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** A vendor (private transfer) confirmed request. */
public abstract class BACnetConfirmedCustomServiceRequest extends Sequence {

    /** The custom service tag (the private transfer service number). */
    public abstract int serviceTag();
}
