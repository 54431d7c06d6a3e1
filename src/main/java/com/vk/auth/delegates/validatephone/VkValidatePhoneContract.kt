package com.vk.auth.delegates.validatephone

import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.utils.VkAuthErrorsUtils

/** The validation of a phone that a sign-in needs: what the screen shows, and where it goes on. */
interface VkValidatePhoneContract {

    interface View {
        fun showProgress(show: Boolean)

        /** The server refused the phone itself. */
        fun showIncorrectPhoneError(error: VkAuthErrorsUtils.VkError)

        fun showError(error: VkAuthErrorsUtils.VkError)
    }

    interface Router {
        /** The code was sent: the sign-in goes on with the code check of [info]. */
        fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo)
    }
}
