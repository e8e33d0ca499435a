// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** A vendor (private transfer) unconfirmed request. */
public abstract class BACnetUnconfirmedCustomServiceRequest extends Sequence {

    /** The custom service tag (the private transfer service number). */
    public abstract int serviceTag();
}
