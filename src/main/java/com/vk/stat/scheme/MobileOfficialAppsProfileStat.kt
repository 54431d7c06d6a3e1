/*
 * Holds the payload types for profile-screen statistics as Kotlin data classes, with JSON keys
 * taken from @SerializedName; Gson also writes each enum constant as its annotation string and
 * reads an unknown string back as null. TypeProfileItem is the root payload: it holds required
 * profile flags plus nullable slots for each kind of event, and every nested field defaults to
 * null, so a payload carries only the sections that were set. AvatarEvent and EditProfileEvent
 * keep their free text twice: as a raw constructor value marked @Transient, and as a
 * FilteredString copy built with LengthLimiter.withMaxLength(256), which default Gson writes under
 * the wire key. Their PersistenceSerializer classes instead store the raw text and encode enums
 * through GsonProvider.persistanceGson, and each deserialize rebuilds the object through its
 * constructor, so the filtered copy is filled again.
 */
package com.vk.stat.scheme

import filter.LengthLimiter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Declares no members of its own and serves only as a namespace, so every payload type is referred
 * to as MobileOfficialAppsProfileStat.Something.
 */
interface MobileOfficialAppsProfileStat {

    /**
     * The six leading fields have no default, so every construction must supply the profile id and
     * the five boolean flags. Every later field defaults to null. Nothing here requires exactly
     * one event field to be set: each nested event is an independent optional section and may
     * appear alongside others. The class is declared as SchemeStat.TypeClick.Payload so it can be
     * passed wherever that payload type is accepted.
     */
    data class TypeProfileItem(

        /**
         * Идентификатор профиля (долгий id)
         */
        @SerializedName("user_profile_id")
        val userProfileId: Long,

        /**
         * Есть ли обложка
         */
        @SerializedName("has_cover")
        val hasCover: Boolean,

        /**
         * Проверен ли профиль
         */
        @SerializedName("is_verified")
        val isVerified: Boolean,

        /**
         * Есть ли аватарка
         */
        @SerializedName("has_avatar")
        val hasAvatar: Boolean,

        /**
         * Является ли профиль закрытым
         */
        @SerializedName("is_closed_profile")
        val isClosedProfile: Boolean,

        /**
         * Есть ли у пользователя блок с онбордингом
         */
        @SerializedName("is_onboarding")
        val isOnboarding: Boolean,

        /**
         * Текущий статус
         */
        @SerializedName("emoji_status")
        val emojiStatus: Int? = null,

        /**
         * Проверка на заполнения поля шорт инфо
         */
        @SerializedName("has_short_info")
        val hasShortInfo: Boolean? = null,

        /**
         * Является ли пользователь другом
         */
        @SerializedName("is_users_friend")
        val isUsersFriend: IsUsersFriend? = null,

        /**
         * Список отображаемых кнопок промо раздела
         */
        @SerializedName("promo_buttons")
        val promoButtons: List<Long>? = null,

        /**
         * Список отображаемых кнопок виджета сервисов проектов
         */
        @SerializedName("project_buttons")
        val projectButtons: List<Long>? = null,

        /**
         * Обложка
         */
        @SerializedName("cover_event")
        val coverEvent: CoverEvent? = null,

        /**
         * Блок "Новичкам"
         */
        @SerializedName("onboarding_event")
        val onboardingEvent: OnboardingEvent? = null,

        /**
         * Меню
         */
        @SerializedName("user_menu_event")
        val userMenuEvent: UserMenuEvent? = null,

        /**
         * Редакирование профиля
         */
        @SerializedName("edit_profile_event")
        val editProfileEvent: EditProfileEvent? = null,

        /**
         * Аватарка
         */
        @SerializedName("avatar_event")
        val avatarEvent: AvatarEvent? = null,

        /**
         * Сервисы
         */
        @SerializedName("services_event")
        val servicesEvent: ServicesEvent? = null,

        /**
         * Кнопка '+'
         */
        @SerializedName("publishing_event")
        val publishingEvent: PublishingEvent? = null,

        /**
         * События анкеты другого пользователя
         */
        @SerializedName("another_user_profile_event")
        val anotherUserProfileEvent: AnotherUserProfileEvent? = null,

        /**
         * Меню другого пользователя
         */
        @SerializedName("another_user_profile_menu_event")
        val anotherUserProfileMenuEvent: AnotherUserProfileMenuEvent? = null,

        /**
         * События, связанные с открытием контента
         */
        @SerializedName("watching_content_event")
        val watchingContentEvent: WatchingContentEvent? = null,

        @SerializedName("user_detail_info_event")
        val userDetailInfoEvent: UserDetailInfoEvent? = null,

        ) : SchemeStat.TypeClick.Payload {
        // The relation between the viewer and this profile; for example, SEND_REQUEST is written
        // as send_request. A null isUsersFriend leaves the relation unreported, which is different
        // from NONE.
        enum class IsUsersFriend {

            @SerializedName("friend")
            FRIEND,

            @SerializedName("send_request")
            SEND_REQUEST,

            @SerializedName("receive_request")
            RECEIVE_REQUEST,

            @SerializedName("none")
            NONE
        }
    }

