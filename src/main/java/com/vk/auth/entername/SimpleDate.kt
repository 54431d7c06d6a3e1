package com.vk.auth.entername

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A birthday as the sign-up screens hold it: day, month (1 to 12) and year, -1 for a part not set.
 */
@Parcelize
data class SimpleDate(
    val day: Int,
    val month: Int,
    val year: Int
) : Parcelable {

    /** The form the API takes, "dd.MM.yyyy". */
    override fun toString(): String = String.format(java.util.Locale.US, "%02d.%02d.%04d", day, month, year)

    companion object {
        /** No date chosen. */
        val STUB = SimpleDate(-1, -1, -1)
    }
}
