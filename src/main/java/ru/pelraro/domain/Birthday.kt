/*
 * A value type for a birthday whose year is optional. Equality and hashing cover day, month and
 * year, and a null year counts as a distinct value.
 */
package ru.pelraro.domain

class Birthday @JvmOverloads constructor(val day: Int, val month: Int, val year: Int? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Birthday) {
            return false
        }

        val birthday = other as Birthday?

        if (day != birthday!!.day) {
            return false
        }
        if (month != birthday.month) {
            return false
        }
        return year == birthday.year
    }

    /**
     * Combines the fields with the factor 31, and a null year contributes 0. For day 1, month 2
     * and no year: 31*1+2=33, then 31*33+0=1023.
     */
    override fun hashCode(): Int {
        var result = day
        result = 31 * result + month
        result = 31 * result + (year?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Birthday(day=$day, month=$month, year=$year)"
    }
}
