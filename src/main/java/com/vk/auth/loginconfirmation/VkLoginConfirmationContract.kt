/*
 * Defines the contract for the login confirmation screen. The presenter receives the user's clicks
 * on allow, deny, reload and status buttons. The view exposes the screen states it can switch
 * between, from progress and error to user details and a full-screen status.
 */
package com.vk.auth.loginconfirmation

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView

interface VkLoginConfirmationContract {
    interface Presenter : AuthPresenter<VkLoginConfirmationContract.View> {
        fun onAllowClicked()

        fun onDenyClicked()

        fun onReloadDataClicked()

        /**
         * Receives the status the view was showing, so the presenter can choose between retrying
         * and closing.
         */
        fun onStatusButtonClicked(statusType: VkLoginConfirmationStatusType)
    }

    interface View : AuthView {
        fun closeScreen()

        fun hideButtonProgress()

        fun showAllowButtonProgress()

        fun showDataError()

        fun showDenyButtonProgress()

        fun showDetailInfo(infoItems: List<VkLoginConfirmationContract.InfoItem>)

        fun showFullScreenStatus(statusType: VkLoginConfirmationStatusType)

        fun showScreenContent()

        fun showScreenProgress()

        fun showUserInfo(avatarUrl: String?, username: String?, city: String?)
    }

    data class InfoItem(
        val title: String,
        val subtitle: String
    )
}
