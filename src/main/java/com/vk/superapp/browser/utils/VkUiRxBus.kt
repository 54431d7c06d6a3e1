package com.vk.superapp.browser.utils

import com.vk.rx.RxBus

/** The bus of the mini apps' screens: what one screen learns, the others hear. */
val vkUiRxBus: RxBus<Any> by lazy { RxBus<Any>() }
