// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.ASN1Encodable;

/** A service answered (or is to answer) with an Error PDU. */
public class BACnetErrorException extends BACnetException {

    /** The service choice of the failed request. */
    public int serviceChoice;
    /** The error, e.g. an _Error or a ConfirmedPrivateTransferError. */
    public ASN1Encodable error;

    public BACnetErrorException(int serviceChoice, ASN1Encodable error) {
        super("error for service " + serviceChoice + ": " + error);
        this.serviceChoice = serviceChoice;
        this.error = error;
    }
}
