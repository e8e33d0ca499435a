// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;

/** Receives the one outcome of a confirmed request (ack is null for a simple ACK). */
public interface BACnetACKListener {
    void successed(Address source, BACnetConfirmedServiceACK ack) throws BACnetException;

    void errored(Address source, BACnetErrorPDU pdu) throws BACnetException;

    void rejected(Address source, BACnetRejectPDU pdu) throws BACnetException;

    void timeout(Address destination) throws BACnetException;

    void aborted(Address source, BACnetAbortPDU pdu) throws BACnetException;
}
