/*
 * Wraps a call launch as a function of FragmentActivity: email, name and fromScreen are fixed at
 * construction and passed to CallsActivity.start when invoked.
 */
package ru.pelraro.portal.kit.search

import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity

internal class StartCallLambda(
    private val email: String,
    private val name: String,
    private val fromScreen: String
) : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        CallsActivity.start(activity, email, name, fromScreen)
    }

}
