/*
 * Executes a confirmed private transfer by handing it to BACnetManager's custom-request dispatch
 * and returning the acknowledgement that dispatch produces. Any exception from the dispatch is
 * turned into a BACnetErrorException carrying a ConfirmedPrivateTransferError with the request's
 * vendor ID and service number, so the failure is reported as a private-transfer error. Null is
 * returned when BACnetControl is not created yet, or when the dispatch itself yields null.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.apdu.BACnetErrorException;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceACK;
import com.selletor.bacnet.asn1.BACnetConfirmedServiceRequest;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetConfirmedServiceChoice;
import com.selletor.bacnet.basepdu.ConfirmedPrivateTransferError;
import com.selletor.bacnet.basepdu.ErrorClass;
import com.selletor.bacnet.basepdu.ErrorCode;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu._Error;
import com.selletor.bacnet.service.ConfirmedPrivateTransferACK;
import com.selletor.bacnet.service.ConfirmedPrivateTransferRequest;
import com.selletor.bacnet.util.LogManager;

public class BuildacConfirmedPrivateTransferExecuter extends BuildacConfirmedExecuter {

    public BuildacConfirmedPrivateTransferExecuter() {
        super();
    }

    public BACnetConfirmedServiceACK execute(Address from, BACnetConfirmedServiceRequest r) throws BACnetException {

        if (!BACnetControl.isCreated()) {
            TRACE.println("BuildacConfirmedPrivateTransferExecuter: BACnetControl is not created yet");
            return null;
        }

        Log.addLog(8,"BuildacConfirmedPrivateTransferExecuter  from="+from.toString()+"  "+r.toString() );

        ConfirmedPrivateTransferRequest request = (ConfirmedPrivateTransferRequest) r;

        // nullのときはパラメータがない
        Unsigned vendorID = request.vendorID;
        Unsigned serviceNumber = request.serviceNumber;
        BACnetAny serviceParameters = request.serviceParameters;

        ConfirmedPrivateTransferACK ack = null;

        // 独自サービス
        try {
            ack = bacnet.executeConfirmedCustomRequest(from, request);

        } catch (BACnetErrorException e) {
            LogManager.exceptions(6, e);
            throwException((_Error)e.error, vendorID, serviceNumber, null);
        } catch (ClassCastException e) {
            LogManager.exceptions(3, e);
            throwException(new _Error(ErrorClass.services(), ErrorCode.invalidDataType()), vendorID, serviceNumber, null);
        }catch (Exception e) {
            LogManager.exceptions(3, e);
            throwException(new _Error(ErrorClass.services(), ErrorCode.other()), vendorID, serviceNumber, null);
        }

        return ack;
    }

    /**
     * Always throws, so execute reaches its return only when the dispatch succeeds. The method
     * declares no checked exception, so BACnetErrorException is unchecked here. Thrown from inside
     * a catch block, it is not caught by the sibling handlers and propagates out of execute.
     */
    private void throwException(_Error error, Unsigned vendorID, Unsigned serviceNumber, BACnetAny serviceParameters) {
        ConfirmedPrivateTransferError pe =
            new ConfirmedPrivateTransferError(error, vendorID, serviceNumber, serviceParameters);
        throw new BACnetErrorException(BACnetConfirmedServiceChoice.confirmedPrivateTransfer, pe);
    }

}
