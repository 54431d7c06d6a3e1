/*
 * Process-wide singleton that holds the callbacks and listeners passed between steps of the flow.
 * Each one is a nullable var that code anywhere in the module can set or read, and clearCallbacks
 * resets every one except vkAuthListener.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthFragmentCallback
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

internal object CallbackHolder {
    /**
     * This stays null until something assigns it and again after clearCallbacks, so callers must
     * null-check it before invoking it.
     */
    var completionCallback: (() -> Unit)? = null
    var choiceCallback: ChoiceFragment.ChoiceFragmentCallback? = null
    var vkAuthListener: VkAuthListener? = null
    var bindEmailCallback: BindEmailFragment.BindFragmentCallback? = null
    var esiaAuthCallback: EsiaAuthFragmentCallback? = null

    // The VK auth listener is intentionally kept.
    fun clearCallbacks() {
        completionCallback = null
        choiceCallback = null
        bindEmailCallback = null
        esiaAuthCallback = null
    }
}
