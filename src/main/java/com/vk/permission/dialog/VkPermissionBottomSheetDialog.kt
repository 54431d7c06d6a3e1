/*
 * Builds the sheet's body from the arguments that create stores: a vertical column, centred
 * horizontally, with an optional image, then a centred title and a centred subtitle. The two
 * button labels are plain fields that start as the allow and disallow strings. They belong to this
 * instance only and are not kept in the arguments. The base dialog reads them through
 * getActionButtonText and getDismissButtonText.
 */
package com.vk.permission.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.util.Screen
import com.vk.superapp.bridges.superappImage

/**
 * Asks the user to allow something: an image (a picture at an address or an icon), a title, a
 * subtitle, an allow button and a dismiss button.
 */
class VkPermissionBottomSheetDialog : VkConfirmationBottomSheetDialog() {

    @StringRes
    private var actionButtonTextRes: Int = com.vk.superapp.browser.R.string.vk_apps_access_allow

    @StringRes
    private var dismissButtonTextRes: Int = com.vk.superapp.browser.R.string.vk_apps_access_disallow

    fun setActionButtonText(@StringRes text: Int) {
        actionButtonTextRes = text
    }

    fun setDismissButtonText(@StringRes text: Int) {
        dismissButtonTextRes = text
    }

    override fun getActionButtonText(): String = getString(actionButtonTextRes)

    override fun getDismissButtonText(): String = getString(dismissButtonTextRes)

    /**
     * Always true, so the dismiss button is always shown.
     */
    override fun needToShowDismissButton(): Boolean = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        // Throws when the sheet was made without arguments, as it is when create is not used.
        val args = requireArguments()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(8))
        }
        // Both sides use the same size, so the picture is square.
        val imageSize = Screen.dp(56)
        val imageUrl = args.getString(KEY_IMAGE_URL)
        val iconRes = args.getInt(KEY_ICON_RES, 0)
        // A picture address wins over an icon. With both given, only the picture is shown. With
        // neither (address null, iconRes 0), there is no image row and the title comes first.
        when {
            imageUrl != null -> {
                val controller = superappImage.factory.create(context)
                root.addView(controller.view, LinearLayout.LayoutParams(imageSize, imageSize))
                controller.load(imageUrl, com.vk.core.ui.image.VKImageController.ImageParams())
            }
            // No size is given here, unlike the picture above.
            iconRes != 0 -> root.addView(ImageView(context).apply { setImageResource(iconRes) })
        }
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = args.getString(KEY_TITLE)
            // The size is applied only when create got one, and it is read as sp: titleSize = 20f
            // gives 20 sp. Without it, the TextView keeps its default size.
            if (args.containsKey(KEY_TITLE_SIZE)) setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getFloat(KEY_TITLE_SIZE))
            setPadding(0, Screen.dp(12), 0, 0)
        })
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = args.getString(KEY_SUBTITLE)
            setPadding(0, Screen.dp(8), 0, 0)
        })
        return root
    }

    /**
     * These keys must match between create and createContentView.
     */
    companion object {
        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_ICON_RES = "icon_res"
        private const val KEY_TITLE = "title"
        private const val KEY_SUBTITLE = "subtitle"
        private const val KEY_TITLE_SIZE = "title_size"

        /** A sheet showing the picture at [imageUrl], or else the icon [iconRes]. */
        fun create(
            imageUrl: String? = null,
            title: String,
            subtitle: String,
            @DrawableRes iconRes: Int = 0,
            titleSize: Float? = null
        ): VkPermissionBottomSheetDialog = VkPermissionBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_IMAGE_URL, imageUrl)
                // iconRes is always stored. Its default of 0 is what createContentView reads as
                // "no icon".
                putInt(KEY_ICON_RES, iconRes)
                putString(KEY_TITLE, title)
                putString(KEY_SUBTITLE, subtitle)
                // A null titleSize leaves the key absent, so containsKey is false and the default
                // size is used.
                titleSize?.let { putFloat(KEY_TITLE_SIZE, it) }
            }
        }
    }
}
