package com.vk.registration.funnels

import android.content.Context
import com.vk.stat.Stat
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeAction
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem
import java.util.ArrayDeque

/**
 * Follows the user through the sign-in and registration screens and reports their steps as SAK
 * registration events. It keeps the current screen and the screens left behind, so a return goes
 * back to the screen before. The fields that a screen reports when it is left go out with the
 * next event.
 */
object RegistrationFunnelsTracker {

    private var appContext: Context? = null

    /** The screen the user is on, or null before the flow starts and after reset. */
    var currentScreen: EventScreen? = null
        private set

    private val previousScreens = ArrayDeque<EventScreen>()
    private var pendingFields: ArrayList<RegistrationFieldItem>? = null

    /** The id of the sign-in session, once the server gave one. */
    var sid: String? = null
        private set

    /** Starts following from startScreen (null: from no screen). */
    fun init(context: Context, startScreen: EventScreen?) {
        appContext = context.applicationContext ?: context
        reset()
        currentScreen = startScreen
    }

    fun reset() {
        currentScreen = null
        previousScreens.clear()
        pendingFields = null
        sid = null
    }

    fun isCurrentScreenValid(): Boolean = currentScreen != null

    /** Reports eventType on the current screen, with fields and those the last screen left. */
    fun event(eventType: TypeRegistrationItem.EventType, fields: ArrayList<RegistrationFieldItem>? = null) {
        send(currentScreen ?: EventScreen.NOWHERE, eventType, fields)
    }

    /**
     * The user went from screenFrom (the current screen when null) to screenTo; fields describe
     * what was filled on the screen left. A loading screen is not returned to. Gives the screen
     * left, where a return leads.
     */
    fun onScreenProceed(
        screenFrom: EventScreen?,
        screenTo: EventScreen,
        fields: ArrayList<RegistrationFieldItem>? = null,
        isLoading: Boolean = false
    ): EventScreen? {
        val from = screenFrom ?: currentScreen
        if (from != null && from != screenTo && !isLoadingScreen) previousScreens.push(from)
        isLoadingScreen = isLoading
        currentScreen = screenTo
        addPendingFields(fields)
        return from
    }

    private var isLoadingScreen = false

    /** screenTo takes the place of the current screen: a return skips it. */
    fun onScreenProceedWithSubstitute(
        screenFrom: EventScreen?,
        screenTo: EventScreen,
        fields: ArrayList<RegistrationFieldItem>?
    ) {
        if (screenFrom != null && screenFrom != currentScreen) previousScreens.push(screenFrom)
        isLoadingScreen = false
        currentScreen = screenTo
        addPendingFields(fields)
    }

    /** The user skipped ahead to screenTo; the screen skipped from is not returned to. */
    fun onScreenSkip(screenFrom: EventScreen?, screenTo: EventScreen) {
        onScreenProceedWithSubstitute(screenFrom, screenTo, null)
    }

    /**
     * The user went back from screenFrom to screenTo, or to the screen before when null; fields
     * describe what was filled on the screen left.
     */
    fun onScreenReturn(
        screenFrom: EventScreen?,
        screenTo: EventScreen?,
        fields: ArrayList<RegistrationFieldItem>? = null
    ) {
        if (screenFrom != null && currentScreen != screenFrom) return
        addPendingFields(fields)
        isLoadingScreen = false
        currentScreen = screenTo?.also { target ->
            while (previousScreens.isNotEmpty() && previousScreens.pop() != target) Unit
        } ?: previousScreens.pollFirst() ?: currentScreen
    }

    /**
     * A dialog over screenFrom closed on one of its actions: back to screenTo, or to the screen
     * under the dialog when null; eventListener runs after.
     */
    fun onReturnFromDialogWithAction(
        screenFrom: EventScreen?,
        screenTo: EventScreen? = null,
        eventListener: (() -> Unit)? = null
    ) {
        onScreenReturn(screenFrom, screenTo)
        eventListener?.invoke()
    }

    /** screenFrom (the current screen when null) could not be shown: reports failEvent on it. */
    fun onScreenFail(
        screenFrom: EventScreen?,
        fields: ArrayList<RegistrationFieldItem>?,
        failEvent: TypeRegistrationItem.EventType
    ) {
        send(screenFrom ?: currentScreen ?: EventScreen.NOWHERE, failEvent, fields)
    }

    /** The server answered with an error subcode. */
    fun onSubcodeReceived(@Suppress("UNUSED_PARAMETER") subcode: Int) {
        event(TypeRegistrationItem.EventType.COMMON_SERVER_ERROR)
    }

    fun onSidReceived(sid: String) {
        this.sid = sid
    }

    /** A silent token was given for exchange; eventType tells how it was obtained. */
    fun onExchangeSilentToken(
        @Suppress("UNUSED_PARAMETER") silentToken: String,
        @Suppress("UNUSED_PARAMETER") silentTokenUuid: String,
        eventType: TypeRegistrationItem.EventType
    ) {
        event(eventType)
    }

    /** count apps on the device can sign the user in without a password. */
    fun onAuthProvidersReceived(count: Int) {
        if (count <= 0) return
        event(
            TypeRegistrationItem.EventType.AVAILABLE_AUTH_WITHOUT_PASSWORD,
            arrayListOf(RegistrationFieldItem(RegistrationFieldItem.Name.CONTENTS_AUTHS, "", "", count.toString()))
        )
    }

    private fun addPendingFields(fields: ArrayList<RegistrationFieldItem>?) {
        if (fields.isNullOrEmpty()) return
        pendingFields = (pendingFields ?: ArrayList()).apply { addAll(fields) }
    }

    private fun send(
        screen: EventScreen,
        eventType: TypeRegistrationItem.EventType,
        fields: ArrayList<RegistrationFieldItem>?
    ) {
        val allFields = pendingFields?.let { pending -> ArrayList(pending).apply { fields?.let { addAll(it) } } } ?: fields
        pendingFields = null
        if (!Stat.isEnable()) return
        val item = TypeRegistrationItem(eventType, allFields)
        Stat.save(SakStatEvent(screen, TypeAction.create(item)), important = false)
    }
}
