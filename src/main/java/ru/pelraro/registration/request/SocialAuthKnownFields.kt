/*
 * Serializable holder for the fields a signup form should hide and the values it can prefill.
 * Strings default to "" and birthday parts default to the 0 sentinel.
 */
package ru.pelraro.registration.request

import java.io.Serializable

class SocialAuthKnownFields(
        val fieldsToHide: ArrayList<String> = arrayListOf<String>(),
        val fieldValues: KnownFieldValues = KnownFieldValues()) : Serializable {

    data class KnownFieldValues(val firstName: String? = "", val lastName: String? = "",
                                val birthday: Birthday = Birthday(), val gender: String? = "",
                                val login: String? = "",
                                val domain: String? = "") : Serializable

    data class Birthday(val day: Int = BIRTHDAY_NOT_SPECIFIED, val month: Int = BIRTHDAY_NOT_SPECIFIED,
                        val year: Int = BIRTHDAY_NOT_SPECIFIED) : Serializable {
        /**
         * Empty only when all three parts are 0. Birthday(5, 0, 0) counts as data.
         */
        fun hasEmptyData() = day == BIRTHDAY_NOT_SPECIFIED && month == BIRTHDAY_NOT_SPECIFIED &&
                year == BIRTHDAY_NOT_SPECIFIED
    }

    /**
     * Needs a non-null, non-empty first name, last name and gender, plus at least one nonzero
     * birthday part. login and domain are not checked.
     */
    fun isFilled() = listOf(fieldValues.firstName, fieldValues.lastName, fieldValues.gender).all { !it.isNullOrEmpty() }
            && !fieldValues.birthday.hasEmptyData()

    companion object {
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"
        const val PASSWORD = "password"
        const val PHONE = "phone"
        // Sentinel 0 matches the default that optInt gives for missing birthday parts when they
        // are parsed.
        const val BIRTHDAY_NOT_SPECIFIED = 0
    }

}
