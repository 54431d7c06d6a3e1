package com.vk.auth.delegates.validatephone

import android.content.Context
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.RegistrationTrackingElement
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.internal.AuthLibBridge

/**
 * Goes on with a sign-in after the phone's code was sent: the auth activity opens on the code
 * check of the given info ([disableEnterPhone]: without offering to enter another phone), with the
 * tracking elements current at that moment.
 */
class VkValidatePhoneRouter(
    private val context: Context,
    private val disableEnterPhone: Boolean,
    private val trackingElementsProvider: (() -> List<RegistrationTrackingElement>)?
) : VkValidatePhoneContract.Router {

    override fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo) {
        DefaultAuthActivity.openScreen(
            context,
            AuthLibBridge.getAuthActivityClass(),
            intentExtras = { intent ->
                intent.putExtra("disableEnterPhone", disableEnterPhone)
                trackingElementsProvider?.invoke()?.let { DefaultAuthActivity.addTrackingElements(intent, it) }
            }
        ) { it.openValidatePhone(info) }
    }
}
