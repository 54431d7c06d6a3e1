package com.vk.superapp.bridges

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.os.Bundle

/**
 * The app's side of the system account authenticator: the authenticator service forwards each
 * account framework call here and returns the answer unchanged.
 */
interface SuperappAccountManagerBridge {

    fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle?

    fun serviceAddAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle?
    ): Bundle?

    fun serviceConfirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle?

    fun serviceGetAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle?

    fun serviceGetAuthTokenLabel(authTokenType: String?): String?

    fun serviceUpdateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle?

    fun serviceHasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<String>?): Bundle?

    /** The user removed the account in the system settings. */
    fun onAccountDeletedInSystem()
}
