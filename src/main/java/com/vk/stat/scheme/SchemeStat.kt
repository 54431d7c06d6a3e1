/*
 * Declares the events of the statistics scheme as Gson-mapped classes, with SerializedName giving
 * each JSON key. Each envelope's companion create takes the type tag from the payload it gets, so
 * the tag it sets matches the field it fills. Product payloads sit in fixed named fields. Action
 * and benchmark payloads are @Transient, so they reach JSON only through SchemeStatJson's
 * serializers, under the key typeName builds from their class name. The nested Payload marker
 * interfaces limit which classes each envelope or click accepts.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * The statistics scheme of the VK platform: the envelopes of product, benchmark and custom events
 * and the payloads they carry. A payload stands in the one field of its kind, the others stay
 * null and Gson leaves them out.
 */
interface SchemeStat {

    /**
     * The JSON value of each constant is its SerializedName string, not the Kotlin name, so
     * renaming a constant leaves the stored and sent value unchanged.
     */
    enum class EventScreen {
        @SerializedName("nowhere")
        NOWHERE,

        @SerializedName("mini_app")
        MINI_APP,

        @SerializedName("game")
        GAME
    }

    /** What an event is about: an app, a game or a hint, by id and owner. */
    data class EventItem(
        @SerializedName("type")
        val type: Type,
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("owner_id")
        val ownerId: Long? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("track_code")
        val trackCode: String? = null
    ) {
        /**
         * Written under "type" as "game", "hint" or "mini_app".
         */
        enum class Type {
            @SerializedName("game")
            GAME,

            @SerializedName("hint")
            HINT,

            @SerializedName("mini_app")
            MINI_APP
        }
    }

    /** The envelope of a product event; its payload is a navgo, view, click or action. */
    data class EventProductMain(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("screen")
        val screen: EventScreen,
        @SerializedName("type")
        val type: Type,
        @SerializedName("prev_event_id")
        val prevEventId: Int,
        @SerializedName("prev_nav_id")
        val prevNavId: Int,
        @SerializedName("type_navgo")
        val typeNavgo: TypeNavgo? = null,
        @SerializedName("type_view")
        val typeView: TypeView? = null,
        @SerializedName("type_click")
        val typeClick: TypeClick? = null,
        @SerializedName("type_action")
        val typeAction: TypeAction? = null
    ) {
        /**
         * Only TypeNavgo, TypeView, TypeClick and TypeAction are handled by create; any other
         * implementer reaches its else branch and throws IllegalArgumentException.
         */
        interface Payload

        /**
         * Each tag's JSON value equals the key of the matching payload field, so a reader finds
         * the payload under the key that "type" names.
         */
        enum class Type {
            @SerializedName("type_navgo")
            TYPE_NAVGO,

            @SerializedName("type_view")
            TYPE_VIEW,

            @SerializedName("type_click")
            TYPE_CLICK,

            @SerializedName("type_action")
            TYPE_ACTION
        }

        companion object {
            /**
             * The tag comes from the payload's runtime class, and the payload goes into the
             * matching named field while the other three stay null; parentEventId and
             * parentNavgoId are written as prev_event_id and prev_nav_id. Example: a TypeClick
             * payload gives type "type_click" with only typeClick set.
             */
            fun create(
                id: Int,
                timestamp: String,
                screen: EventScreen,
                parentEventId: Int,
                parentNavgoId: Int,
                payload: Payload
            ): EventProductMain = when (payload) {
                is TypeNavgo -> EventProductMain(id, timestamp, screen, Type.TYPE_NAVGO, parentEventId, parentNavgoId, typeNavgo = payload)
                is TypeView -> EventProductMain(id, timestamp, screen, Type.TYPE_VIEW, parentEventId, parentNavgoId, typeView = payload)
                is TypeClick -> EventProductMain(id, timestamp, screen, Type.TYPE_CLICK, parentEventId, parentNavgoId, typeClick = payload)
                is TypeAction -> EventProductMain(id, timestamp, screen, Type.TYPE_ACTION, parentEventId, parentNavgoId, typeAction = payload)
                else -> throw IllegalArgumentException("Unknown product payload ${payload::class.java.simpleName}")
            }
        }
    }

    /** The envelope of a benchmark event: the payload goes under the name of its class. */
    data class EventBenchmarkMain(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("type")
        val type: String,
        @Transient
        val payload: Payload? = null
    ) {
        interface Payload

        companion object {
            /**
             * Example: a TypeAudioMessageTranscriptLoadingItem yields type
             * "type_audio_message_transcript_loading_item", and SchemeStatJson then writes the
             * payload under that same key.
             */
            fun create(id: Int, timestamp: String, event: Payload): EventBenchmarkMain =
                EventBenchmarkMain(id, timestamp, SchemeStatJson.typeName(event), event)
        }
    }

