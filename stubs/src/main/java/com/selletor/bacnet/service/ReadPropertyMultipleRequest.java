// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.ListOfReadAccessSpecification;

/** ReadPropertyMultiple request (service 14). */
public class ReadPropertyMultipleRequest extends BACnetConfirmedServiceRequest {

    public ListOfReadAccessSpecification listOfReadAccessSpecs;

    public ReadPropertyMultipleRequest(ListOfReadAccessSpecification listOfReadAccessSpecs) {
        this.listOfReadAccessSpecs = listOfReadAccessSpecs;
    }

    @Override
    public int serviceTag() {
        return 14;
    }
}
