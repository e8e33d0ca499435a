// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.Unsigned;

/** ConfirmedPrivateTransfer ACK; resultBlock may be null. */
public class ConfirmedPrivateTransferACK extends BACnetConfirmedServiceACK {

    public Unsigned vendorID;
    public Unsigned serviceNumber;
    public BACnetAny resultBlock;

    public ConfirmedPrivateTransferACK(Unsigned vendorID, Unsigned serviceNumber,
            BACnetAny resultBlock) {
        this.vendorID = vendorID;
        this.serviceNumber = serviceNumber;
        this.resultBlock = resultBlock;
    }
}
