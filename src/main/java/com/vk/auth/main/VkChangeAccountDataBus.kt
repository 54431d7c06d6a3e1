/*
 * Single top-level RxBus instance typed to VkAccountDataChanged events.
 */
package com.vk.auth.main

import com.vk.rx.RxBus

val vkChangeAccountDataBus = RxBus<VkAccountDataChanged>()
