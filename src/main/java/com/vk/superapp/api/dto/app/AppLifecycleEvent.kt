package com.vk.superapp.api.dto.app

/** When an app's action is offered: as the app opens or as it closes. */
enum class AppLifecycleEvent {
    OPEN,
    CLOSE
}
