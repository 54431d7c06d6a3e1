/*
 * Describes, for Gson, the JSON of the SDK's own statistics events. An EventProductMain envelope
 * (ids, time, screen) carries one payload. Each payload names its kind in a type string and puts
 * its data in a field of that same name. Events are built from the inside out: TypeAction.create
 * wraps a TypeRegistrationItem or a TypeDebugStatsItem, then EventProductMain.create wraps that
 * action. Each create throws IllegalArgumentException for a payload class it does not handle.
 * Every JSON key and enum value comes from SerializedName, so the wire names do not depend on the
 * Kotlin names.
 */
package com.vk.stat.sak.scheme

import com.google.gson.annotations.SerializedName

/**
 * The statistics scheme of the SDK's own (SAK) events: product events on the sign-in and
 * registration screens, whose payload is an action (a registration step or a debug record).
 */
interface SchemeStatSak {

    /**
     * The screen an event happened on, written under the envelope's "screen" key and carried by
     * SakStatEvent.
     */
    enum class EventScreen {
        /**
         * Gson writes and reads each constant as the string in its SerializedName, not by its
         * Kotlin name or ordinal. Constants can therefore be renamed or reordered without changing
         * the output, but editing a string turns it into a different screen for whoever reads the
         * events.
         */
        @SerializedName("alert_auth_flood_control_error")
        ALERT_AUTH_FLOOD_CONTROL_ERROR,

        @SerializedName("alert_auth_network_error")
        ALERT_AUTH_NETWORK_ERROR,

        @SerializedName("alert_auth_success")
        ALERT_AUTH_SUCCESS,

        @SerializedName("alert_auth_unknown_error")
        ALERT_AUTH_UNKNOWN_ERROR,

        @SerializedName("auth_password")
        AUTH_PASSWORD,

        @SerializedName("auth_start_loading")
        AUTH_START_LOADING,

        @SerializedName("banned_account")
        BANNED_ACCOUNT,

        @SerializedName("captcha")
        CAPTCHA,

        @SerializedName("consent_screen")
        CONSENT_SCREEN,

        @SerializedName("contacting_support")
        CONTACTING_SUPPORT,

        @SerializedName("entry_ask_confirm")
        ENTRY_ASK_CONFIRM,

        @SerializedName("fast_silent_auth_download")
        FAST_SILENT_AUTH_DOWNLOAD,

        @SerializedName("fast_silent_auth_error")
        FAST_SILENT_AUTH_ERROR,

        @SerializedName("fast_silent_auth_existing_account")
        FAST_SILENT_AUTH_EXISTING_ACCOUNT,

        @SerializedName("fast_silent_auth_success")
        FAST_SILENT_AUTH_SUCCESS,

        @SerializedName("have_account_credentials")
        HAVE_ACCOUNT_CREDENTIALS,

        @SerializedName("have_account_support")
        HAVE_ACCOUNT_SUPPORT,

        @SerializedName("lk_password")
        LK_PASSWORD,

        /**
         * DebugStatsEventBuilder puts every debug record on this screen, since such records belong
         * to no screen of their own.
         */
        @SerializedName("nowhere")
        NOWHERE,

        @SerializedName("nowhere_dialog")
        NOWHERE_DIALOG,

        @SerializedName("oauth_existing_account")
        OAUTH_EXISTING_ACCOUNT,

        @SerializedName("oauth_registration_phone")
        OAUTH_REGISTRATION_PHONE,

        @SerializedName("partial_expand_enter_password")
        PARTIAL_EXPAND_ENTER_PASSWORD,

        @SerializedName("partial_silent_expand_password")
        PARTIAL_SILENT_EXPAND_PASSWORD,

        @SerializedName("passport_restore")
        PASSPORT_RESTORE,

        @SerializedName("proceed_as_with_subprofile")
        PROCEED_AS_WITH_SUBPROFILE,

        @SerializedName("qr_code_ask_confirm")
        QR_CODE_ASK_CONFIRM,

        @SerializedName("qr_code_map")
        QR_CODE_MAP,

