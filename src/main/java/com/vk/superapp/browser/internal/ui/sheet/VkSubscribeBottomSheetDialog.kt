/*
 * Builds the body of a confirmation sheet in code from two arguments, the community photo and a
 * ready-made title. create fills both from a WebGroup, formatting the name into the join-title
 * string with the context it is given. The base dialog draws the action and dismiss buttons, whose
 * label and presence come from the two overrides; createContentView reads the arguments back to
 * show the photo above the title.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R

/** Asks the user to join a community: its photo and name, a join button and a cancel button. */
class VkSubscribeBottomSheetDialog : VkConfirmationBottomSheetDialog() {

    override fun getActionButtonText(): String = getString(R.string.vk_apps_join_group)

    /**
     * Shows the cancel button next to the join button.
     */
    override fun needToShowDismissButton(): Boolean = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val args = requireArguments()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(8))
        }
        // The image view comes from the superapp image bridge, which loads the photo into it.
        val controller = superappImage.factory.create(context)
        // A 72dp square for the photo.
        root.addView(controller.view, LinearLayout.LayoutParams(Screen.dp(72), Screen.dp(72)))
        controller.load(args.getString(KEY_PHOTO), VKImageController.ImageParams())
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = args.getString(KEY_TITLE)
            setPadding(0, Screen.dp(12), 0, 0)
        })
        return root
    }

    companion object {
        private const val KEY_PHOTO = "photo"
        private const val KEY_TITLE = "title"

        /** A sheet asking to join [group]. */
        fun create(context: Context, group: WebGroup): VkSubscribeBottomSheetDialog =
            VkSubscribeBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_PHOTO, group.photo)
                    // The title is formatted here, at creation time, so the sheet only shows the
                    // stored text.
                    putString(KEY_TITLE, context.getString(R.string.vk_apps_join_group_title, group.name))
                }
            }
    }
}
