// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** The error of a failed ConfirmedPrivateTransfer. */
public class ConfirmedPrivateTransferError extends Sequence {

    public _Error error;
    public Unsigned vendorID;
    public Unsigned serviceNumber;
    public BACnetAny errorParameters;

    public ConfirmedPrivateTransferError(_Error error, Unsigned vendorID, Unsigned serviceNumber,
            BACnetAny errorParameters) {
        this.error = error;
        this.vendorID = vendorID;
        this.serviceNumber = serviceNumber;
        this.errorParameters = errorParameters;
    }
}
