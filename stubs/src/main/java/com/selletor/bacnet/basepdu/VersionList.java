// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

import com.selletor.bacnet.asn1.Sequence;

/** The maker's healthy-check protocol version of a device: ASHRAE 2004 or IEIEJ 2000. */
public class VersionList extends Sequence {

    private String version;

    private VersionList(String version) {
        this.version = version;
    }

    public static VersionList ashrae2004() {
        return new VersionList("ASHRAE-2004");
    }

    public boolean isIEIE2000() {
        return "IEIE-2000".equals(version);
    }

    @Override
    public String toString() {
        return version;
    }
}
