package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.util.push.calendar.payload.Payload

/**
 * What a tapped calendar notification needs: the account, the push's payload and event link, the
 * notification, the pending intent's request code and flags, and the extras the route handlers
 * read ("intent_extras").
 */
data class CalendarIntentParams(
    val account: String,
    val payload: Payload?,
    val eventUrl: String?,
    val notificationId: Int,
    val requestCode: Int,
    val flags: Int,
    val innerExtra: Bundle
)
