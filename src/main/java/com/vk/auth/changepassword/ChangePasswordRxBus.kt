package com.vk.auth.changepassword

import com.vk.rx.RxBus

/** One process-wide bus: the change-password screen publishes its result, VkClientAuthLib listens. */
val changePasswordRxBus = RxBus<VkChangePasswordResult>()
