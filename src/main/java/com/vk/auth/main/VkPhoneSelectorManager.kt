package com.vk.auth.main

/** Offers the device's phone numbers to the phone entry of a sign-in screen. */
interface VkPhoneSelectorManager
