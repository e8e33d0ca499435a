// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** An Error answer to a confirmed request. */
public class BACnetErrorPDU {
    private final int serviceChoice;
    private final ASN1Encodable error;

    public BACnetErrorPDU(int serviceChoice, ASN1Encodable error) {
        this.serviceChoice = serviceChoice;
        this.error = error;
    }

    public String toString() {
        return "BACnetErrorPDU[service=" + serviceChoice + ", error=" + error + "]";
    }
}