    /**
     * All four fields are optional, so an event that carries only its type is valid. cardId and
     * stepNumber describe one card or step, while cardsSeen can hold many card ids for a single
     * event.
     */
    data class OnboardingEvent(

        @SerializedName("onboarding_event_type")
        val onboardingEventType: OnboardingEventType? = null,

        /**
         * Идентификатор карточки
         */
        @SerializedName("card_id")
        val cardId: Int? = null,

        /**
         * Номер шага
         */
        @SerializedName("step_number")
        val stepNumber: Int? = null,

        /**
         * Просмотренные карточки
         */
        @SerializedName("cards_seen")
        val cardsSeen: List<Int>? = null
    ) {

        /**
         * Gson matches constants by the annotation string, not the Kotlin name. Renaming a
         * constant leaves the JSON unchanged, but editing an annotation string changes what is
         * sent and stops older stored values from reading back.
         */
        enum class OnboardingEventType {

            @SerializedName("onboarding_cover")
            ONBOARDING_COVER,

            @SerializedName("onboarding_education")
            ONBOARDING_EDUCATION,

            @SerializedName("onboarding_community")
            ONBOARDING_COMMUNITY,

            @SerializedName("onboarding_short_adress")
            ONBOARDING_SHORT_ADRESS,

            /**
             * Импорт контактов
             */
            @SerializedName("onboarding_import_contacts")
            ONBOARDING_IMPORT_CONTACTS,

            /**
             * Просмотр карточек
             */
            @SerializedName("onboarding_cards_seen")
            ONBOARDING_CARDS_SEEN,

            /**
             * Клик на карточку
             */
            @SerializedName("onboarding_card_click")
            ONBOARDING_CARD_CLICK,

            /**
             * Клик "Перейти в новый профиль"
             */
            @SerializedName("click_to_new_profile")
            CLICK_TO_NEW_PROFILE,

            /**
             * Скрытие нового профиля
             */
            @SerializedName("hide_new_profile")
            HIDE_NEW_PROFILE,

            /**
             * Открытие попапа пользователем
             */
            @SerializedName("popup_show_by_user")
            POPUP_SHOW_BY_USER,

            /**
             * Автоматическое открытие попапа
             */
            @SerializedName("popup_show_auto")
            POPUP_SHOW_AUTO,

            /**
             * Клик далее
             */
            @SerializedName("popup_next")
            POPUP_NEXT,

            /**
             * Скрытие попапа
             */
            @SerializedName("popup_hide")
            POPUP_HIDE
        }
    }

