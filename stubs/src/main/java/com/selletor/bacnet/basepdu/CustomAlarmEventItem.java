// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** One item of the maker's custom alarm event service (its content is not used here). */
public class CustomAlarmEventItem extends Sequence {

    public CustomAlarmEventItem() {
    }
}
