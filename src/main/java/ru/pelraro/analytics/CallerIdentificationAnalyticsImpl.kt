/*
 * Forwards caller identification callbacks to a MailAnalytics object and keeps no state of its
 * own. The enable and disable callbacks both reach onCallerIdentificationSwitched, with true or
 * false. The eight permission callbacks go through permission, which pairs one of two permission
 * keys with one of four action words. All of them therefore share one event name and differ only
 * in its parameters.
 */
package ru.pelraro.analytics

import ru.pelraro.calleridentification.CallerIdentificationAnalytics

/**
 * Sends the caller identification events as two MailAnalytics events: the switch, and each answer
 * to a permission request with the permission and the answer.
 */
class CallerIdentificationAnalyticsImpl(private val analytics: MailAnalytics) : CallerIdentificationAnalytics {

    override fun onCallerIdentificationEnabled() = analytics.onCallerIdentificationSwitched(true)

    override fun onCallerIdentificationDisabled() = analytics.onCallerIdentificationSwitched(false)

    override fun onPhoneStatePermissionSystemDialogShown() = permission(PHONE_STATE, "dialog_shown")

    override fun onGrantedPermissionPhoneState() = permission(PHONE_STATE, "granted")

    override fun onDeniedPermissionPhoneState() = permission(PHONE_STATE, "denied")

    override fun onNeverAskAgainPermissionPhoneState() = permission(PHONE_STATE, "never_ask_again")

    override fun onCallLogPermissionSystemDialogShown() = permission(CALL_LOG, "dialog_shown")

    override fun onGrantedPermissionCallLog() = permission(CALL_LOG, "granted")

    override fun onDeniedPermissionCallLog() = permission(CALL_LOG, "denied")

    override fun onNeverAskAgainPermissionCallLog() = permission(CALL_LOG, "never_ask_again")

    /**
     * For example, onNeverAskAgainPermissionCallLog sends permission "call_log" with action
     * "never_ask_again".
     */
    private fun permission(permission: String, action: String) =
        analytics.onCallerIdentificationPermission(permission, action)

    private companion object {
        const val PHONE_STATE = "phone_state"
        const val CALL_LOG = "call_log"
    }
}
