/*
 * Binds an inflated empty-state layout to texts, a picture and an optional action button,
 * implementing the Holder contract of EmptyStateViewProvider. The views are looked up once at
 * construction, and bind can be called again on the same holder to change what it shows.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

class AnimationViewHolder(view: ViewGroup) : EmptyStateViewProvider.Holder {

    override val rootView: ViewGroup = view

    private val primaryText: TextView = view.findViewById(R.id.primary_text)
    private val secondaryText: TextView = view.findViewById(R.id.secondary_text)
    /**
     * Nullable because the layout may lack an animation view; bind then skips the picture
     * entirely.
     */
    private val animationView: LottieAnimationView? = view.findViewById(R.id.animation)

    override val actionButton: Button =
        view.findViewById(R.id.action_button)

    override fun bind(
        picture: Picture,
        primaryText: String,
        secondaryText: String?,
        actionText: String?,
        actionListener: (() -> Unit)?
    ) {
        this.primaryText.text = primaryText

        if (secondaryText != null) {
            this.secondaryText.text = secondaryText
            this.secondaryText.visibility = View.VISIBLE
        } else {
            this.secondaryText.visibility = View.GONE
        }

        animationView?.let {
            picture.bindAnimation(it)
        }

        // A null actionText hides the button whatever actionListener is, so a listener alone never
        // makes the button appear.
        if (actionText != null) {
            actionButton.visibility = View.VISIBLE
            actionButton.text = actionText
            actionButton.setOnClickListener(AnimationViewHolderClickListener(actionListener))
        } else {
            actionButton.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun onActionClick(callback: (() -> Unit)?, view: View) {
            callback?.invoke()
        }
    }
}
