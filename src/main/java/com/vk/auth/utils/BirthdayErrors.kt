package com.vk.auth.utils

import com.vk.api.sdk.exceptions.VKApiExecutionException

/** The server's answer to a birthday it refuses (account.validateBirthday): the error and its reason. */
private const val ERROR_INVALID_BIRTHDAY = 1110
private const val SUBCODE_TOO_OLD = 1
private const val SUBCODE_TOO_YOUNG = 2

/** The birthday was refused as too far in the past. */
fun isTooOldError(e: Throwable): Boolean = isBirthdayError(e, SUBCODE_TOO_OLD)

/** The birthday was refused as too recent: the user is too young. */
fun isTooYoungError(e: Throwable): Boolean = isBirthdayError(e, SUBCODE_TOO_YOUNG)

private fun isBirthdayError(e: Throwable, subcode: Int): Boolean =
    e is VKApiExecutionException && e.code == ERROR_INVALID_BIRTHDAY && e.subcode == subcode
