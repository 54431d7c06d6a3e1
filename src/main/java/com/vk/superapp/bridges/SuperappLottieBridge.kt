package com.vk.superapp.bridges

/** Lottie animations in the kit's screens, as the app gives it. */
interface SuperappLottieBridge
