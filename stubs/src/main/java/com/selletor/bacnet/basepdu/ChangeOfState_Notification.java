// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** The change-of-state parameters of an event notification. */
public class ChangeOfState_Notification extends Sequence {

    public BACnetPropertyStates newState;
    public BACnetStatusFlags statusFlags;

    public ChangeOfState_Notification(BACnetPropertyStates newState,
            BACnetStatusFlags statusFlags) {
        this.newState = newState;
        this.statusFlags = statusFlags;
    }
}
