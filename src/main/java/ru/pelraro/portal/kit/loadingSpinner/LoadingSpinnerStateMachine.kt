package ru.pelraro.portal.kit.loadingSpinner

import android.view.View
import ru.pelraro.ui.backdrop.BackDropController

/**
 * The loading spinner of the portal's front layout: while an app loads, the spinner and the curtain
 * behind it cover the app's content; when it has loaded, both go away.
 */
class LoadingSpinnerStateMachine(
    private val spinner: View,
    private val curtain: View,
    @Suppress("UNUSED_PARAMETER") backDropController: BackDropController
) {

    private var isEnabled = false

    fun setSpinnerEnabled(enabled: Boolean) {
        if (enabled == isEnabled) return
        isEnabled = enabled
        val visibility = if (enabled) View.VISIBLE else View.GONE
        curtain.visibility = visibility
        spinner.visibility = visibility
    }
}