        @SerializedName("registration_email_password")
        REGISTRATION_EMAIL_PASSWORD,

        @SerializedName("registration_existent_account")
        REGISTRATION_EXISTENT_ACCOUNT,

        @SerializedName("registration_existent_account_no_password")
        REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,

        @SerializedName("registration_import_contacts")
        REGISTRATION_IMPORT_CONTACTS,

        @SerializedName("registration_info_about_yourself")
        REGISTRATION_INFO_ABOUT_YOURSELF,

        @SerializedName("registration_info_about_yourself_add")
        REGISTRATION_INFO_ABOUT_YOURSELF_ADD,

        @SerializedName("registration_password")
        REGISTRATION_PASSWORD,

        @SerializedName("registration_password_add")
        REGISTRATION_PASSWORD_ADD,

        @SerializedName("registration_phone")
        REGISTRATION_PHONE,

        @SerializedName("restore_account")
        RESTORE_ACCOUNT,

        @SerializedName("silent_auth")
        SILENT_AUTH,

        @SerializedName("silent_auth_email")
        SILENT_AUTH_EMAIL,

        @SerializedName("silent_auth_existing_account")
        SILENT_AUTH_EXISTING_ACCOUNT,

        @SerializedName("silent_auth_migration")
        SILENT_AUTH_MIGRATION,

        @SerializedName("silent_auth_provided_phone")
        SILENT_AUTH_PROVIDED_PHONE,

        @SerializedName("start")
        START,

        @SerializedName("start_proceed_as")
        START_PROCEED_AS,

        @SerializedName("start_with_phone")
        START_WITH_PHONE,

        @SerializedName("verification_busy_number")
        VERIFICATION_BUSY_NUMBER,

        @SerializedName("verification_enter_number")
        VERIFICATION_ENTER_NUMBER,

        @SerializedName("verification_phone_verify")
        VERIFICATION_PHONE_VERIFY,

        @SerializedName("vkc_accoint_many_choices")
        VKC_ACCOINT_MANY_CHOICES,

        @SerializedName("vkc_account_already_linked")
        VKC_ACCOUNT_ALREADY_LINKED,

        @SerializedName("vkc_account_found")
        VKC_ACCOUNT_FOUND,

        @SerializedName("vkc_account_link_loading")
        VKC_ACCOUNT_LINK_LOADING,

        @SerializedName("vkc_account_link_password")
        VKC_ACCOUNT_LINK_PASSWORD,

        @SerializedName("vkc_account_link_token_error")
        VKC_ACCOUNT_LINK_TOKEN_ERROR,

        @SerializedName("vkc_account_not_found")
        VKC_ACCOUNT_NOT_FOUND,

        @SerializedName("vkid_user_confirmation")
        VKID_USER_CONFIRMATION,

        /**
         * A new screen needs its own SerializedName too. Without it, Gson would write the
         * constant's Kotlin name, for example VK_MAIL_CREATE in capitals, instead of the lowercase
         * string.
         */
        @SerializedName("vk_mail_create")
        VK_MAIL_CREATE
    }

    /** The envelope of a SAK product event. */
    data class EventProductMain(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("screen")
        val screen: EventScreen,
        @SerializedName("prev_event_id")
        val prevEventId: Int,
        @SerializedName("prev_nav_id")
        val prevNavId: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("type_action")
        val typeAction: TypeAction? = null
    ) {
        /**
         * The marker for what an envelope may carry; create accepts a TypeAction and throws for
         * any other implementation.
         */
        interface Payload

        /**
         * Envelopes are meant to be made through create, so type and typeAction always agree.
         */
        companion object {
            /**
             * Chooses the type string from the payload's class and puts the payload in the
             * matching field. For a TypeAction, type becomes "type_action" and the action goes in
             * typeAction. prevNavGoEventId is stored as prevNavId and written as "prev_nav_id".
             * Example: create(7, ts, NOWHERE, 6, 3, action) gives id 7, prev_event_id 6,
             * prev_nav_id 3 and type "type_action". Any other Payload throws, and the message
             * carries the payload's simple class name.
             */
            fun create(
                id: Int,
                timestamp: String,
                screen: EventScreen,
                prevEventId: Int,
                prevNavGoEventId: Int,
                event: Payload
            ): EventProductMain = when (event) {
                is TypeAction -> EventProductMain(id, timestamp, screen, prevEventId, prevNavGoEventId, "type_action", event)
                else -> throw IllegalArgumentException("Unknown SAK payload ${event::class.java.simpleName}")
            }
        }
    }

