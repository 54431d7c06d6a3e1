/*
 * Collects app-start timing values through chained setters and packs them into one dev-null
 * statistics event. Each setter stores its argument in a nullable field and returns the builder
 * itself, so calls can be chained in any order, and a later call for the same field overwrites the
 * earlier one. build reads all fields at once, turns each Long time into its decimal string, and
 * wraps the resulting item in a StatDevNullEvent.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

class AppStartPerformanceTimesEventBuilder(updatedVersion: Boolean) :
    BaseAppStartPerformanceEventBuilder(updatedVersion) {
    /**
     * Every field starts as null, and a field whose setter is never called reaches the event as
     * null.
     */
    private var appLoadingTime: Long? = null
    private var appInitTime: Long? = null
    /**
     * Unlike the other fields, this one holds an Int and goes into the event without string
     * conversion.
     */
    private var startMethodValue: Int? = null
    private var appFirstScreenTime: Long? = null
    private var appFirstFeedDataTime: Long? = null
    private var appFirstLongpollConnection: Long? = null
    private var appFirstFeedLoaderStartTime: Long? = null
    private var appFirstFeedLoaderEndTime: Long? = null
    private var appFirstLongpollEndConnection: Long? = null
    private var togglesInitTime: Long? = null
    private var feedLoadTimeStart: Long? = null
    private var feedCacheLoadTimeEnd: Long? = null
    private var appFirstLongpollOpen: Long? = null
    private var appContentProvidersInitTime: Long? = null
    private var appMainActivityCreated: Long? = null
    private var appHomeFragmentCascadeCreated: Long? = null
    private var appNewsfeedFragmentOnCreate: Long? = null

    fun appLoadingTime(time: Long?) = apply { appLoadingTime = time }
    fun appInitTime(time: Long?) = apply { appInitTime = time }
    /**
     * This setter takes a non-null Int, so once set, this field cannot be cleared back to null
     * through the builder.
     */
    fun startMethod(value: Int) = apply { startMethodValue = value }
    fun appFirstScreenTime(time: Long?) = apply { appFirstScreenTime = time }
    fun appFirstFeedDataTime(time: Long?) = apply { appFirstFeedDataTime = time }
    fun appFirstLongpollConnection(time: Long?) = apply { appFirstLongpollConnection = time }
    fun appFirstFeedLoaderStartTime(time: Long?) = apply { appFirstFeedLoaderStartTime = time }
    fun appFirstFeedLoaderEndTime(time: Long?) = apply { appFirstFeedLoaderEndTime = time }
    fun appFirstLongpollEndConnection(time: Long?) = apply { appFirstLongpollEndConnection = time }
    fun togglesInitTime(time: Long?) = apply { togglesInitTime = time }
    fun feedLoadTimeStart(time: Long?) = apply { feedLoadTimeStart = time }
    fun feedCacheLoadTimeEnd(time: Long?) = apply { feedCacheLoadTimeEnd = time }
    fun appFirstLongpollOpen(time: Long?) = apply { appFirstLongpollOpen = time }
    fun appContentProvidersInitTime(time: Long?) = apply { appContentProvidersInitTime = time }
    fun appMainActivityCreated(time: Long?) = apply { appMainActivityCreated = time }
    fun appHomeFragmentCascadeCreated(time: Long?) = apply { appHomeFragmentCascadeCreated = time }
    fun appNewsfeedFragmentOnCreate(time: Long?) = apply { appNewsfeedFragmentOnCreate = time }

    /**
     * Reading the fields does not reset them, so build can be called again and gives an event with
     * the same values plus any set since.
     */
    override fun build(): StatDevNullEvent {
        // Each ?.toString() keeps null as null and otherwise gives a decimal string, so
        // appLoadingTime(1234L) yields app_loading_time "1234". has_new_app_loading is 1 when the
        // builder was made with updatedVersion true and 0 otherwise.
        val appStartPerf = SchemeStat.TypeDevNullItem(
            event = DevNullEventKey.APP_START_PERF_TIMES.eventName,
            app_loading_time = appLoadingTime?.toString(),
            has_new_app_loading = if (updatedVersion) 1 else 0,
            app_init_time = appInitTime?.toString(),
            app_start_method = startMethodValue,
            app_first_screen_time = appFirstScreenTime?.toString(),
            app_first_feed_data_time = appFirstFeedDataTime?.toString(),
            app_first_longpoll_connection_time = appFirstLongpollConnection?.toString(),
            app_first_feed_load_start_time = appFirstFeedLoaderStartTime?.toString(),
            app_first_feed_load_end_time = appFirstFeedLoaderEndTime?.toString(),
            app_first_longpoll_end_connection_time = appFirstLongpollEndConnection?.toString(),
            toggle_service_init_time = togglesInitTime?.toString(),
            feed_load_start_time = feedLoadTimeStart?.toString(),
            feed_cache_load_time_end = feedCacheLoadTimeEnd?.toString(),
            app_first_longpoll_open_time = appFirstLongpollOpen?.toString(),
            app_content_providers_init_time = appContentProvidersInitTime?.toString(),
            app_main_activity_created = appMainActivityCreated?.toString(),
            app_home_fragment_cascade_created = appHomeFragmentCascadeCreated?.toString(),
            app_newsfeed_fragment_on_create = appNewsfeedFragmentOnCreate?.toString()
        )

        return StatDevNullEvent(appStartPerf)
    }
}
