package com.vk.auth.main

/** A terms or privacy page of a service: its [title] and address, told apart by [uniqueId]. */
data class TermsLink(
    val uniqueId: String,
    val title: String,
    val url: String
)
