/*
 * Lists the UI operations the external-auth delegate calls: wrapping a Single with progress, the
 * fast-login dialog and an error toast.
 */
package com.vk.auth.external

import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.core.Single

interface VkExternalAuthContract {

    interface View {
        fun <T : Any> wrapProgress(single: Single<T>): Single<T>
        fun showFastLoginDialog(user: SilentAuthInfo?)
        fun showErrorToast(error: String)
    }
}
