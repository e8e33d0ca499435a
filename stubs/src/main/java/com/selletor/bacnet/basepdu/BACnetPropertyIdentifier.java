// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/** BACnetPropertyIdentifier: the standard properties (0 .. 206) and the vendor ones used here. */
public class BACnetPropertyIdentifier extends Enumerated {

    private static final Tags TAGS = Tags.list(
        "acked-transitions ack-required action action-text active-text active-vt-sessions alarm-value"  // 0
        + " alarm-values all all-writes-successful apdu-segment-timeout apdu-timeout"  // 7
        + " application-software-version archive bias change-of-state-count change-of-state-time"  // 12
        + " notification-class . controlled-variable-reference controlled-variable-units"  // 17
        + " controlled-variable-value cov-increment date-list daylight-savings-status deadband"  // 21
        + " derivative-constant derivative-constant-units description description-of-halt"  // 26
        + " device-address-binding device-type effective-period elapsed-active-time error-limit"  // 30
        + " event-enable event-state event-type exception-schedule fault-values feedback-value"  // 35
        + " file-access-method file-size file-type firmware-revision high-limit inactive-text"  // 41
        + " in-process instance-of integral-constant integral-constant-units . limit-enable"  // 47
        + " list-of-group-members list-of-object-property-references list-of-session-keys"  // 53
        + " local-date local-time location low-limit manipulated-variable-reference"  // 56
        + " maximum-output max-apdu-length-accepted max-info-frames max-master max-pres-value"  // 61
        + " minimum-off-time minimum-on-time minimum-output min-pres-value model-name"  // 66
        + " modification-date notify-type number-of-apdu-retries number-of-states"  // 71
        + " object-identifier object-list object-name object-property-reference object-type"  // 75
        + " optional out-of-service output-units event-parameters polarity present-value"  // 80
        + " priority priority-array priority-for-writing process-identifier program-change"  // 86
        + " program-location program-state proportional-constant proportional-constant-units ."  // 91
        + " protocol-object-types-supported protocol-services-supported protocol-version"  // 96
        + " read-only reason-for-halt . recipient-list reliability relinquish-default required"  // 99
        + " resolution segmentation-supported setpoint setpoint-reference state-text"  // 106
        + " status-flags system-status time-delay time-of-active-time-reset"  // 111
        + " time-of-state-count-reset total-count units update-interval utc-offset"  // 115
        + " vendor-identifier vendor-name vt-classes-supported weekly-schedule attempted-samples"  // 120
        + " average-value buffer-size client-cov-increment cov-resubscription-interval ."  // 125
        + " event-time-stamps log-buffer log-device-object-property enable log-interval"  // 130
        + " maximum-value minimum-value notification-threshold . protocol-revision"  // 135
        + " records-since-notification record-count start-time stop-time stop-when-full"  // 140
        + " total-record-count valid-samples window-interval window-samples"  // 145
        + " maximum-value-timestamp minimum-value-timestamp variance-value"  // 149
        + " active-cov-subscriptions backup-failure-timeout configuration-files"  // 152
        + " database-revision direct-reading last-restore-time maintenance-required member-of"  // 155
        + " mode operation-expected setting silenced tracking-value zone-members"  // 160
        + " life-safety-alarm-values max-segments-accepted profile-name auto-slave-discovery"  // 166
        + " manual-slave-address-binding slave-address-binding slave-proxy-enable"  // 170
        + " last-notify-record schedule-default accepted-modes adjust-value count"  // 173
        + " count-before-change count-change-time cov-period input-reference"  // 178
        + " limit-monitoring-interval logging-object logging-record prescale pulse-rate scale"  // 182
        + " scale-factor update-time value-before-change value-set value-change-time"  // 188
        + " align-intervals . interval-offset last-restart-reason logging-type . . . ."  // 193
        + " restart-notification-recipients time-of-device-restart"  // 202
        + " time-synchronization-interval trigger utc-time-synchronization-recipients")  // 204
        .put(3014, "event-message-text")
        .put(6005, "healthy-i-am-recipients")
        .put(6006, "i-am-interval")
        .put(6007, "healthy-alarm-detect-time");

    public BACnetPropertyIdentifier() {
    }

    public BACnetPropertyIdentifier(int value) {
        super(value);
    }

    /** The name of a property, or the number. */
    public static String tagString(int value) {
        return TAGS.text(value);
    }

    public static BACnetPropertyIdentifier objectType() {
        return new BACnetPropertyIdentifier(79);
    }

    public static BACnetPropertyIdentifier systemStatus() {
        return new BACnetPropertyIdentifier(112);
    }

    public static BACnetPropertyIdentifier presentValue() {
        return new BACnetPropertyIdentifier(85);
    }

    public static BACnetPropertyIdentifier reliability() {
        return new BACnetPropertyIdentifier(103);
    }

    public boolean isPresentValue() {
        return value == 85;
    }

    public boolean isSystemStatus() {
        return value == 112;
    }

    public boolean isLastRestartReason() {
        return value == 196;
    }

    public boolean isReliability() {
        return value == 103;
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
