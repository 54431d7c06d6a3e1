/*
 * Logs the successful reauthorization, then runs the wrapped callback.
 */
package ru.pelraro.portal.kit.auth

class ReauthSuccessCallback(private val onUserReauthorized: () -> Unit) : () -> Unit {
    override fun invoke() {
        PortalAuthManager.log.i("Successful reauthorized")
        onUserReauthorized()
    }
}
