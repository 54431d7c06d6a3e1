package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.superapp.api.dto.app.WebApiApplication

/** Everything the menu's rows are built from. */
internal data class ActionMenuConfig(
    val app: WebApiApplication,
    val recommendationsLoaded: Boolean,
    val onboardingExpanded: Boolean,
    val badgesOnboardingExpanded: Boolean,
    /** Null when loading them failed. */
    val recommendations: List<RecommendationItem>?,
    val title: String?,
    val debugModeToggle: Toggle<OtherAction>,
    val favoriteToggle: Toggle<HorizontalAction>,
    val allAppsToggle: Toggle<HorizontalAction>,
    val notificationsToggle: Toggle<OtherAction>,
    val uninstallToggle: Toggle<OtherAction>,
    val profileToggle: Toggle<OtherAction>,
    val badgesToggle: Toggle<OtherAction>,
    val recommendationToggle: Toggle<HorizontalAction>,
)
