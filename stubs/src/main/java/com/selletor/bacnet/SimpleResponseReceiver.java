// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;

/** A listener that ignores every outcome. */
public class SimpleResponseReceiver implements BACnetACKListener {
    public SimpleResponseReceiver() {
    }

    public void successed(Address source, BACnetConfirmedServiceACK ack) {
    }

    public void errored(Address source, BACnetErrorPDU pdu) {
    }

    public void rejected(Address source, BACnetRejectPDU pdu) {
    }

    public void timeout(Address destination) {
    }

    public void aborted(Address source, BACnetAbortPDU pdu) {
    }
}
