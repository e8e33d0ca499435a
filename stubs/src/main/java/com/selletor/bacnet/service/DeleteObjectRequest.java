// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;

/** DeleteObject request (service 11). */
public class DeleteObjectRequest extends BACnetConfirmedServiceRequest {

    public BACnetObjectIdentifier objectIdentifier;

    public DeleteObjectRequest(BACnetObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public int serviceTag() {
        return 11;
    }
}
