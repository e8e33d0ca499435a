// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Selection logic of a ReadPropertyConditional request: and 0, or 1. */
public class SelectionLogic extends Enumerated {

    private static final Tags TAGS = Tags.list("and or");

    public SelectionLogic() {
    }

    public SelectionLogic(int value) {
        super(value);
    }

    public static SelectionLogic and() {
        return new SelectionLogic(0);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
