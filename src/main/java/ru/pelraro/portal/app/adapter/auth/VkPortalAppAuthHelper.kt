package ru.pelraro.portal.app.adapter.auth

/**
 * The host's help with signing the portal's apps in with the VK account, offered through the
 * portal locator.
 */
interface VkPortalAppAuthHelper
