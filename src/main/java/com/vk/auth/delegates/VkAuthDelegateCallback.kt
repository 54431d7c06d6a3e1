/*
 * Defines the callback the auth delegates report to: success carries an AuthResult, failure an
 * optional throwable, and DUMMY ignores both.
 */
package com.vk.auth.delegates

import com.vk.auth.api.models.AuthResult

interface VkAuthDelegateCallback {

    fun onSuccess(authResult: AuthResult)

    fun onError(throwable: Throwable? = null)

    companion object {
        // No-op callback used as the default argument
        val DUMMY = object : VkAuthDelegateCallback {
            override fun onSuccess(authResult: AuthResult) = Unit

            override fun onError(throwable: Throwable?) = Unit
        }
    }
}
