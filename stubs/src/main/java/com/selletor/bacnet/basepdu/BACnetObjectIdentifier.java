// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** BACnetObjectIdentifier: object type and instance number. */
public class BACnetObjectIdentifier implements ASN1Encodable {

    public int objectType;
    public int instanceNumber;

    public BACnetObjectIdentifier() {
    }

    public BACnetObjectIdentifier(int objectType, int instanceNumber) {
        this.objectType = objectType;
        this.instanceNumber = instanceNumber;
    }

    public BACnetObjectIdentifier(BACnetObjectIdentifier other) {
        this(other.objectType, other.instanceNumber);
    }

    public int getObjectType() {
        return objectType;
    }

    public int getInstanceNumber() {
        return instanceNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BACnetObjectIdentifier)) {
            return false;
        }
        BACnetObjectIdentifier id = (BACnetObjectIdentifier) o;
        return id.objectType == objectType && id.instanceNumber == instanceNumber;
    }

    @Override
    public int hashCode() {
        return objectType << 22 | instanceNumber & 0x3fffff;
    }

    /** Like "(device, 1)". */
    @Override
    public String toString() {
        return "(" + BACnetObjectType.tagString(objectType) + ", " + instanceNumber + ")";
    }
}
