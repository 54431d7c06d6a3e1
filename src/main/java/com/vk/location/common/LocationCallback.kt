package com.vk.location.common

/**
 * What LocationUtils.addLocationUpdateListener hands back: pass it to removeLocationUpdateListener
 * to stop the updates.
 */
interface LocationCallback
