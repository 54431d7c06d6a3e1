/*
 * An Android bound service that gives the system account framework an authenticator whose
 * operations are forwarded to the superapp account manager bridge. The system binds with the
 * authenticator intent action, and onBind hands out the authenticator's binder only for that
 * action. The authenticator keeps no state of its own: each callback fetches the bridge and
 * returns whatever it produces. Account removal is the only callback that adds logic, reporting an
 * allowed deletion to the bridge.
 */
package com.vk.auth.accountmanager

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

import com.vk.superapp.bridges.getSuperappAccountManagerBridge

public class VkAccountAuthenticatorService : Service() {

    /**
     * Created lazily on the first matching bind, then reused for the life of this service
     * instance, so every bind gets the same binder.
     */
    private val authenticator by lazy { SuperappAccountAuthenticator(this) }

    override fun onBind(intent: Intent?): IBinder? {
        if (intent?.action == AccountManager.ACTION_AUTHENTICATOR_INTENT) {
            return authenticator.iBinder
        }
        // A null intent or any other action gets no binder, so the service can't be bound for any
        // other purpose.
        return null
    }

    @Suppress("DEPRECATION")
    private class SuperappAccountAuthenticator(
        context: Context
    ) : AbstractAccountAuthenticator(context) {

        override fun editProperties(
            response: AccountAuthenticatorResponse?,
            accountType: String?
        ): Bundle? {
            // The bridge is looked up at call time in each callback rather than cached in the
            // authenticator.
            return getSuperappAccountManagerBridge()
                .serviceEditProperties(response, accountType)
        }

        override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            requiredFeatures: Array<String>?,
            options: Bundle?
        ): Bundle? {
            return getSuperappAccountManagerBridge()
                .serviceAddAccount(
                    response,
                    accountType,
                    authTokenType,
                    requiredFeatures,
                    options
                )
        }

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            options: Bundle?
        ): Bundle? {
            return getSuperappAccountManagerBridge()
                .serviceConfirmCredentials(response, account, options)
        }

        override fun getAuthToken(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? {
            return getSuperappAccountManagerBridge()
                .serviceGetAuthToken(
                    response,
                    account,
                    authTokenType,
                    options
                )
        }

        /**
         * Unlike the other callbacks, this one has no response object and returns the label string
         * directly.
         */
        override fun getAuthTokenLabel(authTokenType: String?): String? {
            return getSuperappAccountManagerBridge()
                .serviceGetAuthTokenLabel(authTokenType)
        }

        override fun updateCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? {
            return getSuperappAccountManagerBridge()
                .serviceUpdateCredentials(
                    response,
                    account,
                    authTokenType,
                    options
                )
        }

        override fun hasFeatures(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            features: Array<String>?
        ): Bundle? {
            return getSuperappAccountManagerBridge()
                .serviceHasFeatures(
                    response,
                    account,
                    features
                )
        }

        /**
         * The base implementation decides whether removal is allowed. This override only observes
         * that result.
         */
        override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse?, account: Account?): Bundle {
            val result = super.getAccountRemovalAllowed(response, account)

            // A missing KEY_BOOLEAN_RESULT counts as false, so the bridge hears of a deletion only
            // on an explicit true. The result is returned to the system unchanged.
            if (result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)) {
                getSuperappAccountManagerBridge().onAccountDeletedInSystem()
            }

            return result
        }

    }
}