    /**
     * The click type and the content type are set independently, and nothing checks that they
     * agree; CLICK_TO_MUSIC_BUTTON paired with VIDEO is accepted as it is.
     */
    data class WatchingContentEvent(
        @SerializedName("watching_content_event_type")
        val watchingContentEventType: WatchingContentEventType? = null,

        @SerializedName("content_type")
        val contentType: ContentType? = null
    ) {
        /**
         * The kind of content that was opened; it is written as the lowercase annotation string,
         * for example clips.
         */
        enum class ContentType {

            @SerializedName("photo")
            PHOTO,

            @SerializedName("narrative")
            NARRATIVE,

            @SerializedName("music")
            MUSIC,

            @SerializedName("clips")
            CLIPS,

            @SerializedName("articles")
            ARTICLES,

            @SerializedName("video")
            VIDEO,

            @SerializedName("classified")
            CLASSIFIED
        }

        /**
         * Which profile button or link was clicked; it is carried in watchingContentEventType.
         */
        enum class WatchingContentEventType {

            @SerializedName("click_to_photo_button")
            CLICK_TO_PHOTO_BUTTON,

            @SerializedName("click_to_music_button")
            CLICK_TO_MUSIC_BUTTON,

            @SerializedName("click_to_clips_button")
            CLICK_TO_CLIPS_BUTTON,

            @SerializedName("click_to_video_button")
            CLICK_TO_VIDEO_BUTTON,

            @SerializedName("click_to_articles_button")
            CLICK_TO_ARTICLES_BUTTON,

            @SerializedName("click_to_narratives_button")
            CLICK_TO_NARRATIVES_BUTTON,

            @SerializedName("click_to_classified")
            CLICK_TO_CLASSIFIED,

            @SerializedName("click_to_more_content")
            CLICK_TO_MORE_CONTENT,

            @SerializedName("click_to_add_content")
            CLICK_TO_ADD_CONTENT
        }
    }

    /**
     * serviceItem reuses the ServiceItem type that ServicesEvent also uses, so changing
     * ServiceItem changes the JSON of both events.
     */
    data class AnotherUserProfileMenuEvent(

        /**
         * События, связанные с меню
         */
        @SerializedName("another_user_profile_menu_event_type")
        val anotherUserProfileMenuEventType: AnotherUserProfileMenuEventType? = null,

        @SerializedName("service_item")
        val serviceItem: ServiceItem? = null
    ) {
        /**
         * Actions from another user's profile menu. Paired constants such as add/remove for best
         * friends and for bookmarks are separate values, not a flag.
         */
        enum class AnotherUserProfileMenuEventType {
            @SerializedName("add_to_best_friends")
            ADD_TO_BEST_FRIENDS,

            @SerializedName("remove_from_best_friends")
            REMOVE_FROM_BEST_FRIENDS,

            @SerializedName("add_to_bookmarks")
            ADD_TO_BOOKMARKS,

            @SerializedName("remove_from_bookmarks")
            REMOVE_FROM_BOOKMARKS,

            @SerializedName("share_page")
            SHARE_PAGE,

            @SerializedName("claim")
            CLAIM,

            @SerializedName("block")
            BLOCK,

            @SerializedName("add_to_chat")
            ADD_TO_CHAT,

            @SerializedName("click_to_money")
            CLICK_TO_MONEY,

            @SerializedName("click_to_gifts")
            CLICK_TO_GIFTS,

            @SerializedName("click_to_app_button")
            CLICK_TO_APP_BUTTON,

            @SerializedName("click_to_third_party_button")
            CLICK_TO_THIRD_PARTY_BUTTON
        }
    }

