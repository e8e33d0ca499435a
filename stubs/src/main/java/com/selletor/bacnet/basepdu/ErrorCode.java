// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * Error code, e.g. other 0, invalid-data-type 9, service-request-denied 29, unknown-object 31,
 * unknown-property 32, write-access-denied 40.
 */
public class ErrorCode extends Enumerated {

    private static final Tags TAGS = Tags.list("other authentication-failed"
        + " configuration-in-progress device-busy dynamic-creation-not-supported"
        + " file-access-denied incompatible-security-levels inconsistent-parameters"
        + " inconsistent-selection-criterion invalid-data-type invalid-file-access-method"
        + " invalid-file-start-position invalid-operator-name invalid-parameter-data-type"
        + " invalid-time-stamp key-generation-error missing-required-parameter"
        + " no-objects-of-specified-type no-space-for-object no-space-to-add-list-element"
        + " no-space-to-write-property no-vt-sessions-available property-is-not-a-list"
        + " object-deletion-not-permitted object-identifier-already-exists operational-problem"
        + " password-failure read-access-denied security-not-supported service-request-denied"
        + " timeout unknown-object unknown-property . unknown-vt-class unknown-vt-session"
        + " unsupported-object-type value-out-of-range vt-session-already-closed"
        + " vt-session-termination-failure write-access-denied character-set-not-supported"
        + " invalid-array-index");

    public ErrorCode() {
    }

    public ErrorCode(int value) {
        super(value);
    }

    public static ErrorCode other() {
        return new ErrorCode(0);
    }

    public static ErrorCode invalidDataType() {
        return new ErrorCode(9);
    }

    public static ErrorCode unknownObject() {
        return new ErrorCode(31);
    }

    public static ErrorCode unknownProperty() {
        return new ErrorCode(32);
    }

    public static ErrorCode writeAccessDenied() {
        return new ErrorCode(40);
    }

    public static ErrorCode serviceRequestDenied() {
        return new ErrorCode(29);
    }

    @Override
    Tags tags() {
        return TAGS;
    }
}
