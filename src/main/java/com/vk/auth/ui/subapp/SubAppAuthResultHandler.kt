/*
 * Wraps a silent-auth result callback, records a funnel event on success, forwards every result,
 * then resets the sub-app stat parameters.
 */
package com.vk.auth.ui.subapp

import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import kotlin.Result

private class SubAppAuthResultHandler(
    private val callback: Function1<Result<SilentAuthInfo>, Unit>
) : Function1<Result<SilentAuthInfo>, Unit> {

    override operator fun invoke(result: Result<SilentAuthInfo>) {
        if (result.isSuccess) RegistrationFunnel.onAuthSubAppSuccess()
        callback(result)
        // The reset runs after the callback, so the callback still sees the sub-app ids and flow
        // type as set.
        RegistrationStatParamsFactory.setSubAppIds(null, null)
        RegistrationStatParamsFactory.setFlowType(null)
    }
}
