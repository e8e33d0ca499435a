// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

/** CreateObject request (service 10), for the object identifier given; no initial values. */
public class CreateObjectRequest extends BACnetConfirmedServiceRequest {

    public BACnetObjectIdentifier objectIdentifier;

    public CreateObjectRequest(BACnetObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public int serviceTag() {
        return 10;
    }
}