    /** An action: a registration step or a debug record, in the field of its kind. */
    data class TypeAction(
        @SerializedName("type")
        val type: String,
        @SerializedName("type_registration_item")
        val typeRegistrationItem: TypeRegistrationItem? = null,
        @SerializedName("type_debug_stats_item")
        val typeDebugStatsItem: TypeDebugStatsItem? = null
    ) : EventProductMain.Payload {
        /**
         * The marker for what an action may carry. The two shown implementations,
         * TypeRegistrationItem and TypeDebugStatsItem, are the ones create handles.
         */
        interface Payload

        /**
         * Actions are meant to be made through create, so that type names the one field that is
         * filled.
         */
        companion object {
            /**
             * Picks the field by the payload's class and sets type to that field's JSON key,
             * leaving the other field null. Gson skips null fields unless told to serialize them,
             * so only the filled field appears. Example: a TypeDebugStatsItem gives
             * {"type":"type_debug_stats_item","type_debug_stats_item":{...}}. Any other payload
             * class throws.
             */
            fun create(payload: Payload): TypeAction = when (payload) {
                is TypeRegistrationItem -> TypeAction("type_registration_item", typeRegistrationItem = payload)
                is TypeDebugStatsItem -> TypeAction("type_debug_stats_item", typeDebugStatsItem = payload)
                else -> throw IllegalArgumentException("Unknown SAK action ${payload::class.java.simpleName}")
            }
        }
    }

