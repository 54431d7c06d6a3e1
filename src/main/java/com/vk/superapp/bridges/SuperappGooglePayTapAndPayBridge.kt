package com.vk.superapp.bridges

/** Google Pay tap-and-pay for mini apps, as the app gives it. */
interface SuperappGooglePayTapAndPayBridge
