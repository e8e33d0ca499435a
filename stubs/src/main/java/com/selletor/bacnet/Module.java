// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

/** A named part of the stack, see BACnetManager.getModule. */
public interface Module {
}
