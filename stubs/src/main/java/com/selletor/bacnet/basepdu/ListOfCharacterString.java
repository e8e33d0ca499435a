// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** SEQUENCE OF CharacterString. */
public class ListOfCharacterString extends ListBase<CharacterString> {

    public ListOfCharacterString() {
    }

    public ListOfCharacterString(CharacterString[] values) {
        super(values);
    }
}
