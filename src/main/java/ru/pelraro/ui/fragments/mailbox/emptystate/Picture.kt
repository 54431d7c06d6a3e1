/*
 * Picks the picture for one of three empty or error states of the mailbox and binds it to a Lottie
 * view. Each nested object only supplies resource ids: a drawable, a raw animation, width and
 * height dimensions, a boolean flag and a bottom-margin dimension. bindAnimation in the base class
 * resolves those ids through the view's Resources and applies size, content and margin in one
 * pass.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.content.res.Resources
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R
import ru.pelraro.utils.setMargins

sealed class Picture {

    /**
     * Every getter returns an Android resource id rather than a value; bindAnimation turns the
     * dimension ids into pixels and reads the bool id as the animation switch.
     */
    protected abstract fun getIconRes(): Int

    protected abstract fun getIconHeight(): Int

    protected abstract fun getIconWidth(): Int

    protected abstract fun getAnimationRaw(): Int

    protected abstract fun getAnimationEnabledRes(): Int

    protected abstract fun getMarginFromText(): Int

    /**
     * Read from a bool resource, so the choice between animation and static icon can differ per
     * resource configuration without code changes.
     */
    private fun isAnimationEnabled(resources: Resources) = resources.getBoolean(getAnimationEnabledRes())

    fun bindAnimation(view: LottieAnimationView) {
        val resources = view.context.resources
        // The view gets fresh LinearLayout params, which start with no margins, so the bottom
        // margin is applied only after this assignment.
        view.layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(getIconWidth()),
            resources.getDimensionPixelSize(getIconHeight())
        )
        // Exactly one of the two sources is set: the Lottie raw animation when the flag is true,
        // otherwise the static drawable.
        if (isAnimationEnabled(resources)) {
            view.setAnimation(getAnimationRaw())
        } else {
            view.setImageResource(getIconRes())
        }
        view.setMargins(bottom = resources.getDimensionPixelSize(getMarginFromText()))
    }

    object EmptyFolder : Picture() {
        override fun getIconRes(): Int = R.drawable.empty_folder_icon_drawable

        override fun getIconHeight(): Int = R.dimen.empty_folder_icon_height

        override fun getIconWidth(): Int = R.dimen.empty_folder_icon_width

        override fun getAnimationRaw(): Int = R.raw.empty_folder_icon_raw

        override fun getAnimationEnabledRes(): Int = R.bool.is_animation_empty_folder

        override fun getMarginFromText(): Int = R.dimen.empty_folder_with_news_margin_from_text
    }

    object EmptyFolderWithNews : Picture() {
        override fun getIconRes(): Int = R.drawable.empty_folder_icon_drawable

        override fun getIconHeight(): Int = R.dimen.empty_folder_with_news_icon_height

        override fun getIconWidth(): Int = R.dimen.empty_folder_with_news_icon_width

        override fun getAnimationRaw(): Int = R.raw.empty_folder_with_news_icon_raw

        override fun getAnimationEnabledRes(): Int = R.bool.is_animation_empty_folder_with_news

        override fun getMarginFromText(): Int = R.dimen.empty_folder_with_news_margin_from_text
    }

    object ConnectionError : Picture() {
        override fun getIconRes(): Int = R.drawable.connection_error_icon_drawable

        override fun getIconHeight(): Int = R.dimen.connection_error_icon_height

        override fun getIconWidth(): Int = R.dimen.connection_error_icon_width

        override fun getAnimationRaw(): Int = R.raw.connection_error_icon_raw

        override fun getAnimationEnabledRes(): Int = R.bool.is_animation_connection_error

        override fun getMarginFromText(): Int = R.dimen.connection_error_margin_from_text
    }
}
