/*
 * Authorized web view contract whose view can also open a new window from a Message and gesture
 * flag.
 */
package ru.pelraro.ui.webview

import android.os.Message

interface MultipleWebViewPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View {

        fun openNewWindow(params: OpenNewWindowParams)
    }

    data class OpenNewWindowParams(
        val isUserGesture: Boolean,
        val message: Message
    )
}
