/*
 * Hosts the VK fast-login view as the main entry point of login. On creation it gives
 * CredentialsExchanger the VK OAuth client id, asks a LoginActivity host for a VK connect
 * delegate, and sets the mail-app flag. When the user picks another way to log in, it marks the
 * activity intent so VkExternalLoginScreenFragment pops back instead of finishing. It then sends a
 * START_LOGIN_SCREEN message with the OTHER service resources. Both back paths finish the
 * activity, and start or stop loading messages show or hide a progress indicator.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginView
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.BaseAuthFragment
import ru.pelraro.auth.BaseMessageVisitor
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.LoginActivity
import ru.pelraro.auth.Message
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.util.log.Log

class VkMainLoginScreenFragment : BaseAuthFragment(), BaseToolbarActivity.OnBackPressedCallback {
    private val cachedViews = LinkedHashMap<Int, View?>()

    private val vkFastLoginCallback = object : VkFastLoginView.FastLoginViewCallback {
        override fun onAnotherWayToLogin() {
            // The "from_login" value differs from the "from_add" value that
            // VkExternalLoginScreenFragment checks, so its back button returns here instead of
            // closing the activity.
            activity?.intent?.putExtra(
                "extra_from_show_external_vk_login",
                "value_need_show_external_vk_login_from_login"
            )
            authCallback.onMessageHandle(
                Message(
                    Message.Id.START_LOGIN_SCREEN, null,
                    EmailServiceResources.MailServiceResources.OTHER
                )
            )
        }
    }

    override fun handleToolbarBack(): Boolean {
        log.d("onToolbarBack()")
        activity?.finish()

        return true
    }

    override fun handleHardwareBack(): Boolean {
        log.d("onHardwareBack()")
        activity?.finish()

        return true
    }

    override fun onMessageHandle(message: Message) {
        // The base class handles the message first, then the visitor reacts only to start and stop
        // loading.
        super.onMessageHandle(message)
        message.dispatch(VkLoginMessageVisitor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d("onCreate()")

        // Reads the OAuth parameters for the VK account type, and only the client id is used from
        // them.
        val params = AuthenticatorConfig.getInstance().getProviders().getOauthParamsProvider().getOauthParams(
            Authenticator.ValidAccountTypes.VK.value,
            context
        )

        val clientId = params.clientId
        // The client id is set before the delegate is created, and the mail-app flag after. The
        // safe cast skips the delegate when the host is not a LoginActivity.
        CredentialsExchanger.setClientId(clientId)
        (activity as? LoginActivity<*>)?.createVKConnectDelegate()
        CredentialsExchanger.setVkMailApp(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.login_fragment_vk, container, false)

        rootView?.run {
            val fastLoginCanBeUsed = ConfigurationRepository.from(this.context)
                .getConfiguration()
                .isVkFastLoginEnabled()
            // When the configuration turns fast login off, the view stays inflated but gets no
            // callback and no alternative-login option.
            if (fastLoginCanBeUsed) {
                findViewById<VkFastLoginView>(R.id.vk_login_view)
                    .apply {
                        setCallback(vkFastLoginCallback)
                        setAnotherWayAuth(true)
                    }
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    private fun clearCachedViews() = cachedViews.clear()

    /**
     * Only the loading hooks are overridden. Inner, so it can reach the fragment's progress
     * helpers and log.
     */
    private inner class VkLoginMessageVisitor : BaseMessageVisitor() {
        override fun stopLoading(message: Message?) {
            log.d("stopLoading()")
            dismissProgress()
        }

        override fun startLoading(message: Message?) {
            log.d("startLoading()")
            showProgress(null)
        }
    }

    companion object {
        private val log: Log = Log.getLog(VkMainLoginScreenFragment::class.java)
    }
}
