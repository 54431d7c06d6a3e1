package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * Background of the sign-in and account screens. The picture view and the screens get the
 * placeholder colour; no picture source is configured, so the placeholder is what shows.
 */
class BackgroundFromNetworkSetter private constructor(
    private val context: Context,
    private val imageView: ImageView,
    @ColorRes private val placeholderColor: Int
) {

    fun apply() {
        imageView.setImageDrawable(null)
        imageView.setBackgroundColor(ContextCompat.getColor(context, placeholderColor))
    }

    fun load() = apply()

    companion object {

        @JvmStatic
        fun create(context: Context, imageView: ImageView, @ColorRes placeholderColor: Int) =
            BackgroundFromNetworkSetter(context, imageView, placeholderColor)

        @JvmStatic
        fun applyScreenBackground(activity: Activity) {
            activity.window.decorView.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.bg_placeholder)
            )
        }

        @JvmStatic
        fun applyWindowBackground(activity: Activity) {
            activity.window.setBackgroundDrawableResource(R.color.bg_placeholder)
        }
    }
}
