// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.action;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.ConfirmedExecuter;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.ErrorClass;
import com.selletor.bacnet.basepdu.ErrorCode;
import com.selletor.bacnet.basepdu._Error;

/** The stack's ReadRange service: the stand-in keeps no lists to read ranges of, so it always refuses. */
public class ReadRangeExecuter implements ConfirmedExecuter {
    public ReadRangeExecuter() {
    }

    public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest request)
        throws BACnetException {
        throw new BACnetErrorException(26, new _Error(ErrorClass.services(), ErrorCode.serviceRequestDenied()));
    }
}