    /**
     * Holds a single optional type, so an empty UserMenuEvent serializes with no
     * user_menu_event_type key under Gson's default null handling.
     */
    data class UserMenuEvent(

        @SerializedName("user_menu_event_type")
        val userMenuEventType: UserMenuEventType? = null

    ) {

        enum class UserMenuEventType {

            /**
             * Три точки
             */
            @SerializedName("click_to_dots")
            CLICK_TO_DOTS,

            /**
             * Редактировать профиль
             */
            @SerializedName("click_to_change_profile")
            CLICK_TO_CHANGE_PROFILE,

            /**
             * Редактировать обложку
             */
            @SerializedName("click_to_change_cover")
            CLICK_TO_CHANGE_COVER,

            /**
             * Скопировать ссылку в меню профиля
             */
            @SerializedName("copy_link")
            COPY_LINK,

            /**
             * Показать QR в меню
             */
            @SerializedName("show_qr")
            SHOW_QR,

            /**
             * Архив
             */
            @SerializedName("click_to_archive")
            CLICK_TO_ARCHIVE,

            /**
             * Воспоминания
             */
            @SerializedName("click_to_memories")
            CLICK_TO_MEMORIES,

            /**
             * Статистика
             */
            @SerializedName("click_to_stats")
            CLICK_TO_STATS
        }
    }

    /**
     * Holds at most one detail-info action; CLICK_TO_MORE is currently its only value.
     */
    data class UserDetailInfoEvent(

        /**
         * События, связанные с информацией пользователя
         */
        @SerializedName("user_detail_info_event_type")
        val userDetailInfoEventType: UserDetailInfoEventType? = null,
    ) {
        enum class UserDetailInfoEventType {
            /**
             * Нажатие на кнопку "ещё"
             */
            @SerializedName("click_to_more")
            CLICK_TO_MORE
        }
    }

    /**
     * photoId here is a Long, while AvatarEvent keeps its photo id as a length-limited string, so
     * the two photo_id keys do not share a type.
     */
    data class CoverEvent(

        /**
         * Тип действий с обложкой
         */
        @SerializedName("cover_event_type")
        val coverEventType: CoverEventType? = null,

        /**
         * Идентификатор фотографии
         */
        @SerializedName("photo_id")
        val photoId: Long? = null,
    ) {

        /**
         * The cover actions, covering deletion, choosing a source (gallery or camera) and saving.
         */
        enum class CoverEventType {
            /**
             * Удаление оболожки
             */
            @SerializedName("delete_cover")
            DELETE_COVER,

            /**
             * Выбор обложки из галереи
             */
            @SerializedName("cover_from_gallery")
            COVER_FROM_GALLERY,

            /**
             * Выбор обложки с камеры
             */
            @SerializedName("cover_from_camera")
            COVER_FROM_CAMERA,

            /**
             * Сохранение новой обложки
             */
            @SerializedName("save_cover")
            SAVE_COVER,
        }
    }

    /**
     * The event type and contentSubscriptionType are separate optional fields. The class does not
     * tie the subscription type to CONTENT_SUBSCRIBE or CONTENT_UNSUBSCRIBE.
     */
    data class AnotherUserProfileEvent(

        /**
         * События анкеты другого пользователя
         */
        @SerializedName("another_user_profile_event_type")
        val anotherUserProfileEventType: AnotherUserProfileEventType? = null,

        /**
         * Тип контента, на который хочет подписаться или от которого хочет отписаться пользователь
         */
        @SerializedName("content_subscription_type")
        val contentSubscriptionType: ContentSubscriptionType? = null,
    ) {

        /**
         * The content type a subscription change applies to, written as post, story or live.
         */
        enum class ContentSubscriptionType {

            @SerializedName("post")
            POST,

            @SerializedName("story")
            STORY,

            @SerializedName("live")
            LIVE
        }

        /**
         * Actions on another user's profile; the later constants cover the emoji status, messaging
         * and the birthday gift block.
         */
        enum class AnotherUserProfileEventType {

            /**
             * Подписка на контент
             */
            @SerializedName("content_subscribe")
            CONTENT_SUBSCRIBE,

            /**
             * Отписка от контента
             */
            @SerializedName("content_unsubscribe")
            CONTENT_UNSUBSCRIBE,

            @SerializedName("click_to_emoji_status")
            CLICK_TO_EMOJI_STATUS,

            @SerializedName("select_emoji")
            SELECT_EMOJI,

            @SerializedName("click_to_message")
            CLICK_TO_MESSAGE,

            @SerializedName("click_to_birthday_gift")
            CLICK_TO_BIRTHDAY_GIFT,

            @SerializedName("show_more_gifts")
            SHOW_MORE_GIFTS,

            @SerializedName("hide_birthday_block")
            HIDE_BIRTHDAY_BLOCK
        }
    }

