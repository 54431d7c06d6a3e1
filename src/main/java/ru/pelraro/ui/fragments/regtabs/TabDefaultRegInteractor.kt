/*
 * Decides whether a birthday makes someone younger than 14 at a given time. State carries the
 * resulting tooltip flag.
 */
package ru.pelraro.ui.fragments.regtabs

import ru.pelraro.utils.TimeUtils
import java.util.Calendar
import javax.inject.Inject

class TabDefaultRegInteractor @Inject constructor() {

    data class State(val isChildRegTooltipVisible: Boolean)

    fun isUnder14(now: Calendar, birthday: Calendar): Boolean {
        /**
         * A null age gives false. An age of 13 gives true, and an age of 14 gives false.
         */
        return TimeUtils.ageInYears(now.timeInMillis, birthday.timeInMillis)
            ?.let { it < UNDER_14_YEARS_LOWER_EDGE } == true
    }

    private companion object {
        private const val UNDER_14_YEARS_LOWER_EDGE = 14
    }
}
