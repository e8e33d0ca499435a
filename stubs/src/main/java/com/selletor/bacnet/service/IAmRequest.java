// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.service;

import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetSegmentation;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned16;

/** I-Am request (unconfirmed service 0). */
public class IAmRequest extends BACnetUnconfirmedServiceRequest {

    public BACnetObjectIdentifier iAmDeviceIdentifier;
    public Unsigned maxAPDULengthAccepted;
    public BACnetSegmentation segmentationSupported;
    public Unsigned16 vendorID;

    public IAmRequest(BACnetObjectIdentifier iAmDeviceIdentifier, Unsigned maxAPDULengthAccepted,
            BACnetSegmentation segmentationSupported, Unsigned16 vendorID) {
        this.iAmDeviceIdentifier = iAmDeviceIdentifier;
        this.maxAPDULengthAccepted = maxAPDULengthAccepted;
        this.segmentationSupported = segmentationSupported;
        this.vendorID = vendorID;
    }

    @Override
    public int serviceTag() {
        return 0;
    }
}
