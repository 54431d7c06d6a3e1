/*
 * Implements the external-auth view on a FragmentActivity: progress comes from the wrapProgress
 * extension, fast login opens as a bottom sheet tagged "FastLogin", and errors show as a toast
 * through superappUiRouter.
 */
package com.vk.auth.external

import androidx.fragment.app.FragmentActivity
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.extensions.wrapProgress
import io.reactivex.rxjava3.core.Single

internal class VkExternalAuthViewDelegate(private val activity: FragmentActivity) :
    VkExternalAuthContract.View {

    override fun <T : Any> wrapProgress(single: Single<T>): Single<T> = single.wrapProgress(activity)

    override fun showFastLoginDialog(user: SilentAuthInfo?) {
        VkFastLoginBottomSheetFragment.Builder()
            .provideUsers(listOfNotNull(user))
            .show(activity.supportFragmentManager, "FastLogin")
    }

    override fun showErrorToast(error: String) {
        superappUiRouter.showToast(activity, error)
    }
}
