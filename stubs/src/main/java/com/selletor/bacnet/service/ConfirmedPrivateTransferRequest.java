// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.Unsigned;

/** ConfirmedPrivateTransfer request (service 18). */
public class ConfirmedPrivateTransferRequest extends BACnetConfirmedServiceRequest {

    public Unsigned vendorID;
    public Unsigned serviceNumber;
    public BACnetAny serviceParameters;

    public ConfirmedPrivateTransferRequest(Unsigned vendorID, Unsigned serviceNumber,
            BACnetAny serviceParameters) {
        this.vendorID = vendorID;
        this.serviceNumber = serviceNumber;
        this.serviceParameters = serviceParameters;
    }

    @Override
    public int serviceTag() {
        return 18;
    }
}
