// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.apdu;

import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.asn1.BACnetConfirmedCustomServiceACK;
import com.selletor.bacnet.customservice.ConfirmedCustomAlarmEventACK;

/** Empty custom ACKs by custom service tag, used as getAs() templates. */
public class CustomServicePDUFactory {
    private CustomServicePDUFactory() {
    }

    public static BACnetConfirmedCustomServiceACK getComplexAck(int customServiceTag) {
        if (customServiceTag == 2) {
            return new ConfirmedCustomAlarmEventACK();
        }
        throw new BACnetException("no custom ACK for custom service " + customServiceTag);
    }
}
