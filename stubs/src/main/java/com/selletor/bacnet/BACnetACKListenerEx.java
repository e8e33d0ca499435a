// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet;

import com.selletor.bacnet.apdu.BACnetAbortPDU;
import com.selletor.bacnet.apdu.BACnetErrorPDU;
import com.selletor.bacnet.apdu.BACnetRejectPDU;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;

/** A listener that is also given the request; the stack calls only the request-carrying methods. */
public interface BACnetACKListenerEx extends BACnetACKListener {
    void successed(Address source, BACnetConfirmedServiceRequest request, BACnetConfirmedServiceACK ack)
        throws BACnetException;

    void errored(Address source, BACnetConfirmedServiceRequest request, BACnetErrorPDU pdu) throws BACnetException;

    void rejected(Address source, BACnetConfirmedServiceRequest request, BACnetRejectPDU pdu) throws BACnetException;

    void timeout(Address destination, BACnetConfirmedServiceRequest request) throws BACnetException;

    void aborted(Address source, BACnetConfirmedServiceRequest request, BACnetAbortPDU pdu) throws BACnetException;

    default void successed(Address source, BACnetConfirmedServiceACK ack) throws BACnetException {
        successed(source, null, ack);
    }

    default void errored(Address source, BACnetErrorPDU pdu) throws BACnetException {
        errored(source, null, pdu);
    }

    default void rejected(Address source, BACnetRejectPDU pdu) throws BACnetException {
        rejected(source, null, pdu);
    }

    default void timeout(Address destination) throws BACnetException {
        timeout(destination, null);
    }

    default void aborted(Address source, BACnetAbortPDU pdu) throws BACnetException {
        aborted(source, null, pdu);
    }
}
