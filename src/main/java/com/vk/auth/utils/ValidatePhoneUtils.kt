package com.vk.auth.utils

import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import java.util.concurrent.TimeUnit

/** What the answer of a phone validation means for the code-check screen. */
object ValidatePhoneUtils {

    /** How long the screen waits for the SMS before it offers to send the code again. */
    private val SMS_RESEND_DELAY_MS = TimeUnit.MINUTES.toMillis(1)

    /**
     * The validation sends the code by SMS (the answer names no other way; libverify has a screen
     * of its own): the screen waits for it, then offers a resend.
     */
    fun getCodeState(validatePhoneResult: VkAuthValidatePhoneResult?): CodeState =
        CodeState.SmsWait(nextState = CodeState.NotReceive(), delay = SMS_RESEND_DELAY_MS)
}
