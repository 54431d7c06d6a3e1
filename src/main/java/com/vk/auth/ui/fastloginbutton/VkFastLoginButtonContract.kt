package com.vk.auth.ui.fastloginbutton

import androidx.fragment.app.FragmentActivity
import com.vk.auth.external.VkExternalAuthContract
import com.vk.silentauth.SilentAuthInfo

/** The fast sign-in button and its presenter. */
interface VkFastLoginButtonContract {

    interface View : VkExternalAuthContract.View {
        fun getActivity(): FragmentActivity

        /** Shows or hides the loading wheel while the users are looked up. */
        fun showProgress(loading: Boolean)

        /** Shows [user] on the button; null shows the text for no user. */
        fun showUser(user: SilentAuthInfo?)
    }
}
