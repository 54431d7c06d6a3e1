/*
 * When invoked, passes the callback a failed silent-auth result whose IllegalStateException says
 * the dialog was closed.
 */
package com.vk.auth.ui.subapp

import com.vk.silentauth.SilentAuthInfo
import kotlin.Result

private class DialogClosedAuthCallback(
    private val callback: Function1<Result<SilentAuthInfo>, Unit>
) : Function0<Unit> {
    override operator fun invoke() = callback(Result.failure(IllegalStateException("Dialog was closed")))
}
