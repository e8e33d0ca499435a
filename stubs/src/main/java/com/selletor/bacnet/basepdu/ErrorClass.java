// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Error class: device 0, object 1, property 2, resources 3, security 4, services 5, vt 6. */
public class ErrorClass extends Enumerated {

    private static final Tags TAGS = Tags.list("device object property resources security"
        + " services vt");

    public ErrorClass() {
    }

    public ErrorClass(int value) {
        super(value);
    }

    public static ErrorClass object() {
        return new ErrorClass(1);
    }

    public static ErrorClass property() {
        return new ErrorClass(2);
    }

    public static ErrorClass services() {
        return new ErrorClass(5);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
