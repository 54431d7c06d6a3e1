/*
 * Declares how empty-state views are produced: holders that show texts, a picture and an action
 * button, plus standalone pull-to-navigate and IMAP-activation views. createHolder and
 * inflateHolder both return a Holder whose bind can be called repeatedly.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ru.pelraro.ui.fragments.mailbox.pull.PullAnimationController
import ru.pelraro.ui.fragments.mailbox.pull.PullStateObservable

interface EmptyStateViewProvider {

    interface Holder {

        val rootView: ViewGroup
        val actionButton: Button

        /**
         * Only picture and primaryText are required; the defaults leave out the secondary line and
         * the action.
         */
        fun bind(
            picture: Picture,
            primaryText: String,
            secondaryText: String? = null,
            actionText: String? = null,
            actionListener: (() -> Unit)? = null
        )
    }

    fun createHolder(viewGroup: ViewGroup): Holder
    fun inflateHolder(viewGroup: ViewGroup): Holder
    fun createPullToNavigateView(
        viewGroup: ViewGroup,
        pullStateObservable: PullStateObservable,
        pullAnimationController: PullAnimationController
    ): View

    fun createImapActivationView(viewGroup: ViewGroup): View
}
