// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.ASN1Encodable;

/** The values of the maker's external mode notification (only passed through here). */
public class ListofValues extends ListBase<ASN1Encodable> {

    ListofValues() {
    }
}
