package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.header.HeaderInfo

/**
 * Opens a message that was loaded for a routed open request, or tells the user it failed to load.
 */
interface ReadMessageNavigator {
    fun openMessage(header: HeaderInfo)
    fun onMessageLoadFailed()
}
