/*
 * Describes the push state callers read: sorted recent unique push ids, an expired token, the push
 * type and two keys.
 */
package ru.pelraro.util.push.provider

import java.util.SortedSet

import ru.pelraro.util.push.PushType

interface PushInfoProvider {
    val lastUniquePushIds: SortedSet<Int>
    val expiredPushToken: String?
    val pushType: PushType

    fun getPushToken(): String?
    fun getGcmKey(): String?
}
