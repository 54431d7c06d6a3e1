/*
 * Collects checkout options through chained setters that each return the builder, and turns them
 * into a config on build; options never set keep the defaults below, such as app id 0 and the
 * production environment.
 */
package com.vk.superapp.vkpay.checkout.config

import com.vk.superapp.vkpay.checkout.api.dto.model.VkExtraPaymentOptions
import com.vk.superapp.vkpay.checkout.api.dto.model.VkMerchantInfo

/** Builds a [VkPayCheckoutConfig] for [merchantInfo]; unset options keep their defaults. */
class VkPayCheckoutConfigBuilder(private val merchantInfo: VkMerchantInfo) {
    private var parentAppId = 0
    private var extraOptions = VkExtraPaymentOptions()
    private var environment = VkPayCheckoutConfig.Environment.PRODUCTION
    private var hideGooglePay = false
    private var forceNativePay = false

    fun setParentAppId(appId: Int) = apply { parentAppId = appId }

    fun setExtraOptions(options: VkExtraPaymentOptions) = apply { extraOptions = options }

    fun setEnvironment(environment: VkPayCheckoutConfig.Environment) = apply { this.environment = environment }

    fun hideGooglePay(hide: Boolean) = apply { hideGooglePay = hide }

    fun forceNativePay(force: Boolean) = apply { forceNativePay = force }

    /**
     * Each call makes a new config from the current values, so later setter calls leave configs
     * already built unchanged.
     */
    fun build() = VkPayCheckoutConfig(merchantInfo, parentAppId, extraOptions, environment, hideGooglePay, forceNativePay)
}
