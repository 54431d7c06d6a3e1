package com.vk.auth.validation

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.core.api.models.BanInfo

/** Sign-in met a banned account: the ban page shows [banInfo]. */
data class VkBanRouterInfo(
    val banInfo: BanInfo,
    val authMetaInfo: VkAuthMetaInfo
)
