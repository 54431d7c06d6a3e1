package com.vk.auth.main

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.auth.DefaultSignUpRouter
import com.vk.auth.ui.password.askpassword.VkAskPasswordBottomSheetFragment
import com.vk.auth.ui.password.askpassword.VkAskPasswordData

/** The client's router: the sign-up screens, and the password request shown as a bottom sheet. */
open class VkClientAuthRouter(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    @IdRes fragmentContainerId: Int
) : DefaultSignUpRouter(activity, fragmentManager, fragmentContainerId) {

    /** Asks for the password of [askPasswordData]'s account in a bottom sheet. */
    open fun openAskPassword(askPasswordData: VkAskPasswordData) {
        if (fragmentManager.isStateSaved) return
        VkAskPasswordBottomSheetFragment.newInstance(askPasswordData)
            .show(fragmentManager, TAG_ASK_PASSWORD)
    }

    /** Closes the dialogs this router showed. */
    open fun cancelDialogs() {
        (fragmentManager.findFragmentByTag(TAG_ASK_PASSWORD) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private companion object {
        const val TAG_ASK_PASSWORD = "ASK_PASSWORD"
    }
}
