package com.vk.superapp.browser.internal.ui.shortcats

import com.vk.superapp.api.dto.app.ResolvingResult

/** The screen a home-screen shortcut of a mini app opens: it finds the app, signing in first if needed. */
internal interface ShortcutContract {

    interface View {
        /** The app is found; it can be opened. */
        fun onAppLoadedSuccess(result: ResolvingResult)

        /** Opens the sign-in, to come back to the app [appId]. */
        fun openAuth(appId: Long)

        fun showError()

        fun hideError()
    }

    interface Presenter {
        fun attachView()

        fun detachView()

        fun onTryAgainClick()
    }
}
