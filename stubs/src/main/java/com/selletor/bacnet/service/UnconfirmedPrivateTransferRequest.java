// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.Unsigned;

/** UnconfirmedPrivateTransfer request (service 4). */
public class UnconfirmedPrivateTransferRequest extends BACnetUnconfirmedServiceRequest {

    public Unsigned vendorID;
    public Unsigned serviceNumber;
    public BACnetAny serviceParameters;

    public UnconfirmedPrivateTransferRequest(Unsigned vendorID, Unsigned serviceNumber,
            BACnetAny serviceParameters) {
        this.vendorID = vendorID;
        this.serviceNumber = serviceNumber;
        this.serviceParameters = serviceParameters;
    }

    @Override
    public int serviceTag() {
        return 4;
    }
}
