package com.vk.superapp.bridges

import com.vk.superapp.bridges.features.SuperappBrowserFeaturesBridge

/** The app's screens for the kit, set when the kit starts. */
lateinit var superappUiRouter: SuperappUiRouterBridge

/** How the app opens links, set when the kit starts. */
lateinit var superappLinksBridge: SuperappLinksBridge

/** Google Pay for mini apps, set when the kit starts. */
lateinit var superappGooglePayTransactionsBridge: SuperappGooglePayTransactionsBridge

/** The kit's server calls, set when the kit starts. */
lateinit var superappApi: SuperappApiBridge

/** The signed-in user, set when the kit starts. */
lateinit var superappAuth: SuperappAuthBridge

/** The app's analytics, set when the kit starts. */
lateinit var superappAnalytics: SuperappAnalyticsBridge

/** The app's notifications, when the app gives them. */
var superappNotification: SuperappNotificationBridge? = null

/** The app's side of the system account authenticator, set when the kit starts. */
lateinit var superappAccountManagerBridge: SuperappAccountManagerBridge

/** The app's ads for mini apps, set when the kit starts. */
lateinit var superappAdBridge: SuperappAdBridge

/** Which browser features are on, when the app gives them; none are on without it. */
var superappBrowserFeatures: SuperappBrowserFeaturesBridge? = null
