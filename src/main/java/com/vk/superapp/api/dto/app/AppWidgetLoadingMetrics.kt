/*
 * Records whether a widget, identified by id and uid, loaded, and its loading time.
 */
package com.vk.superapp.api.dto.app

data class AppWidgetLoadingMetrics(
    val isLoaded: Boolean,
    val widgetId: String,
    val widgetUid: String,
    val loadingTime: Long
)
