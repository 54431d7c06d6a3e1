package ru.pelraro.ui.fragments.mailbox

import android.content.Context

/**
 * An analytics event of the letter screen, sent once per letter by the reading activity.
 */
interface AnalyticEvent {
    fun sendAnalytics(context: Context?)
}
