// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

/** CreateObject ACK: the identifier of the new object. */
public class CreateObjectACK extends BACnetConfirmedServiceACK {

    public BACnetObjectIdentifier objectIdentifier;

    public CreateObjectACK(BACnetObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
