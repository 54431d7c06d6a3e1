package com.vk.auth.main

import androidx.fragment.app.Fragment

/** The phone selector of Google Play services, shown over [fragment]. */
class VkGooglePhoneSelectorManager(val fragment: Fragment) : VkPhoneSelectorManager
