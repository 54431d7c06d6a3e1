/*
 * Declares the browser feature switches a host hands to the superapp. Each one is a
 * SuperappFeature, so an implementation can back it with a fixed Boolean or with a getter that is
 * evaluated again on every isFeatureAvailable call. Any accessor an implementation leaves
 * unoverridden reports unavailable, with null string and JSON values.
 */
package com.vk.superapp.bridges.features

/**
 * Provides information on which browser features are enabled or disabled
 */
public interface SuperappBrowserFeaturesBridge {
    public val showBadgesHint: SuperappFeature
    public val miniAppRecommendationFeature: SuperappFeature
    public val miniAppsNavigationRedesignFeature: SuperappFeature
    public val vkRunMassiveImportFeature: SuperappFeature
    public val gamesCatalogRedesignFeature: SuperappFeature
    public val lottieSplashFeature: SuperappFeature
    public val recommendationShowHint: SuperappFeature
    public val addToProfileShowHint: SuperappFeature
    public val unavailableGamesRedesignFeature: SuperappFeature
    public val erudaEnabledFeature: SuperappFeature
    public val redesignSubscriptionBlockFeature: SuperappFeature
    public val fixNotifyAppBackground: SuperappFeature
    public val externalUrlMiniappsFeature: SuperappFeature
    public val apiCallsOptimizationFeature: SuperappFeature
    public val paintFilterBitmaps: SuperappFeature
    public val deleteLocalStorageFeature: SuperappFeature
}
