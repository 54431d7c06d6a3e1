package com.vk.superapp.bridges

/** The device location for mini apps, as the app gives it. */
interface SuperappLocationBridge
