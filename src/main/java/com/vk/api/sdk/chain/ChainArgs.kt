package com.vk.api.sdk.chain

/** What a repeated call adds after a user check: the captcha's id and answer, the user's confirmation. */
class ChainArgs(
    val captchaSid: String? = null,
    val captchaKey: String? = null,
    val userConfirmed: Boolean = false
)
