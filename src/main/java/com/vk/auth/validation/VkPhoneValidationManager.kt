package com.vk.auth.validation

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Asks the server whether the signed-in user's phone must be confirmed again (for the service
 * [appId] when given) and, when it must, opens the phone validation over [activity]. With
 * notifyUser, a failure is shown as a toast.
 */
class VkPhoneValidationManager {

    fun verifyUserPhone(
        activity: FragmentActivity,
        isAuth: Boolean,
        notifyUser: Boolean,
        appId: Long? = null
    ): Disposable =
        superappApi.auth.validatePhoneCheck(isAuth, appId)
            .subscribe({ response ->
                val sid = response.sid
                if (response.needValidation && sid != null) {
                    AuthLibBridge.getExtraValidationRouterFactory()
                        .invoke(activity)
                        .openPhoneValidation(VkValidateRouterInfo.EnterPhone(sid, isAuth))
                }
            }, { error ->
                if (notifyUser) {
                    Toast.makeText(activity, VkAuthErrorsUtils.getDetailedError(activity, error).text, Toast.LENGTH_LONG).show()
                }
            })
}
