// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.basepdu.ListOfReadAccessResult;

/** ReadPropertyMultiple ACK. */
public class ReadPropertyMultipleACK extends BACnetConfirmedServiceACK {

    public ListOfReadAccessResult listOfReadAccessResults;

    public ReadPropertyMultipleACK(ListOfReadAccessResult listOfReadAccessResults) {
        this.listOfReadAccessResults = listOfReadAccessResults;
    }
}
