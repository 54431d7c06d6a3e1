/*
 * Provides registration-analytics helpers: Rx error hooks that pass a VK API error's subcode to
 * RegistrationFunnelsTracker, a builder of RegistrationFieldItem stats from tracked elements, and
 * "1"/"0" encoding of whether a view is filled.
 */
package com.vk.registration.funnels

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.registrationfunnels.R
import com.vk.stat.sak.scheme.SchemeStatSak
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlin.Pair

/**
 * The error is only reported here and still reaches downstream subscribers.
 */
fun <T : Any> Observable<T>.checkSubCode() = doOnError { reportSubcode(it) }

fun <T : Any> Single<T>.checkSubCode() = doOnError { reportSingleSubcode(it) }

/**
 * Returns null for a null list. Each value lambda runs at the moment of collection, so it reports
 * the field's current content.
 */
fun List<Pair<TrackingElement.Registration, () -> String>>?.collectInfo(): ArrayList<SchemeStatSak.RegistrationFieldItem>? = this?.map {
    SchemeStatSak.RegistrationFieldItem(
        it.first.statName,
        RegistrationElementsTracker.getFirstInteraction(it.first),
        RegistrationElementsTracker.getLastInteraction(it.first),
        it.second.invoke()
    )
}
    ?.toCollection(ArrayList())

/**
 * CheckBox must be tested before TextView because CheckBox is a TextView subclass. Other views
 * report the Boolean stored under the extra-analytics tag, and a missing tag gives "0".
 */
fun View.isElementFilled() = when (this) {
    is CheckBox -> isChecked.toAnalyticsBoolean()
    is TextView -> (text?.toString()?.isNotEmpty()).toAnalyticsBoolean()
    else -> (getTag(R.id.vk_tag_extra_analytics_info) as? Boolean).toAnalyticsBoolean()
}

fun Boolean?.toAnalyticsBoolean() = if (this == true) "1" else "0"

private fun reportSubcode(e: Throwable) {
    // A subcode of -1 is not reported, and neither is any other exception type.
    if (e is VKApiExecutionException && e.subcode != -1) {
        RegistrationFunnelsTracker.onSubcodeReceived(e.subcode)
    }
}

private fun reportSingleSubcode(e: Throwable) {
    when (e) {
        is VKApiExecutionException -> if (e.subcode != -1) {
            RegistrationFunnelsTracker.onSubcodeReceived(e.subcode)
        }
    }
}
