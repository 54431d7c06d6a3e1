package com.vk.superapp.bridges

/** The app's own notifications that the kit's screens change. */
interface SuperappNotificationBridge {

    /** The user's groups changed (one was joined or left). */
    fun notifyGroupsUpdated()
}
