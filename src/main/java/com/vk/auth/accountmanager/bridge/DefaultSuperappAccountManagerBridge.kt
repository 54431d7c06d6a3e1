/*
 * Answers the system authenticator's calls for the library's account type. Adding an account
 * returns an intent for VkClientAuthActivity, so the system opens sign-in instead of receiving an
 * account. A token request reads the stored account through AccountManagerFactory and returns its
 * access token only when the requested account's name matches. Removal in the system settings logs
 * the user out through VkClientAuthLib.
 */
package com.vk.auth.accountmanager.bridge

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.SuperappAccountManagerBridge

/**
 * The sign-in library's side of the system account authenticator: adding an account opens the
 * sign-in screen, the token asked for is the signed-in account's own, and removing the account in
 * the system settings signs the user out. What the library does not keep (properties, features,
 * labels) gets no answer.
 */
class DefaultSuperappAccountManagerBridge : SuperappAccountManagerBridge {

    override fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

    override fun serviceAddAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle?
    ): Bundle {
        // The authenticator response goes into the extras under the key the system defines for it,
        // where the started activity can read it.
        val intent = Intent(AuthLibBridge.getAppContext(), VkClientAuthActivity::class.java)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        // A result holding KEY_INTENT rather than an account tells the system to start that intent
        // for the user.
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }

    override fun serviceConfirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle? = null

    override fun serviceGetAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        // Null when the app registers no authenticator for its type or when no account is stored;
        // both cases lead to the error branch.
        val data = AccountManagerFactory().repository()?.getAccountData()
        return Bundle().apply {
            // A token is handed out only for the account this library stores, matched by name: a
            // request for "other" while "42" is stored gets the error.
            if (data != null && account != null && data.username == account.name) {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, data.accessToken)
            } else {
                putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_ARGUMENTS)
                putString(AccountManager.KEY_ERROR_MESSAGE, "No signed-in account")
            }
        }
    }

    override fun serviceGetAuthTokenLabel(authTokenType: String?): String? = null

    override fun serviceUpdateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    /**
     * True only when no features are asked for, whether the array is null or empty; any requested
     * feature gives false.
     */
    override fun serviceHasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<String>?
    ): Bundle = Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features.isNullOrEmpty()) }

    /**
     * The reason USER marks the logout as the user's own act.
     */
    override fun onAccountDeletedInSystem() {
        VkClientAuthLib.logout(reason = LogoutReason.USER)
    }
}
