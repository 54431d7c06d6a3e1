package com.vk.superapp.browser.internal.data

/** The fragment part (after '#') of a mini app's address: the place inside the app to open. */
data class UrlFragment(val value: String)
