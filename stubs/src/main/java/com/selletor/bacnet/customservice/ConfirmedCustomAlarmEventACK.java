// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.customservice;

import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;

/** The (empty) result of a confirmed custom alarm event. */
public class ConfirmedCustomAlarmEventACK extends BACnetConfirmedCustomServiceACK {

    public ConfirmedCustomAlarmEventACK() {
    }
}
