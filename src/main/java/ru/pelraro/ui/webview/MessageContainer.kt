package ru.pelraro.ui.webview

import android.os.Message

/**
 * Holds the window-creation message of a page that opens a new window, until the new web view
 * screen takes its transport from it.
 */
class MessageContainer {
    var message: Message? = null
}
