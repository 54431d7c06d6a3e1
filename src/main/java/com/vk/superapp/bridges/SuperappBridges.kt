package com.vk.superapp.bridges

/** The app's screens for the kit, set when the kit starts. */
lateinit var superappUiRouter: SuperappUiRouterBridge
