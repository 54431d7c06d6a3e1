/*
 * Handles a missing-authorization status for call commands. Anonymous call sessions queue an
 * anonymous auth request and then retry, while all other sessions fall back to the base class
 * handling.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.calls.CallsAnonymAuthRequest
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl

class CallsAuthorizedCommandImpl protected constructor(): AuthorizedCommandImpl(null, null, null) {
    /**
     * This is read in onNoAuth, so if it was never set, that read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authProvider: CallsAuthProvider

    override fun onNoAuth(status: NetworkCommandStatus.NO_AUTH<*>?) {
        // Anonymous call sessions re-authorize through the dedicated anonymous request
        if (authProvider.isAnonymous()) {
            addCommand(CallsAnonymAuthRequest(context, login, getFolderState(), authProvider))
            retryAfterAuth()
        } else {
            super.onNoAuth(status)
        }
    }
}
