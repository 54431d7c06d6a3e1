/*
 * Reads and writes the auth payload, the auth result and the open-login-password flag as Intent
 * extras under fixed private keys, so each put has a matching extract.
 */
package com.vk.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.dto.auth.AuthPayload

object AuthIntentHelper {

    private const val AUTH_PAYLOAD_KEY: String = "authPayload"
    private const val AUTH_RESULT_KEY: String = "authResult"
    private const val OPEN_LOGIN_PASS: String = "openLoginPass"

    fun putAuthPayload(intent: Intent, authPayload: AuthPayload?): Intent {
        return intent.putExtra(AUTH_PAYLOAD_KEY, authPayload)
    }

    @SuppressLint("ParcelClassLoader")
    fun extractAuthPayload(intent: Intent?): AuthPayload? {
        return intent?.getParcelableExtra(AUTH_PAYLOAD_KEY)
    }

    /**
     * Builds a new empty Intent that carries only the result, ready to be handed back as an
     * activity result.
     */
    fun putAuthResult(authResult: AuthResult): Intent {
        return Intent().putExtra(AUTH_RESULT_KEY, authResult)
    }

    @SuppressLint("ParcelClassLoader")
    fun extractAuthResult(intent: Intent?): AuthResult? {
        return intent?.getParcelableExtra(AUTH_RESULT_KEY)
    }

    fun putOpenLoginPass(intent: Intent, openLoginPass: Boolean): Intent {
        return intent.putExtra(OPEN_LOGIN_PASS, openLoginPass)
    }

    fun putOpenLoginPass(openLoginPass: Boolean): Intent {
        return putOpenLoginPass(Intent(), openLoginPass)
    }

    /**
     * Takes a Bundle, not an Intent, so pass the extras that hold the flag; a null bundle or a
     * missing key gives false.
     */
    fun extractOpenLoginPass(data: Bundle?): Boolean {
        return data?.getBoolean(OPEN_LOGIN_PASS, false) ?: false
    }
}
