package com.vk.oauth.mail

/**
 * The mail account sign-in without a screen, by the user's phone. Stand-in: no mail account service
 * answers silent sign-ins here, so every attempt ends in [onError]; the interactive sign-in
 * (MailRuAuthSdk.startLogin) is the way in.
 */
object VkMailOAuthHelper {

    /** Signs the user of [phone] in: [onSuccess] gets the code and its verifier, [onError] why not. */
    fun startSilentLogin(phone: String, onSuccess: (String, String) -> Unit, onError: (String) -> Unit) {
        onError("Silent sign-in with the mail account is not available")
    }
}
