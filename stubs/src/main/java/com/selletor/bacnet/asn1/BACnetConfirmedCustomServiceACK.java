// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** The result of a vendor confirmed request, carried in a private transfer result block. */
public abstract class BACnetConfirmedCustomServiceACK extends Sequence {
}
