// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** Error: error class and error code. */
public class _Error extends Sequence {

    public ErrorClass errorClass;
    public ErrorCode errorCode;

    public _Error(ErrorClass errorClass, ErrorCode errorCode) {
        this.errorClass = errorClass;
        this.errorCode = errorCode;
    }
}
