package com.vk.auth.main

/**
 * The client's own legal pages: its user agreement, privacy policy and support links, and the
 * custom terms links that replace them when given (SuperappKitConfig.Builder.setLegalInfoLinks).
 */
class VkClientLegalInfo(
    val clientUserAgreementLink: String,
    val clientPrivacyPolicyLink: String,
    val clientSupportLink: String?,
    private val customLinksProvider: (() -> List<TermsLink>)?
) {

    /** The custom terms links, asked each time; null when the client gave plain links. */
    val customLinks: List<TermsLink>?
        get() = customLinksProvider?.invoke()
}