    /**
     * serviceItem names the opened service, either by widget button id or by NativeServiceType;
     * both parts of ServiceItem are optional and may both be set.
     */
    data class ServicesEvent(

        /**
         * События, связанные с сервисами
         */
        @SerializedName("services_event_type")
        val servicesEventType: ServicesEventType? = null,

        /**
         * Сервис, в который произошел переход
         */
        @SerializedName("service_item")
        val serviceItem: ServiceItem? = null,
    ) {

        enum class ServicesEventType {

            /**
             * Нажатие на кнопку сервисы
             */
            @SerializedName("click_to_services")
            CLICK_TO_SERVICES,

            /**
             * Открытие сервиса
             */
            @SerializedName("open_service")
            OPEN_SERVICE,
        }
    }

    /**
     * Identifies a service either by the numeric serviceId of a widget button or by
     * nativeServiceType. Nothing stops both, or neither, from being set.
     */
    data class ServiceItem(

        /**
         * Идентификатор кнопки виджета сервисов
         */
        @SerializedName("service_id")
        val serviceId: Long? = null,

        /**
         * Тип нативного сервиса
         */
        @SerializedName("native_service_type")
        val nativeServiceType: NativeServiceType? = null,
    ) {

        /**
         * QUESTIONS is the only native service type so far; adding constants extends the accepted
         * strings.
         */
        enum class NativeServiceType {

            @SerializedName("questions")
            QUESTIONS
        }
    }

    data class AvatarEvent(

        /**
         * Тип действий с аватаркой
         */
        @SerializedName("avatar_event_type")
        val avatarEventType: AvatarEventType? = null,

        @Transient
        val photoId: String? = null,
    ) {

        /**
         * Идентификатор фотографии
         */
        @SerializedName("photo_id")
        val filteredPhotoId: FilteredString = FilteredString(LengthLimiter.withMaxLength(256))

        /**
         * Runs after the filteredPhotoId initializer because it comes later in the class body.
         * Moving this block above that property would make it touch the field before it exists. A
         * null photoId is passed on as null.
         */
        init {
            filteredPhotoId.value = photoId
        }

        /**
         * A Gson serializer/deserializer pair for storing AvatarEvent. It writes the raw photoId
         * rather than the filtered value, and its deserialize calls the constructor, so init
         * reapplies the filter on the way back.
         */
        class PersistenceSerializer : JsonSerializer<AvatarEvent>, JsonDeserializer<AvatarEvent> {

            override fun serialize(
                src: AvatarEvent,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement = JsonObject().apply {
                // The enum is stored as the text that persistanceGson.toJson produces. For a Gson
                // that honors @SerializedName, CLICK_TO_AVATAR becomes the string
                // "click_to_avatar" including its quotes, and a null type becomes the four-letter
                // text null rather than JSON null.
                addProperty("avatar_event_type", GsonProvider.persistanceGson.toJson(src.avatarEventType))
                // addProperty stores a null photoId as JSON null, which deserialize then passes to
                // optString.
                addProperty("photo_id", src.photoId)
            }

            /**
             * Expects the object shape that serialize writes. A non-object element makes the cast
             * throw ClassCastException, while a missing or JSON-null avatar_event_type yields a
             * null type instead of an error.
             */
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): AvatarEvent? = (json as JsonObject).let {
                // get returns Kotlin null when the key is absent, which is why the check below
                // tests for both null and JsonNull.
                val avatarEventTypeJson = it.get("avatar_event_type")
                AvatarEvent(
                    avatarEventType = if (avatarEventTypeJson != null && !avatarEventTypeJson.isJsonNull) {
                        // asString returns the quoted text that serialize wrote, and fromJson
                        // parses it back into the enum. For a Gson like the one described at
                        // serialize, stored text null, or an unknown name, also yields a null
                        // type.
                        GsonProvider.persistanceGson.fromJson(avatarEventTypeJson.asString, AvatarEventType::class.java)
                    } else {
                        // An absent key and a JSON null both give a null type here, so the two
                        // cases cannot be told apart after reading.
                        null
                    },
                    photoId = it.optString("photo_id")
                )
            }
        }

        /**
         * The avatar actions, covering opening the photo, deletion, change and its gallery or
         * camera source, and saving.
         */
        enum class AvatarEventType {

            /**
             * Нажатие на аватар
             */
            @SerializedName("click_to_avatar")
            CLICK_TO_AVATAR,

            /**
             * Открытие фото(профиля)
             */
            @SerializedName("click_to_open_photo")
            CLICK_TO_OPEN_PHOTO,

            /**
             * Удаление аватарки
             */
            @SerializedName("delete_avatar")
            DELETE_AVATAR,

            /**
             * Изменить аватарку
             */
            @SerializedName("change_avatar")
            CHANGE_AVATAR,

            /**
             * Изменить аватарку из галереи
             */
            @SerializedName("change_avatar_gallery")
            CHANGE_AVATAR_GALLERY,

            /**
             * Изменить аватарку из камеры
             */
            @SerializedName("change_avatar_camera")
            CHANGE_AVATAR_CAMERA,

            /**
             * Сохранение новой аватарки
             */
            @SerializedName("save_avatar")
            SAVE_AVATAR,
        }
    }

