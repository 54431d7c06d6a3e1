package ru.pelraro.logic.auth

import ru.pelraro.portal.app.adapter.auth.VkPortalAppAuthHelper

/**
 * The mail app's VK sign-in help for the portal's apps. The portal asks it for nothing yet, so it
 * only stands registered in the portal locator.
 */
class VkPortalAppAuthHelperImpl : VkPortalAppAuthHelper
