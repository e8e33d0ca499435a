// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.asn1;

/** The result of a confirmed service (complex ACK). */
public abstract class BACnetConfirmedServiceACK extends Sequence {
}