    /** The envelope of the custom (dev-null) events. */
    data class EventCustomMain(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("type")
        val type: Type,
        @SerializedName("type_dev_null_item")
        val typeDevNullItem: TypeDevNullItem
    ) {
        /**
         * This is the only tag, so every custom event carries "type_dev_null_item" as its type and
         * its payload under that same key.
         */
        enum class Type {
            @SerializedName("type_dev_null_item")
            TYPE_DEV_NULL_ITEM
        }

        companion object {
            /**
             * Always tags the event TYPE_DEV_NULL_ITEM. Unlike in the other envelopes, the payload
             * here is non-null.
             */
            fun create(id: Int, timestamp: String, event: TypeDevNullItem): EventCustomMain =
                EventCustomMain(id, timestamp, Type.TYPE_DEV_NULL_ITEM, event)
        }
    }

    /** A move to another screen; the previous move's time is filled in when the event is made. */
    data class TypeNavgo(
        @SerializedName("item")
        val item: EventItem? = null,
        @SerializedName("type_mini_app_item")
        val typeMiniAppItem: TypeMiniAppItem? = null,
        @SerializedName("is_app_navigation")
        val isAppNavigation: Boolean? = null,
        @SerializedName("prev_navgo_event_timestamp")
        val prevNavGoEventTimestamp: String? = null
    ) : EventProductMain.Payload

    /**
     * It has no fields, so it is written as an empty object under "type_view".
     */
    class TypeView : EventProductMain.Payload

    data class TypeClick(
        @SerializedName("item")
        val item: EventItem? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("type_ui_hint_item")
        val typeUiHintItem: TypeUiHintItem? = null,
        @SerializedName("type_mini_app_item")
        val typeMiniAppItem: TypeMiniAppItem? = null
    ) : EventProductMain.Payload {
        interface Payload

        companion object {
            /**
             * type is the typeName of hint when one is given, else of miniApps, else null. When
             * both are passed, type names the hint, yet both fields are still written. Example:
             * hint alone gives "type_ui_hint_item"; item alone gives no type.
             */
            fun create(
                item: EventItem? = null,
                hint: TypeUiHintItem? = null,
                miniApps: TypeMiniAppItem? = null
            ): TypeClick = TypeClick(
                item,
                (hint ?: miniApps)?.let { SchemeStatJson.typeName(it) },
                hint,
                miniApps
            )
        }
    }

    /** An action; its payload goes under the name of its class. */
    data class TypeAction(
        @SerializedName("type")
        val type: String,
        @Transient
        val payload: Payload? = null
    ) : EventProductMain.Payload {
        interface Payload

        companion object {
            /**
             * Example: a TypeReadingItem, which has no fields, becomes type "type_reading_item"
             * and is written as {"type":"type_reading_item","type_reading_item":{}}.
             */
            fun create(action: Payload): TypeAction = TypeAction(SchemeStatJson.typeName(action), action)
        }
    }

    /**
     * Fills typeMiniAppItem of a click or a navgo. As a click payload, its class name gives the
     * click type "type_mini_app_item".
     */
    data class TypeMiniAppItem(
        @SerializedName("type")
        val type: Type,
        @SerializedName("destination")
        val destination: String? = null
    ) : TypeClick.Payload {
        enum class Type {
            @SerializedName("add_to_home_screen")
            ADD_TO_HOME_SCREEN,

            @SerializedName("auto_add_to_home_screen")
            AUTO_ADD_TO_HOME_SCREEN,

            @SerializedName("navigation")
            NAVIGATION
        }
    }

    /**
     * Both a click payload and an action payload, so the same hint can sit in a click's
     * typeUiHintItem or be written as an action under "type_ui_hint_item".
     */
    data class TypeUiHintItem(
        @SerializedName("id")
        val id: String,
        @SerializedName("action")
        val action: Action,
        @SerializedName("session_time")
        val sessionTime: Int
    ) : TypeClick.Payload, TypeAction.Payload {
        enum class Action {
            @SerializedName("show")
            SHOW,

            @SerializedName("hide")
            HIDE,

            @SerializedName("click")
            CLICK
        }
    }

    /**
     * As an action, it is written under "type_messaging_contact_recommendations_item" with all
     * three fields present.
     */
    data class TypeMessagingContactRecommendationsItem(
        @SerializedName("position")
        val position: Int,
        @SerializedName("track_code")
        val trackCode: String,
        @SerializedName("event_type")
        val eventType: EventType
    ) : TypeAction.Payload {
        enum class EventType {
            @SerializedName("show")
            SHOW,

            @SerializedName("hide")
            HIDE
        }
    }

    /**
     * These three action payloads have no fields, so each is written as an empty object under its
     * typeName key.
     */
    class TypeCastEventItem : TypeAction.Payload

    class TypeCallerIdEventItem : TypeAction.Payload

    class TypeEasterEggsItem : TypeAction.Payload

