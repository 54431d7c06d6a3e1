/*
 * Passes a birth time in milliseconds only when its whole-year age, measured against the current
 * time in the default time zone, is below years.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import java.util.Calendar
import java.util.Date

internal class MinBirthdayValidator(private val years: Long) : UserDataValidator<Long>() {

    private fun isYoungerThan(value: Long): Boolean {
        val date = Date(value)
        val calendar = Calendar.getInstance().apply { time = date }

        val tempDate = Calendar.getInstance()

        var year = tempDate[Calendar.YEAR] - calendar[Calendar.YEAR]
        val dayDiff = tempDate[Calendar.MONTH] - calendar[Calendar.MONTH]

        // dayDiff is really the month difference; a year is dropped when this year's birthday is
        // still ahead, so a 15-year gap gives age 14, failing years = 14.
        if (dayDiff < 0 || dayDiff == 0 && tempDate[Calendar.DAY_OF_MONTH] < calendar[Calendar.DAY_OF_MONTH]) {
            year--
        }

        val age = year
        return age < years
    }

    override fun getValidationResult(value: Long): Result {
        return if (isYoungerThan(value)) {
            OkResult()
        } else {
            ResStrResult(R.string.reg_err_age_over_14)
        }
    }
}