    /** A step of sign-in or registration, with the fields the user filled on the screen left. */
    data class TypeRegistrationItem(
        @SerializedName("event_type")
        val eventType: EventType,
        @SerializedName("fields")
        val fields: List<RegistrationFieldItem>? = null
    ) : TypeAction.Payload {
        /**
         * The kind of sign-in or registration step, written under the "event_type" key.
         */
        enum class EventType {
            /**
             * As with the screens, each step travels as its SerializedName string. A constant
             * without the annotation would go out under its uppercase Kotlin name.
             */
            @SerializedName("access_token_provided")
            ACCESS_TOKEN_PROVIDED,

            @SerializedName("alert_refresh_error")
            ALERT_REFRESH_ERROR,

            @SerializedName("alert_sms_already_send")
            ALERT_SMS_ALREADY_SEND,

            @SerializedName("alert_unsafe_auth_error")
            ALERT_UNSAFE_AUTH_ERROR,

            @SerializedName("alert_verification_code_error")
            ALERT_VERIFICATION_CODE_ERROR,

            @SerializedName("auth_by_button")
            AUTH_BY_BUTTON,

            @SerializedName("auth_by_login")
            AUTH_BY_LOGIN,

            @SerializedName("auth_by_oauth")
            AUTH_BY_OAUTH,

            @SerializedName("auth_by_phone")
            AUTH_BY_PHONE,

            @SerializedName("auth_by_unknown")
            AUTH_BY_UNKNOWN,

            @SerializedName("auth_fast_silent")
            AUTH_FAST_SILENT,

            @SerializedName("auth_silent")
            AUTH_SILENT,

            @SerializedName("auth_start")
            AUTH_START,

            @SerializedName("auth_subapp")
            AUTH_SUBAPP,

            @SerializedName("auth_subapp_success")
            AUTH_SUBAPP_SUCCESS,

            @SerializedName("auth_subprofile")
            AUTH_SUBPROFILE,

            @SerializedName("available_auth_without_password")
            AVAILABLE_AUTH_WITHOUT_PASSWORD,

            @SerializedName("captcha_success")
            CAPTCHA_SUCCESS,

            @SerializedName("choose_another_way")
            CHOOSE_ANOTHER_WAY,

            @SerializedName("common_server_error")
            COMMON_SERVER_ERROR,

            @SerializedName("continue_verification_tap")
            CONTINUE_VERIFICATION_TAP,

            @SerializedName("create_subprofile_click")
            CREATE_SUBPROFILE_CLICK,

            @SerializedName("email_reg_allowed")
            EMAIL_REG_ALLOWED,

            @SerializedName("email_reg_denied")
            EMAIL_REG_DENIED,

            @SerializedName("entry_by_qr_code_confirm_tap")
            ENTRY_BY_QR_CODE_CONFIRM_TAP,

            @SerializedName("entry_confirm_tap")
            ENTRY_CONFIRM_TAP,

            @SerializedName("entry_link_open")
            ENTRY_LINK_OPEN,

            @SerializedName("error_number_linked")
            ERROR_NUMBER_LINKED,

            @SerializedName("error_vk_mail_created")
            ERROR_VK_MAIL_CREATED,

            @SerializedName("error_vk_mail_login")
            ERROR_VK_MAIL_LOGIN,

            @SerializedName("existing_phone_number")
            EXISTING_PHONE_NUMBER,

            @SerializedName("fast_silent_token_provided_authorization")
            FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION,

            @SerializedName("incorrect_captcha")
            INCORRECT_CAPTCHA,

            @SerializedName("incorrect_name")
            INCORRECT_NAME,

            @SerializedName("incorrect_password")
            INCORRECT_PASSWORD,

            @SerializedName("incorrect_phone_number")
            INCORRECT_PHONE_NUMBER,

            @SerializedName("input_code_interaction")
            INPUT_CODE_INTERACTION,

            @SerializedName("input_email")
            INPUT_EMAIL,

            @SerializedName("input_number_interaction")
            INPUT_NUMBER_INTERACTION,

            @SerializedName("input_phone")
            INPUT_PHONE,

            @SerializedName("login_tap")
            LOGIN_TAP,

            @SerializedName("no_user_account_tap")
            NO_USER_ACCOUNT_TAP,

            @SerializedName("one_tap_empty_button_click")
            ONE_TAP_EMPTY_BUTTON_CLICK,

            @SerializedName("one_tap_empty_button_show")
            ONE_TAP_EMPTY_BUTTON_SHOW,

            @SerializedName("one_tap_start_button_click")
            ONE_TAP_START_BUTTON_CLICK,

            @SerializedName("one_tap_start_button_show")
            ONE_TAP_START_BUTTON_SHOW,

            @SerializedName("one_tap_user_button_click")
            ONE_TAP_USER_BUTTON_CLICK,

            @SerializedName("one_tap_user_button_show")
            ONE_TAP_USER_BUTTON_SHOW,

            @SerializedName("open_account")
            OPEN_ACCOUNT,

            @SerializedName("partial_expand_success")
            PARTIAL_EXPAND_SUCCESS,

            @SerializedName("passw_tap")
            PASSW_TAP,

            @SerializedName("phone_success_verification")
            PHONE_SUCCESS_VERIFICATION,

            @SerializedName("proceed_other_country_code")
            PROCEED_OTHER_COUNTRY_CODE,

            @SerializedName("registration")
            REGISTRATION,

            @SerializedName("registration_email_not_found")
            REGISTRATION_EMAIL_NOT_FOUND,

            @SerializedName("registration_start")
            REGISTRATION_START,

            @SerializedName("resend_sms_code_failed")
            RESEND_SMS_CODE_FAILED,

            @SerializedName("screen_loading_failed")
            SCREEN_LOADING_FAILED,

            @SerializedName("select_auth_by_password")
            SELECT_AUTH_BY_PASSWORD,

            @SerializedName("select_auth_by_phone")
            SELECT_AUTH_BY_PHONE,

            @SerializedName("select_country")
            SELECT_COUNTRY,

            @SerializedName("select_country_done")
            SELECT_COUNTRY_DONE,

            @SerializedName("send_sms_code_failed")
            SEND_SMS_CODE_FAILED,

            @SerializedName("sex_detected")
            SEX_DETECTED,

            @SerializedName("show_import_contacts_confirmation_modal")
            SHOW_IMPORT_CONTACTS_CONFIRMATION_MODAL,

            @SerializedName("silent_auth_info_obtain_error")
            SILENT_AUTH_INFO_OBTAIN_ERROR,

            @SerializedName("silent_token_provided_authorization")
            SILENT_TOKEN_PROVIDED_AUTHORIZATION,

            @SerializedName("silent_token_provided_registration")
            SILENT_TOKEN_PROVIDED_REGISTRATION,

            @SerializedName("sms_code_detected")
            SMS_CODE_DETECTED,

            @SerializedName("token_reload_from_am")
            TOKEN_RELOAD_FROM_AM,

            @SerializedName("unified_account_all_services")
            UNIFIED_ACCOUNT_ALL_SERVICES,

            @SerializedName("verify_again_tap")
            VERIFY_AGAIN_TAP,

            @SerializedName("verify_by_another_way_tap")
            VERIFY_BY_ANOTHER_WAY_TAP,

            @SerializedName("vk_mail_created")
            VK_MAIL_CREATED,

            /**
             * A new step goes here with its own SerializedName string, so it reaches the readers
             * in the same lowercase form as the others.
             */
            @SerializedName("vk_mail_selected")
            VK_MAIL_SELECTED
        }
    }

