/*
 * Reports the outcome of share flows to the web app as SHARE success or failure events on the
 * browser. shareVkApp registers callbacks for story and news-feed notifications, plus an RxBus
 * subscription that handles one system sharing event. The story and post callbacks send their
 * result and then unregister everything. handleShareResult turns an activity result Intent into a
 * list of the share types that were used. onDestroy releases any registrations still held. The
 * calledFromNativeApp flag, set by each share call, decides whether a cancelled result is reported
 * as a denial.
 */
package com.vk.superapp.browser.internal.utils.share

import android.app.Activity
import android.content.Intent
import com.vk.rx.RxBus
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.dto.EventWallPost
import com.vk.superapp.bridges.dto.WebTarget
import com.vk.superapp.bridges.superappNotification
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.navigation.data.AppShareType
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

internal class SharingController(
    private val browser: VkBrowser,
    private val sharingCompleteCallback: ((AppShareType) -> Unit)? = null
) {

    /**
     * Runs when a story is published after shareVkApp; it reports the story id, then stops the
     * RxBus subscription and drops both notification callbacks.
     */
    private val storyCallback: (lastStoryId: Int, storiesDraftId: Int, storyId: String) -> Unit =
        { _, _, storyId ->
            val json = JSONObject()
            json.put("type", AppShareType.STORY.value)
            json.put("story_id", storyId)
            browser.sendSuccessEvent(
                JsApiMethodType.SHARE,
                json
            )
            sharingTimer?.dispose()
            unregisterNotifications()
        }
    /**
     * Example: a post with ownerId 5 and postId 42 is reported with post_id "5_42".
     */
    private val postCallback: (postId: Int, hash: Int, post: EventWallPost) -> Unit =
        { _, _, eventPost ->
            val json = JSONObject()
            json.put("type", AppShareType.POST.value)
            json.put("post_id", "${eventPost.ownerId}_${eventPost.postId}")
            browser.sendSuccessEvent(
                JsApiMethodType.SHARE,
                json
            )
            sharingTimer?.dispose()
            unregisterNotifications()
        }
    /**
     * Holds the RxBus subscription for system sharing events; several paths dispose it so that no
     * later share result is reported twice.
     */
    private var sharingTimer: Disposable? = null
    /**
     * Guards unregisterNotifications, so a call after a callback has already cleaned up, such as
     * from onDestroy, does nothing.
     */
    private var registered = false
    private var calledFromNativeApp = false

    private fun registerNotifications() {
        registered = true
        // Request codes of the story editor and the post creation screens
        superappNotification?.registerStoryNotification(
            113,
            storyCallback
        )
        superappNotification?.registerNewsFeedNotification(
            107,
            postCallback
        )
        // Drops any subscription left from an earlier share before a new one replaces it.
        sharingTimer?.dispose()
        sharingTimer = RxBus.instance.events.ofType(SystemSharingRxEvent::class.java)
            .subscribe {
                // The subscription cancels itself, so only the first system sharing event after
                // registration is handled.
                sharingTimer?.dispose()
                when (it) {
                    is SystemSharingRxEvent.SharingIntentSent -> {
                        val json = JSONObject()
                        json.put("type", AppShareType.OTHER.value)
                        // Unlike the failure branch, a sent intent also tells the host callback
                        // that the share type was OTHER.
                        sharingCompleteCallback?.invoke(AppShareType.OTHER)
                        browser.sendSuccessEvent(JsApiMethodType.SHARE, json)
                    }
                    is SystemSharingRxEvent.SharingIntentFail -> {
                        browser.sendFailureEvent(
                            JsApiMethodType.SHARE,
                            VkAppsErrors.Client.UNKNOWN_ERROR
                        )
                    }
                }
            }
    }

    private fun unregisterNotifications() {
        // The same callback instances are passed here as at registration, so the notification
        // bridge can match them.
        if (registered) {
            superappNotification?.unregisterStoryNotification(storyCallback)
            superappNotification?.unregisterNewsFeedNotification(postCallback)
            sharingTimer?.dispose()
            registered = false
        }
    }

    /**
     * Only a RESULT_OK Intent whose flags mark at least one share type produces a success event;
     * an OK result with no flags sends nothing.
     */
    fun handleShareResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val resultJson = JSONArray()
            // The message entry always comes first in the items list, followed by the other types
            // in the fixed order used by the calls below.
            if (data != null && data.hasExtra(AppShareType.MESSAGE.value) &&
                data.getBooleanExtra(AppShareType.MESSAGE.value, false)
            ) {
                val sharedJson = JSONObject()
                sharedJson.put("type", AppShareType.MESSAGE.value)
                sharingCompleteCallback?.invoke(AppShareType.MESSAGE)
                val usersJson = JSONArray()
                data.getParcelableArrayListExtra<WebTarget>(EXTRA_TARGETS)
                    ?.filter { it.firstName.isNotEmpty() && it.lastName.isNotEmpty() }
                    ?.forEach {
                        val userJson = JSONObject()
                        userJson.put("id", it.id)
                        userJson.put("first_name", it.firstName)
                        userJson.put("last_name", it.lastName)
                        userJson.put("photo", it.photoUrl)
                        userJson.put("sex", it.sex)
                        usersJson.put(userJson)
                    }
                if (usersJson.length() > 0) {
                    sharedJson.put("users", usersJson)
                }
                resultJson.put(sharedJson)
            }
            appendIfShared(data, resultJson, AppShareType.QR)
            appendIfShared(data, resultJson, AppShareType.OTHER)
            appendIfShared(data, resultJson, AppShareType.COPY_LINK)
            appendIfShared(data, resultJson, AppShareType.STORY)
            appendIfShared(data, resultJson, AppShareType.POST)
            appendIfShared(data, resultJson, AppShareType.CREATE_CHAT)
            appendIfShared(data, resultJson, AppShareType.WALL)
            if (resultJson.length() > 0) {
                // Example: message and copy-link flags both set give items holding a message entry
                // with its users, then a copy-link entry.
                val result = JSONObject().put(ITEMS_KEY, resultJson)
                browser.sendSuccessEvent(JsApiMethodType.SHARE, result)
            }
        } else if (!calledFromNativeApp) {
            // A cancelled share started from a native app sends no event; otherwise the web app
            // gets USER_DENIED.
            browser.sendFailureEvent(JsApiMethodType.SHARE, VkAppsErrors.Client.USER_DENIED)
        }
    }

    fun onDestroy() {
        unregisterNotifications()
    }

    private fun appendIfShared(data: Intent?, resultJson: JSONArray, type: AppShareType) {
        // A type is counted only when its extra exists and is true; each type that matches also
        // calls sharingCompleteCallback once.
        if (data != null && data.hasExtra(type.value) && data.getBooleanExtra(type.value, false)) {
            val shareJson = JSONObject()
            shareJson.put("type", type.value)
            sharingCompleteCallback?.invoke(type)
            resultJson.put(shareJson)
        }
    }

    fun shareLink(
        app: WebApiApplication?,
        url: String,
        requestCode: Int,
        calledFromNativeApp: Boolean
    ) {
        // Registers no notifications, so the result of a link share arrives only through
        // handleShareResult.
        this.calledFromNativeApp = calledFromNativeApp
        superappUiRouter.shareLinkWithResult(
            app,
            url,
            requestCode
        )
    }

    fun shareVkApp(
        app: WebApiApplication,
        url: String,
        requestCode: Int,
        calledFromNativeApp: Boolean
    ) {
        this.calledFromNativeApp = calledFromNativeApp
        // Registers before the router opens the share screen, so that any story, post or system
        // sharing result can be caught.
        registerNotifications()
        superappUiRouter.shareVkApp(
            app,
            url,
            requestCode
        )
    }

    companion object {
        const val ITEMS_KEY = "items"
        const val EXTRA_TARGETS = "targets"
    }
}
