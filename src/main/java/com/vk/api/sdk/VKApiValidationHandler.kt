package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * Lets the user pass a check that the server asks for before it answers a call (a captcha, a
 * confirmation, a validation of the account).
 */
interface VKApiValidationHandler {

    /**
     * Asks the user about [error]; answers what the call is to be repeated with, or null when the
     * user gave up. Runs on the calling (background) thread and may block until the user answers.
     */
    fun handle(error: VKApiExecutionException): ChainArgs?
}
