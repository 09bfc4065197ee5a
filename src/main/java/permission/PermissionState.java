/*
 * The three outcomes PermissionHelper stores in its PermissionResult.
 */
package permission;

public enum PermissionState {
    GRANTED,
    DENIED_BUT_CAN_REQUEST,
    DENIED_BUT_CAN_NOT_REQUEST,
    ;
}
