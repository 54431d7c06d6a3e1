package com.vk.auth.screendata

import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthMetaInfo

/**
 * The server asks for an e-mail before sign-in can finish: the domains the user may pick, the
 * suggested address split in [username] and [domain], and the ads answer to preset.
 */
data class VkEmailRequiredData(
    val domains: List<String>,
    val domain: String?,
    val username: String?,
    val adsAcceptance: AuthModel.EmailAdsAcceptance,
    val authMetaInfo: VkAuthMetaInfo
)
