package ru.pelraro.portal.app.adapter.auth.account.info

/**
 * A date of birth; the months are in calendar order, so a Calendar month index picks one.
 */
public data class Birthdate(val day: Int, val month: Month, val year: Int) {

    public enum class Month {
        JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER
    }
}
