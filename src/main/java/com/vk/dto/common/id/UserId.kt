package com.vk.dto.common.id

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Id of a user or, negative by the legacy convention, of a community; 0 means no user.
 */
@Parcelize
data class UserId(val value: Long) : Parcelable {

    override fun toString(): String = value.toString()

    companion object {
        @JvmField
        val DEFAULT = UserId(0L)

        @JvmStatic
        fun fromLegacyValue(value: Long): UserId = UserId(value)

        @JvmStatic
        fun fromLegacyValue(value: Int): UserId = UserId(value.toLong())
    }
}

fun Long.toUserId(): UserId = UserId(this)

fun Int.toUserId(): UserId = UserId(toLong())

/** An id other than the empty DEFAULT one. */
fun UserId.isReal(): Boolean = value != 0L

/** A user's id: positive, where communities are negative. */
fun UserId.isUserId(): Boolean = value > 0L
