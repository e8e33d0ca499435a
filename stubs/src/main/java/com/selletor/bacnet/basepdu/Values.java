// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** Small shared helpers of the value classes. */
final class Values {

    private Values() {
    }

    /** The nearest class of the stack itself (project subclasses compare as their stack base). */
    static Class<?> stackClass(Class<?> c) {
        while (!c.getName().startsWith("com.selletor.bacnet.")) {
            c = c.getSuperclass();
        }
        return c;
    }
}
