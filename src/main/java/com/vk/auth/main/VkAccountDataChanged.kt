package com.vk.auth.main

/** The signed-in account's data (name, photo, phone) changed; sent on vkChangeAccountDataBus. */
object VkAccountDataChanged
