/*
 * Sealed set of captcha-screen events: a submitted value, which may be null, or a screen view.
 */
package com.vk.auth.main

sealed class ValidationEvent {

    class CaptchaSubmit(val value: String?) : ValidationEvent()
    object CaptchaScreenView : ValidationEvent()
}
