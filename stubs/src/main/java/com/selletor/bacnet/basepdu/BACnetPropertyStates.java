// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.TypeMismatchException;
import com.selletor.bacnet.asn1.ASN1Encodable;

/**
 * BACnetPropertyStates CHOICE: boolean-value 0, binary-value 1, event-type 2, polarity 3, ...,
 * reliability 7, state 8, system-status 9, units 10, unsigned-value 11, ...
 */
public class BACnetPropertyStates extends Choice {

    private static final Tags CHOICES = Tags.list("boolean-value binary-value event-type polarity"
        + " program-change program-state reason-for-halt reliability state system-status units"
        + " unsigned-value life-safety-mode life-safety-state");

    private BACnetPropertyStates(int tag, ASN1Encodable value) {
        choose(tag, value);
    }

    public static BACnetPropertyStates createBinaryValue(BACnetBinaryPV value) {
        return new BACnetPropertyStates(1, value);
    }

    public static BACnetPropertyStates createUnsignedValue(Unsigned value) {
        return new BACnetPropertyStates(11, value);
    }

    public BACnetDeviceStatus getAsSystemStatus() throws TypeMismatchException {
        return (BACnetDeviceStatus) checked(9);
    }

    public BACnetBinaryPV getAsBinaryValue() throws TypeMismatchException {
        return (BACnetBinaryPV) checked(1);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
