package com.vk.stat.model

/**
 * Each entry's key string is in eventName, and it does not always match the entry name. For
 * example, API_ENTITY_CACHE_HIT_RATE sends "api_entity_cache" and PUSH_FALLBACK_ENGINE sends
 * "pushes_fallback".
 */
@Suppress("EnumEntryName")
enum class DevNullEventKey(val eventName: String) {

    /**
     * Changing a string here changes the key that is sent. Renaming the entry leaves the key as it
     * is.
     */
    SMALL_NET_STAT("small_net_stat_key"),

    IN_APP_REVIEW("in_app_review_action"),

    // general image cache stats
    IMAGE_CACHE_HIT_RATE("image_cache_hit_rate"),

    // image cache distribution
    IMAGE_CACHE_HIT_DISTR("image_cache_hit_distr"),

    // app start stats
    APP_START_PERF_COMMON("app_starts_perf_common"),

    /**
     * The app start entries all share the "app_starts_perf_" prefix with an extra "s", unlike
     * their entry names.
     */
    APP_START_PERF_NET("app_starts_perf_net"),

    APP_START_PERF_FTR("app_starts_perf_ftr"),

    // Collected app start times
    APP_START_PERF_TIMES("app_starts_perf_times"),

    // Collected SSE metrics
    SSE_METRICS("android_sse_metrics"),

    // Collected stats  on large transactions
    LARGE_TRANSACTION("android_large_transaction"),

    // Collected stats on files migration to Private storage.
    PRIVATE_FILE_MIGRATOR("private_file_migrator"),

    // Content decoder metrics
    CONTENT_DECODE_METRICS("content_decode_metrics"),

    // Content decoder errors
    CONTENT_DECODE_ERROR("content_decode_error"),

    // Server time source info
    UTILS_SERVER_TIME_SOURCE_INFO("utils_server_time_source_info"),

    /**
     * This key is just the entry name in lower case.
     */
    ENERGY_CONSUMPTION("energy_consumption"),

    // info about memory leaks
    MEMORY_LEAKS("memory_leaks"),

    // info about disabled feature toggles
    DISABLED_TOGGLE("disabled_toggle"),

    // billing purchase restoration
    BILLING_PURCHASE_RESTORATION("billing_purchase_restoration"),

    // The size of video downloads
    VIDEO_DOWNLOADS_SIZE("video_downloads_size"),

    // The size of offline music
    OFFLINE_MUSIC_SIZE("offline_music_size"),

    // API scheme validation
    VALIDATE_API_SCHEME("validate_api_scheme"),

    // Data about LongPollLite sync
    LONG_POLL_LITE_SYNC_METRICS("android_lp_lite_sync"),

    // OVPlayer errors
    OVPLAYER_ERROR("ovplayer_error"),

    // ON LOW MEMORY
    ON_LOW_MEMORY("on_low_memory"),

    // Inflation on app start
    INFLATE_ON_APP_START("inflate_on_app_start"),

    // Application exit info
    APPLICATION_EXIT_INFO("application_exit_info"),

    // OutOfMemory Error appears
    OUT_OF_MEMORY("out_of_memory"),

    // XownerStatInfo
    XOWNER_STAT_INFO("xowner_stat_info"),

    // General API entity cache hit rate info
    API_ENTITY_CACHE_HIT_RATE("api_entity_cache"),

    // Cases where layouts were blacklisted for preinflation
    LAYOUT_BLACKLISTED_FOR_PRE_INFLATE("layout_blacklisted_for_pre_inflate"),

    // Preinflate report
    PRE_INFLATE_REPORT("pre_inflate_report"),

    // Launcher icon changes
    LAUNCHER_ICONS_CHANGE("launcher_icon_change"),

    // Source of groups loading
    GROUPS_LOAD_SOURCE("groups_load_source"),

    // Map stat
    MAP_STAT("map_stat"),

    // Which push engine was used to deliver incoming push message
    PUSH_FALLBACK_ENGINE("pushes_fallback"),

    // SafetyNet errors distribution
    SAFETY_NET_ERRORS("safety_net_errors"),

    // info about music download removal
    MUSIC_DOWNLOAD_REMOVAL("music_download_removal"),

    // app standby bucket
    APP_STANDBY_BUCKET("app_standby_bucket"),

    // reef watcher diagnostics
    REEF_WATCHER("reef_watcher"),

    // thermal status of the apparatus
    THERMAL_STATUS("thermal_status"),

    // RAM usage
    SPLIT_RAM_USAGE("split_ram_usage"),

    // Clips auto play after scroll
    CLIPS_AUTO_PLAY_AFTER_SCROLL("clips_auto_play_after_scroll");
}
