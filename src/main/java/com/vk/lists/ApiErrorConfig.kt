package com.vk.lists

/**
 * What a paginated list's error view shows for a failure: the message, and whether the retry
 * button is offered.
 */
class ApiErrorConfig(
    val errorText: CharSequence?,
    val isRetryAvailable: Boolean = true
)
