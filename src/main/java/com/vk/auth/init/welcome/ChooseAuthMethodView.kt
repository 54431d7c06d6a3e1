/*
 * Screen contract the presenter uses to show the available OAuth services.
 */
package com.vk.auth.init.welcome

import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService

interface ChooseAuthMethodView : AuthView {

    fun setOAuthServices(services: List<VkOAuthService>)
}
