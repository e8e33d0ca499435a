// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** The maker's list of COV report intervals. */
public class COVReportIntervalList extends ListBase<Unsigned> {

    private COVReportIntervalList() {
    }

    /** No periodic COV report. */
    public static COVReportIntervalList covReportIntervalNone() {
        return new COVReportIntervalList();
    }
}
