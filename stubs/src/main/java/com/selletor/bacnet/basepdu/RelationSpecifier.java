// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * Relation of a ReadPropertyConditional criterion: equal 0, not-equal 1, less-than 2, greater-than 3,
 * less-than-or-equal 4, greater-than-or-equal 5.
 */
public class RelationSpecifier extends Enumerated {

    private static final Tags TAGS = Tags.list("equal not-equal less-than greater-than"
        + " less-than-or-equal greater-than-or-equal");

    public RelationSpecifier() {
    }

    public RelationSpecifier(int value) {
        super(value);
    }

    public static RelationSpecifier equal() {
        return new RelationSpecifier(0);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