    data class EditProfileEvent(

        /**
         * Тип действий с редактированием профиля
         */
        @SerializedName("edit_profile_event")
        val editProfileEvent: EditProfileEventType? = null,

        @Transient
        val shortInfoValue: String? = null,

        /**
         * Тип изменной секции профиля
         */
        @SerializedName("changed_parameter")
        val changedParameter: ChangedParameter? = null,
    ) {

        /**
         * Значение короткой информации
         */
        @SerializedName("short_info_value")
        val filteredShortInfoValue: FilteredString = FilteredString(LengthLimiter.withMaxLength(256))

        /**
         * Copies the raw short info into the length-limited holder. This has to follow the
         * filteredShortInfoValue declaration, whose initializer runs first in class-body order.
         */
        init {
            filteredShortInfoValue.value = shortInfoValue
        }

        /**
         * Persists EditProfileEvent as three flat keys: two enums encoded through persistanceGson,
         * plus the raw text. deserialize mirrors serialize key by key.
         */
        class PersistenceSerializer : JsonSerializer<EditProfileEvent>, JsonDeserializer<EditProfileEvent> {

            override fun serialize(
                src: EditProfileEvent,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement = JsonObject().apply {
                // For a Gson that honors @SerializedName, EDIT_NICKNAME is stored as the quoted
                // string "edit_nickname", and null becomes the text null.
                addProperty("edit_profile_event", GsonProvider.persistanceGson.toJson(src.editProfileEvent))
                // The unfiltered text is stored; the length limit is applied again by init when
                // deserialize constructs the object.
                addProperty("short_info_value", src.shortInfoValue)
                // Encoded the same way as edit_profile_event; for example, CAREER is stored as the
                // quoted string "career".
                addProperty("changed_parameter", GsonProvider.persistanceGson.toJson(src.changedParameter))
            }

            /**
             * Each enum key is decoded on its own, so a record that lacks changed_parameter still
             * restores its event type and short info. A non-object element throws at the cast.
             */
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): EditProfileEvent? = (json as JsonObject).let {
                val editProfileEventJson = it.get("edit_profile_event")
                // A missing key and an explicit JSON null both lead to a null type. Otherwise the
                // stored quoted text is parsed back by fromJson.
                val editProfileEvent = if (editProfileEventJson != null && !editProfileEventJson.isJsonNull) {
                    GsonProvider.persistanceGson.fromJson(editProfileEventJson.asString, EditProfileEventType::class.java)
                } else {
                    null
                }
                // Reads the raw text that serialize stored. It is passed to the constructor, where
                // init places it into filteredShortInfoValue.
                val shortInfoValue = it.optString("short_info_value")
                val changedParameterJson = it.get("changed_parameter")
                // The same null and JsonNull guard as for edit_profile_event. Without it, calling
                // asString on a JsonNull would throw instead of yielding null.
                val changedParameter = if (changedParameterJson != null && !changedParameterJson.isJsonNull) {
                    GsonProvider.persistanceGson.fromJson(changedParameterJson.asString, ChangedParameter::class.java)
                } else {
                    null
                }
                // Building through the constructor keeps the init step, so the restored object has
                // its filtered copy filled just as a freshly created one does.
                EditProfileEvent(
                    editProfileEvent = editProfileEvent,
                    shortInfoValue = shortInfoValue,
                    changedParameter = changedParameter
                )
            }
        }

        /**
         * The profile-editing actions. Renaming a constant is harmless, but editing an annotation
         * string breaks reading values that were stored earlier with the old string.
         */
        enum class EditProfileEventType {
            @SerializedName("edit_short_info")
            EDIT_SHORT_INFO,

            @SerializedName("edit_nickname")
            EDIT_NICKNAME,

            @SerializedName("nick_on")
            NICK_ON,

            @SerializedName("nick_off")
            NICK_OFF,

            @SerializedName("click_to_name_change")
            CLICK_TO_NAME_CHANGE,

            @SerializedName("change_info")
            CHANGE_INFO,

            @SerializedName("save_change_info")
            SAVE_CHANGE_INFO,

            @SerializedName("save_profile")
            SAVE_PROFILE,
        }

        /**
         * The profile section that was changed, written as a lowercase string such as relatives.
         * It is sent independently of editProfileEvent.
         */
        enum class ChangedParameter {
            @SerializedName("main")
            MAIN,

            @SerializedName("relatives")
            RELATIVES,

            @SerializedName("contacts")
            CONTACTS,

            @SerializedName("interests")
            INTERESTS,

            @SerializedName("education")
            EDUCATION,

            @SerializedName("career")
            CAREER,

            @SerializedName("personal")
            PERSONAL,

            @SerializedName("military")
            MILITARY,
        }
    }

    /**
     * Кнопка '+'
     */
    data class PublishingEvent(

        /**
         * Тип кнопки '+'
         */
        @SerializedName("publishing_event_type")
        val publishingEventType: PublishingEventType? = null,
    ) {

        /**
         * CLICK_TO_PLUS marks opening the '+' menu; each other constant names one kind of content
         * that was published from it.
         */
        enum class PublishingEventType {

            @SerializedName("click_to_plus")
            CLICK_TO_PLUS,

            @SerializedName("clip_publish")
            CLIP_PUBLISH,

            @SerializedName("story_publish")
            STORY_PUBLISH,

            @SerializedName("post_publish")
            POST_PUBLISH,

            @SerializedName("live_publish")
            LIVE_PUBLISH,

            @SerializedName("video_publish")
            VIDEO_PUBLISH,

            @SerializedName("photo_publish")
            PHOTO_PUBLISH,

            @SerializedName("classified_publish")
            CLASSIFIED_PUBLISH,

            @SerializedName("narrative_publish")
            NARRATIVE_PUBLISH,

            @SerializedName("poster_publish")
            POSTER_PUBLISH,
        }
    }
}
