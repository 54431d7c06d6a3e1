/*
 * Implements EmptyStateViewProvider with one LayoutInflater, inflating each view without attaching
 * it, so the parent only supplies layout parameters. Both holder methods build an
 * AnimationViewHolder from the same list empty-state layout. createHolder also forces its action
 * button visible, which a later bind with no action text hides again. The IMAP activation view
 * starts an endless spinner as soon as it is inflated, and pull-to-navigate setup is delegated to
 * PullToNavigateViewConfigurator.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.pull.PullAnimationController
import ru.pelraro.ui.fragments.mailbox.pull.PullStateObservable
import ru.pelraro.ui.fragments.mailbox.pull.PullToNavigateViewConfigurator

class EmptyStateViewProviderImpl(private val inflater: LayoutInflater): EmptyStateViewProvider {

    override fun createHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder = createHolderVisible(viewGroup)
    override fun inflateHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder = inflateAnimationHolder(viewGroup)

    override fun createImapActivationView(viewGroup: ViewGroup): View =
        inflater.inflate(R.layout.imap_activation_view, viewGroup, false).apply {
            val progress = findViewById<View>(com.vk.qr.R.id.progress)
            // Rotates from 360 down to 0 degrees over 1200 ms, repeating forever, so the progress
            // view spins counter-clockwise.
            ObjectAnimator.ofFloat(progress, View.ROTATION, 360F, 0F).apply {
                duration = 1200L
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = Animation.INFINITE
                start()
            }
        }

    override fun createPullToNavigateView(
        viewGroup: ViewGroup,
        pullStateObservable: PullStateObservable,
        pullAnimationController: PullAnimationController
    ): View =
        PullToNavigateViewConfigurator().configurePullToNavigate(inflater, viewGroup, pullStateObservable, pullAnimationController)

    private fun createHolderVisible(viewGroup: ViewGroup): EmptyStateViewProvider.Holder =
        inflateAnimationHolder(viewGroup).apply { actionButton.visibility = View.VISIBLE }

    private fun inflateAnimationHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder =
        inflater.inflate(R.layout.empty_state_mails_list, viewGroup, false)
            .let { it as ViewGroup }
            .let(::AnimationViewHolder)
}
