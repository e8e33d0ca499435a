// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetSegmentation: segmented-both 0, segmented-transmit 1, segmented-receive 2, no-segmentation 3. */
public class BACnetSegmentation extends Enumerated {

    private static final Tags TAGS = Tags.list("segmented-both segmented-transmit"
        + " segmented-receive no-segmentation");

    public BACnetSegmentation() {
    }

    public BACnetSegmentation(int value) {
        super(value);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
