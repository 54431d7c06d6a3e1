/*
 * Base for auth bottom sheets that styles their context and shows them without failing.
 */
package com.vk.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.ui.VkBaseModalBottomSheet
import com.vk.superapp.utils.styledSak

abstract class VkAuthBottomSheetFragment : VkBaseModalBottomSheet() {

    override fun createStyledContext(context: Context): Context = context.styledSak()

    fun showSafe(fm: FragmentManager, tag: String) {
        try {
            // Showing after state is saved throws, so the sheet is skipped, and other exceptions
            // are logged.
            if (!fm.isStateSaved) {
                show(fm, tag)
            }
        } catch (e: Exception) {
            VKCLogger.e(e)
        }
    }
}