    /** A field of a registration screen: how long it was edited, how often it changed, its value. */
    data class RegistrationFieldItem(
        @SerializedName("name")
        val fieldName: Name,
        @SerializedName("field_enter_duration")
        val fieldEnterDuration: String,
        @SerializedName("field_changes")
        val fieldChanges: String,
        @SerializedName("field_group")
        val fieldGroup: String
    ) {
        /**
         * The field being reported, written under the "name" key even though the Kotlin property
         * is fieldName. The field's duration, change count and group are sent as strings, so
         * callers must turn their numbers into text before building the item.
         */
        enum class Name {
            /**
             * Each name travels as its SerializedName string, so renaming a constant leaves the
             * JSON unchanged.
             */
            @SerializedName("accounts_cnt")
            ACCOUNTS_CNT,

            @SerializedName("account_found_by_number")
            ACCOUNT_FOUND_BY_NUMBER,

            @SerializedName("account_found_seamlessly")
            ACCOUNT_FOUND_SEAMLESSLY,

            @SerializedName("app_id")
            APP_ID,

            @SerializedName("auth_code_id")
            AUTH_CODE_ID,

            @SerializedName("auth_existing_account_open")
            AUTH_EXISTING_ACCOUNT_OPEN,

            @SerializedName("captcha")
            CAPTCHA,

            @SerializedName("contents_auths")
            CONTENTS_AUTHS,

            @SerializedName("external_accounts_showing")
            EXTERNAL_ACCOUNTS_SHOWING,

            @SerializedName("is_net_error")
            IS_NET_ERROR,

            @SerializedName("is_old_service_number")
            IS_OLD_SERVICE_NUMBER,

            @SerializedName("phone_number")
            PHONE_NUMBER,

            @SerializedName("password")
            PASSWORD,

            @SerializedName("qr_code_id")
            QR_CODE_ID,

            @SerializedName("qr_code_source")
            QR_CODE_SOURCE,

            /**
             * A new field name needs its own SerializedName. Without it, Gson would write the
             * uppercase Kotlin name, for example SELECT_COUNTRY_NAME, instead of the lowercase
             * string.
             */
            @SerializedName("select_country_name")
            SELECT_COUNTRY_NAME
        }
    }

    /** A debug record: the event's name (DebugStatsEventKey), its kind and its data as JSON text. */
    data class TypeDebugStatsItem(
        @SerializedName("event")
        val event: String,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("extra")
        val extra: String? = null
    ) : TypeAction.Payload
}
