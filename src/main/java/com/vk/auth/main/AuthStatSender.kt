package com.vk.auth.main

/** Where the host app hears what the user does on the auth screens, for its own statistics. */
interface AuthStatSender {

    fun onStartWithLanding()

    fun onStartWithProceedAs()

    fun onClick(screen: Screen, status: Status, element: Element)

    fun onScreenSuccess(screen: Screen)

    fun onScreenFail(screen: Screen, throwable: Throwable)

    fun onGenderPredictionSuccess(screen: Screen)

    fun onGenderPredictionFail(screen: Screen, throwable: Throwable)

    /** The user's answer to "do you already have an account?" during the sign-up with [sid]. */
    fun onHasAccountDialogAnswer(hasAccount: Boolean, sid: String?)

    fun onSignUpSuccess()

    fun onSignUpError(throwable: Throwable)

    /** The user said the account found during the sign-up with [sid] is not theirs. */
    fun onNotMyAccountClick(sid: String)

    /** The auth screens. */
    enum class Screen {
        UNKNOWN,
        CHOOSE_METHOD,
        LOGIN,
        LOGIN_PASSWORD,
        EXISTING_PROFILE,
        NAME,
        URL_CHECK
    }

    /** The state a screen was in when the user clicked. */
    enum class Status {
        DEFAULT,
        LOGIN
    }

    /** What the user clicked. */
    enum class Element {
        LOGIN_BUTTON,
        SIGN_UP_BUTTON,
        FORGOT_PASSWORD_BUTTON,
        AVATAR_BUTTON
    }

    companion object {
        /** The sender of a library set up without stats: it records nothing. */
        val NONE: AuthStatSender = object : AuthStatSender {
            override fun onStartWithLanding() = Unit
            override fun onStartWithProceedAs() = Unit
            override fun onClick(screen: Screen, status: Status, element: Element) = Unit
            override fun onScreenSuccess(screen: Screen) = Unit
            override fun onScreenFail(screen: Screen, throwable: Throwable) = Unit
            override fun onGenderPredictionSuccess(screen: Screen) = Unit
            override fun onGenderPredictionFail(screen: Screen, throwable: Throwable) = Unit
            override fun onHasAccountDialogAnswer(hasAccount: Boolean, sid: String?) = Unit
            override fun onSignUpSuccess() = Unit
            override fun onSignUpError(throwable: Throwable) = Unit
            override fun onNotMyAccountClick(sid: String) = Unit
        }
    }
}
