package com.vk.auth.oauth

import android.os.Bundle
import android.os.Parcelable
import com.vk.silentauth.SilentAuthInfo
import kotlinx.parcelize.Parcelize

/**
 * The OAuth flow the auth activity is started for: the [service], the silent-auth user it goes on
 * from, if any, the service's own start [args], and the [goal].
 */
@Parcelize
class VkOAuthRouterInfo(
    val service: VkOAuthService,
    val silentAuthInfo: SilentAuthInfo?,
    val args: Bundle?,
    val goal: VkOAuthGoal
) : Parcelable
