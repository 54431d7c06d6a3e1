/*
 * Sends portal analytics events, built from an app id plus a fixed suffix or key. Load timing is
 * kept across calls. startAppLoading records a start time and trackAppLoadFinished reports the
 * elapsed bucket, so the two must be called in that order. The other track methods are stateless
 * one-shot events.
 */
package ru.pelraro.portal.kit.utils

import android.text.TextUtils
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.util.analytics.LoadAppTimeEvaluator

class PortalTrackerImpl(
    private val logger: Logger,
    private val analytics: Analytics
) : PortalTracker {

    companion object {
        private const val KEY_TIME = "time"
        private const val KEY_APP = "screen"
        private const val KEY_POSITION = "position"
        private const val ENABLED = "enabled"

        // Events
        private const val EVENT_APP_ENABLE_STATE_SWITCHED = "AppEnableStateSwitched_Event"
        private const val SUFFIX_APPLICATION_FINISH_LOADING_EVENT = "_onFinishAppLoading_Event"

        // Actions
        private const val ACTION_SUPER_APP_ITEM_CLICK = "OnClickSuperAppItem_Action"

        // States
        private const val STATE_ENABLE_ON_LAUNCH_SUFFIX = "EnableOnLaunch_State"
        private const val STATE_POSITION_ON_LAUNCH_SUFFIX = "PositionOnLaunch_State"

        private const val SUFFIX_SCREEN_VIEW = "_Screen_View"
    }

    /**
     * Zero means no load is in progress. It is set by startAppLoading and cleared after each
     * reported finish.
     */
    private var startTime: Long = 0L
    private val loadTimeEvaluator = LoadAppTimeEvaluator()

    override fun trackAppLoadFinished(appId: String) {
        // If finish is called without a start, or twice for one start, only an error is logged and
        // no event is sent.
        if (startTime == 0L) {
            logger.error("You must call the startSuperAppLoading method to keep the start time variable")
            return
        }

        analytics.logEvent(
            appId + SUFFIX_APPLICATION_FINISH_LOADING_EVENT,
            mutableMapOf(KEY_TIME to loadTimeEvaluator.getBucket(currentTime() - startTime))
        )
        // The reset means the next load needs a new startAppLoading call.
        startTime = 0L
    }

    fun trackAppEnableStateSwitched(appId: String, isEnabled: Boolean) {
        analytics.logEvent(
            EVENT_APP_ENABLE_STATE_SWITCHED,
            mutableMapOf(
                KEY_APP to appId,
                ENABLED to isEnabled.toString()
            )
        )
    }

    fun trackSuperAppItemClick(appId: String) {
        analytics.logEvent(
            ACTION_SUPER_APP_ITEM_CLICK,
            mutableMapOf(KEY_APP to appId)
        )
    }

    fun trackScreenView() {
        val currentAppId = PortalKit.currentAppId
        // TextUtils.isEmpty covers both a null and an empty id, so no event named only by the
        // suffix is sent.
        if (TextUtils.isEmpty(currentAppId)) {
            logger.warn("Current appID is null or empty")
            return
        }
        analytics.logEvent(currentAppId + SUFFIX_SCREEN_VIEW)
    }

    fun startAppLoading(appId: String) {
        startTime = currentTime()
        logger.debug("On start app loading for app with appID = $appId , start time = $startTime")
    }

    /**
     * The enabled state is always logged. The launch position is logged only for enabled apps.
     */
    fun trackLaunchState(appId: String, isEnabled: Boolean, position: Int) {
        analytics.logEvent(
            appId + STATE_ENABLE_ON_LAUNCH_SUFFIX,
            mutableMapOf("enabled" to isEnabled.toString())
        )
        if (isEnabled) {
            analytics.logEvent(
                appId + STATE_POSITION_ON_LAUNCH_SUFFIX,
                mutableMapOf(KEY_POSITION to position.toString())
            )
        }
    }

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

}
