// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyReference;
import com.selletor.bacnet.basepdu.ObjectSelectionCriteria;

/** ReadPropertyConditional request (service 13); no property references = identifiers only. */
public class ReadPropertyConditionalRequest extends BACnetConfirmedServiceRequest {

    public ObjectSelectionCriteria objectSelectionCriteria;
    public ListOfBACnetPropertyReference listOfPropertyReferences;

    public ReadPropertyConditionalRequest(ObjectSelectionCriteria objectSelectionCriteria,
            ListOfBACnetPropertyReference listOfPropertyReferences) {
        this.objectSelectionCriteria = objectSelectionCriteria;
        this.listOfPropertyReferences = listOfPropertyReferences;
    }

    @Override
    public int serviceTag() {
        return 13;
    }
}
