package com.vk.superapp.bridges

import com.vk.superapp.bridges.dto.EventWallPost

/** The app's own notifications that the kit's screens change. */
interface SuperappNotificationBridge {

    /** The user's groups changed (one was joined or left). */
    fun notifyGroupsUpdated()

    /**
     * [callback] hears each story the user publishes from the screen opened with [requestCode]:
     * the last story's id, the draft's id and the new story's id.
     */
    fun registerStoryNotification(requestCode: Int, callback: (lastStoryId: Int, storiesDraftId: Int, storyId: String) -> Unit)

    fun unregisterStoryNotification(callback: (lastStoryId: Int, storiesDraftId: Int, storyId: String) -> Unit)

    /** [callback] hears each wall post the user publishes from the screen opened with [requestCode]. */
    fun registerNewsFeedNotification(requestCode: Int, callback: (postId: Int, hash: Int, post: EventWallPost) -> Unit)

    fun unregisterNewsFeedNotification(callback: (postId: Int, hash: Int, post: EventWallPost) -> Unit)
}
