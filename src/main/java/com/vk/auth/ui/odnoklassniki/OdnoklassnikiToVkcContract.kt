package com.vk.auth.ui.odnoklassniki

import android.graphics.Bitmap
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.api.dto.auth.FlowType

/** The screen that moves a user from another service's account to one of theirs found here. */
internal interface OdnoklassnikiToVkcContract {

    interface View {
        fun showLoadingState(state: State)

        fun showResult(state: State)

        fun showButtonLoading(show: Boolean)

        fun showErrorState()

        fun showInvalidTokenError()

        fun showError(error: VkAuthErrorsUtils.VkError)

        fun showToast(message: String)

        /** No account fits: sign-up of a new one starts, within [sid] when there is one. */
        fun startNewAccFlow(sid: String?)
    }

    interface Presenter {
        fun init(fullName: String, serviceName: String, avatarUrl: String, serviceAvatar: Bitmap?, sakToken: String)

        fun loadUsers()

        fun onUserChosen(user: UserInfo)

        fun getUserListForExtendedFragment(userToDrop: Int): List<UserInfo>

        fun continueButtonCLick()

        fun loginWithAnotherPhone()

        fun onDestroy()
    }

    /** The accounts found and how the chosen one signs in ([flowType]), within the session [sid]. */
    data class State(
        val userInfo: VkcMigrationUserInfo,
        val userList: List<UserInfo>,
        val sid: String?,
        val flowType: FlowType?,
        val sakToken: String,
        val maskedPhone: String?
    )
}
