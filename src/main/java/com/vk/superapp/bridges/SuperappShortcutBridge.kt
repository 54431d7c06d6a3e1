package com.vk.superapp.bridges

/** Home screen shortcuts to mini apps, as the app gives it. */
interface SuperappShortcutBridge
