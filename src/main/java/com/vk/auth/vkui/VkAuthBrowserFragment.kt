/*
 * Hosts auth-related web pages in the superapp browser and links their outcomes back to native
 * auth. Companion builders put a page URL plus an optional token, secret, credentials and
 * keepAlive flag into the argument bundle, and provideBridge reads those keys back to override
 * what the JS bridge would otherwise supply. Close events go through the closer getter, which
 * notifies auth callbacks or prepares a login-screen relaunch before calling currentCloser on the
 * UI thread. Lifecycle callbacks are forwarded to a lazily built status-bar helper.
 */
package com.vk.auth.vkui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.vk.auth.AuthIntentHelper
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.util.KeyboardUtils
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.internal.bridges.js.JsVkOverridenAuthBridge
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.extensions.closePath
import com.vk.superapp.core.utils.ThreadUtils

open class VkAuthBrowserFragment : VkBrowserFragment() {

    companion object {

        /**
         * The page URL is https on vkUiHost with the blocked-app path and a first_name query,
         * which is empty when the member name is null; the token and secret go into the bundle so
         * provideBridge can pass them to the page as AuthData.
         */
        fun createArgsForBanedUser(banInfo: BanInfo): Bundle {
            val memberName = banInfo.memberName
            val uri = Uri.Builder()
                .scheme("https")
                .authority(VkClientAuthLib.vkUiHost)
                .appendPath(VkUiAppIds.APP_ID_BLOCKED.path)
                .closePath()
                .appendQueryParameter("first_name", memberName ?: "")
                .build()
                .toString()

            return createArgs(uri).apply {
                putString("accessToken", banInfo.accessToken)
                putString("secret", banInfo.secret)
            }
        }

        fun createArgsForPassport(
            accessToken: String?,
            authCredentials: VkAuthCredentials?,
            forceCloseOnAuth: Boolean
        ): Bundle {
            return createArgs(VkClientAuthLib.passportUrl).apply {
                putString("accessToken", accessToken)
                putParcelable("authCredentials", authCredentials)
                // forceCloseOnAuth is stored under keepAlive; in provideBridge, true here makes
                // the third override return false.
                putBoolean("keepAlive", forceCloseOnAuth)
            }
        }

        fun createArgsForRestore(accessToken: String? = null, urlFrom: String? = null, login: String? = null): Bundle {
            val uriBuilder = Uri.Builder()
                .scheme("https")
                .authority(VkClientAuthLib.vkUiHost)
                .appendPath("restore")
                .closePath()
            // Each query parameter of urlFrom is copied, taking only the first value of a repeated
            // name, before login is appended. A urlFrom query of a=1&b=2 with login u gives
            // a=1&b=2&login=u. A null or empty urlFrom or login adds nothing.
            if (!TextUtils.isEmpty(urlFrom)) {
                val inUri = urlFrom?.let { Uri.parse(it) }
                for (param in inUri?.queryParameterNames.orEmpty()) {
                    uriBuilder.appendQueryParameter(param, inUri?.getQueryParameter(param))
                }
            }
            if (!TextUtils.isEmpty(login)) {
                uriBuilder.appendQueryParameter("login", login)
            }
            val uri = uriBuilder.build().toString()

            return createArgs(uri).apply {
                putString("accessToken", accessToken)
            }
        }
    }

    private val lifeCycle = lazy {
        StatusBarLifeCycle(this)
    }

    /**
     * Closer по умолчанию закрывает базовый фрагмент.
     */
    internal var currentCloser: (VkUiCloseData) -> Unit = {
        activity?.onBackPressed()
    }

    /**
     * Переопределенная логика закрытия. Лямбда каждый раз берет "текущий" currentCloser,
     * так что назначенная через сеттер логика закрытия всегда будет выполнена.
     */
    override var closer: (VkUiCloseData) -> Unit
        get() = {
            var forLaunch: Pair<Context, Intent>? = null
            when (it) {
                is VkUiCloseData.Logout -> {
                    // Only a logout that asks for login/password prepares a relaunch: the auth
                    // activity is brought to the top, with activities above it cleared and the
                    // open-login-pass extra set.
                    if (it.showLoginPassword) {
                        val context = requireContext()
                        val intent = Intent(context, VkClientAuthActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        forLaunch = context to AuthIntentHelper.putOpenLoginPass(intent, true)
                    }
                }
                is VkUiCloseData.Auth -> {
                    // Every registered auth callback gets the result synchronously, before the
                    // page is closed.
                    AuthLib.forEachCallback { callback -> callback.onAuth(it.authResult) }
                }
                else -> {
                    // do nothing
                }
            }
            ThreadUtils.runUiThread {
                // Closing runs before the prepared activity starts; both happen on the UI thread,
                // while the callbacks above run on whatever thread invoked the closer.
                currentCloser(it)

                forLaunch?.apply {
                    first.startActivityWithNewTaskFlag(second)
                }
            }
        }
        set(value) {
            // The getter never returns this value itself; it always wraps whatever currentCloser
            // holds.
            currentCloser = value
        }

    private fun lifeCycle(): StatusBarLifeCycle = lifeCycle.value

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lifeCycle().onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        lifeCycle().onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifeCycle().onViewCreated(view)

        KeyboardUtils.hideKeyboard(view)
    }

    override fun provideBridge(): JsVkOverridenAuthBridge {
        return JsVkOverridenAuthBridge(
            presenter,
            {
                // With an accessToken in the bundle, the bridge gets AuthData with UserId.DEFAULT,
                // the bundle's secret (null if absent) and zero for the last two fields; otherwise
                // the default passed in comes back unchanged.
                arguments?.getString("accessToken")?.let {
                    AuthData(it, UserId.DEFAULT, arguments?.getString("secret"), 0, 0L)
                } ?: it
            },
            {
                arguments?.getParcelable<VkAuthCredentials>("authCredentials") ?: it
            },
            {
                // A missing bundle or key counts as false, leaving the bridge's own value in
                // charge.
                val keepAlive = arguments?.getBoolean("keepAlive", false) ?: false
                !keepAlive && it
            }
        )
    }

    /**
     * Navigation bar updates are ignored; after the base status bar update, light mode is
     * requested only when the dark theme is inactive.
     */
    private class StatusBarLifeCycle(fragment: Fragment) : VkAuthFragmentLifeCycle(fragment) {
        override fun updateNavigationBar(isFullscreen: Boolean) {}

        override fun updateStatusBar(isFullscreen: Boolean) {
            super.updateStatusBar(isFullscreen)
            setStatusBarIsLight(!superappUi.isDarkThemeActive())
        }
    }
}
