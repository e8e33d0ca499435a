// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** The change-of-value parameters of an event notification. */
public class ChangeOfValue_Notification extends Sequence {

    public ChangeOfValue_NewValue newValue;
    public BACnetStatusFlags statusFlags;

    ChangeOfValue_Notification() {
    }
}