    /**
     * A free-form event: its name, then string and number slots taken in turn by each kind of
     * event (see DevNullEventKey).
     */
    data class TypeDevNullItem(
        @SerializedName("event")
        val event: String,
        @SerializedName("value")
        val value: Long? = null,
        @SerializedName("str_value")
        val strValue: String? = null,
        @SerializedName("int_value")
        val intValue: Int? = null,
        @SerializedName("str_value_2")
        val strValue2: String? = null,
        @SerializedName("int_value_2")
        val intValue2: Int? = null,
        @SerializedName("str_value_3")
        val strValue3: String? = null,
        @SerializedName("int_value_3")
        val intValue3: Int? = null,
        @SerializedName("str_value_4")
        val strValue4: String? = null,
        @SerializedName("int_value_4")
        val intValue4: Int? = null,
        @SerializedName("str_value_5")
        val strValue5: String? = null,
        @SerializedName("int_value_5")
        val intValue5: Int? = null,
        @SerializedName("str_value_6")
        val strValue6: String? = null,
        @SerializedName("int_value_6")
        val intValue6: Int? = null,
        @SerializedName("str_value_7")
        val strValue7: String? = null,
        @SerializedName("int_value_7")
        val intValue7: Int? = null,
        @SerializedName("str_value_8")
        val strValue8: String? = null,
        @SerializedName("int_value_8")
        val intValue8: Int? = null,
        // The app start timings (AppStartPerformanceTimesEventBuilder names each field).
        @SerializedName("app_loading_time")
        val app_loading_time: String? = null,
        @SerializedName("has_new_app_loading")
        val has_new_app_loading: Int? = null,
        @SerializedName("app_init_time")
        val app_init_time: String? = null,
        @SerializedName("app_start_method")
        val app_start_method: Int? = null,
        @SerializedName("app_first_screen_time")
        val app_first_screen_time: String? = null,
        @SerializedName("app_first_feed_data_time")
        val app_first_feed_data_time: String? = null,
        @SerializedName("app_first_longpoll_connection_time")
        val app_first_longpoll_connection_time: String? = null,
        @SerializedName("app_first_feed_load_start_time")
        val app_first_feed_load_start_time: String? = null,
        @SerializedName("app_first_feed_load_end_time")
        val app_first_feed_load_end_time: String? = null,
        @SerializedName("app_first_longpoll_end_connection_time")
        val app_first_longpoll_end_connection_time: String? = null,
        @SerializedName("toggle_service_init_time")
        val toggle_service_init_time: String? = null,
        @SerializedName("feed_load_start_time")
        val feed_load_start_time: String? = null,
        @SerializedName("feed_cache_load_time_end")
        val feed_cache_load_time_end: String? = null,
        @SerializedName("app_first_longpoll_open_time")
        val app_first_longpoll_open_time: String? = null,
        @SerializedName("app_content_providers_init_time")
        val app_content_providers_init_time: String? = null,
        @SerializedName("app_main_activity_created")
        val app_main_activity_created: String? = null,
        @SerializedName("app_home_fragment_cascade_created")
        val app_home_fragment_cascade_created: String? = null,
        @SerializedName("app_newsfeed_fragment_on_create")
        val app_newsfeed_fragment_on_create: String? = null
    )

    /**
     * A benchmark payload whose seven fields are all non-null, so each one is written. It sits
     * under "type_audio_message_transcript_loading_item".
     */
    data class TypeAudioMessageTranscriptLoadingItem(
        @SerializedName("duration")
        val duration: Int,
        @SerializedName("load")
        val load: Boolean,
        @SerializedName("is_stable_connection")
        val isStableConnection: Boolean,
        @SerializedName("to")
        val to: Int,
        @SerializedName("cnv_msg_id")
        val cnvMsgId: Int,
        @SerializedName("transcript_id")
        val transcriptId: String,
        @SerializedName("actor")
        val actor: Actor
    ) : EventBenchmarkMain.Payload {
        // Written as "auto" or "user" under "actor".
        enum class Actor {
            @SerializedName("auto")
            AUTO,

            @SerializedName("user")
            USER
        }
    }

    /**
     * The benchmark payloads from here on have no fields, so their event holds only id, timestamp,
     * type and an empty object under the type key, for example "type_network_common".
     */
    class TypeNetworkCommon : EventBenchmarkMain.Payload

    class TypeNetworkImagesItem : EventBenchmarkMain.Payload

    class TypeNetworkAudioItem : EventBenchmarkMain.Payload

    class TypeAppStarts : EventBenchmarkMain.Payload

    class TypeOpenWithUrl : EventBenchmarkMain.Payload

    class TypeMiniAppStart : EventBenchmarkMain.Payload

    class TypeSuperAppWidgetLoading : EventBenchmarkMain.Payload

    class TypeAppLoadingApi : EventBenchmarkMain.Payload

    class TypePerfPowerConsumption : EventBenchmarkMain.Payload

    class TypeInstallReferrer : EventBenchmarkMain.Payload

    /**
     * Not a payload: it only groups ElementUiType, whose one value is written as "item".
     */
    interface TypeUniversalWidget {
        enum class ElementUiType {
            @SerializedName("item")
            ITEM
        }
    }
}
