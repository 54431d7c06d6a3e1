package ru.pelraro.calleridentification

/**
 * The events of caller identification: switching it on and off in the settings, and the answers
 * to the phone state and call log permission requests it needs.
 */
interface CallerIdentificationAnalytics {

    fun onCallerIdentificationEnabled()

    fun onCallerIdentificationDisabled()

    fun onPhoneStatePermissionSystemDialogShown()

    fun onGrantedPermissionPhoneState()

    fun onDeniedPermissionPhoneState()

    fun onNeverAskAgainPermissionPhoneState()

    fun onCallLogPermissionSystemDialogShown()

    fun onGrantedPermissionCallLog()

    fun onDeniedPermissionCallLog()

    fun onNeverAskAgainPermissionCallLog()
}
