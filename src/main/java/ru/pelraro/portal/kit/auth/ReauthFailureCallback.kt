/*
 * Logs a warning about failed reauthorization and takes no other action.
 */
package ru.pelraro.portal.kit.auth

class ReauthFailureCallback : () -> Unit {
    override fun invoke() {
        PortalAuthManager.log.w("Failed to reauthorize")
    }
}
