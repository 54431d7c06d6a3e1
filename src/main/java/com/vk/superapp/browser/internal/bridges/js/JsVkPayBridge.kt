package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.delegates.presenters.VkPayPresenter

/** The bridge of the payment service's page, whose calls reach [presenter]. */
open class JsVkPayBridge(presenter: VkPayPresenter) : JsVkBrowserBridge(presenter)
