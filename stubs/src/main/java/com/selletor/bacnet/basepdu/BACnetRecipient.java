// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetRecipient CHOICE: device 0, address 1. */
public class BACnetRecipient extends Choice {

    private static final Tags CHOICES = Tags.list("device address");

    /** No choice made yet (choice tag -1). */
    public BACnetRecipient() {
    }

    public BACnetRecipient setAsDevice(BACnetObjectIdentifier device) {
        choose(0, device);
        return this;
    }

    public BACnetRecipient setAsAddress(BACnetAddress address) {
        choose(1, address);
        return this;
    }

    public int getChoiceTag() {
        return tag();
    }

    /** The device; ASN1Exception (unchecked) for an address. */
    public BACnetObjectIdentifier getAsDevice() {
        return (BACnetObjectIdentifier) need(0);
    }

    /** The address; ASN1Exception (unchecked) for a device. */
    public BACnetAddress getAsAddress() {
        return (BACnetAddress) need(1);
    }

    @Override
    Tags choices() {
        return CHOICES;
    }
}
