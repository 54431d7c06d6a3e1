package com.vk.auth.ui.fastlogin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.client.R
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.SilentAuthInfo

/**
 * The fast sign-in block: the user it offers (a silent-auth user or a phone the host passed), a
 * continue button, the outside services to sign in with, and an "another way" button.
 * Continue signs the offered silent user in; with [setNoNeedData] the host already has what it
 * needs and continue only tells [callback]; a phone user, or no user, opens the sign-in screens.
 */
class VkFastLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** What the host hears from the block; each method does nothing unless overridden. */
    interface FastLoginViewCallback {
        fun onContinueWithNoDataClick() {}
        fun onAnotherWayToLogin() {}
    }

    var callback: FastLoginViewCallback? = null
        @JvmName("setCallbackValue")
        set

    private val userView = TextView(context)
    private val continueButton = Button(context)
    private val servicesContainer = LinearLayout(context).apply { orientation = VERTICAL }
    private val anotherWayButton = Button(context)

    private var silentUsers: List<SilentAuthInfo> = emptyList()
    private var providedPhone: String? = null
    private var noNeedData = false
    private var enterPhoneOnly = false
    private var emailAvailable = false
    private var loginSource: String? = null
    private var secondaryAuth: VkOAuthService? = null

    init {
        orientation = VERTICAL
        addView(userView)
        addView(continueButton)
        addView(servicesContainer)
        addView(anotherWayButton)
        continueButton.setText(R.string.vk_fast_login_continue)
        continueButton.setOnClickListener { onContinueClick() }
        anotherWayButton.setText(R.string.vk_auth_confirm_another_way)
        anotherWayButton.setOnClickListener { callback?.onAnotherWayToLogin() }
        anotherWayButton.visibility = View.GONE
        updateUser()
    }

    /** Java-style setter of [callback]. */
    fun setCallback(callback: FastLoginViewCallback?) {
        this.callback = callback
    }

    /** Shows or hides the "another way" button. */
    fun setAnotherWayAuth(enabled: Boolean) {
        anotherWayButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Offers the user of [phone]; [phoneMask], when given, is shown instead of the number. */
    fun provideUser(phone: String, name: String?, phoneMask: String?) {
        providedPhone = phone
        silentUsers = emptyList()
        userView.text = listOfNotNull(name, phoneMask ?: phone).joinToString("\n")
        userView.visibility = View.VISIBLE
    }

    /** Offers the first of [users] for a one-tap sign-in. */
    fun provideUsers(users: List<SilentAuthInfo>) {
        silentUsers = users
        providedPhone = null
        updateUser()
    }

    /** The host needs no data from the sign-in: continue only reports the click. */
    fun setNoNeedData() {
        noNeedData = true
    }

    /** Offers a button for each of [services]. */
    fun setLoginServices(services: List<VkOAuthService>) {
        servicesContainer.removeAllViews()
        services.forEach { service ->
            servicesContainer.addView(Button(context).apply {
                text = service.serviceName
                setOnClickListener { openOAuth(service) }
            })
        }
    }

    fun setSecondaryAuth(service: VkOAuthService?) {
        secondaryAuth = service
    }

    /** With [enabled], the sign-in screens ask only for a phone. */
    fun setEnterPhoneOnly(enabled: Boolean) {
        enterPhoneOnly = enabled
    }

    /** With [enabled], the sign-in screens also take an e-mail; [source] names where it comes from. */
    fun setEmailAvailable(enabled: Boolean, source: String?) {
        emailAvailable = enabled
        loginSource = source
    }

    private fun updateUser() {
        val user = silentUsers.firstOrNull()
        userView.text = user?.let { "${it.firstName} ${it.lastName}".trim() + (it.phone?.let { p -> "\n$p" } ?: "") } ?: ""
        userView.visibility = if (user == null) View.GONE else View.VISIBLE
    }

    private fun onContinueClick() {
        val user = silentUsers.firstOrNull()
        when {
            noNeedData -> callback?.onContinueWithNoDataClick()
            user != null -> {
                val activity = context as? FragmentActivity ?: return
                VkSilentAuthHandler(activity, object : VkSilentAuthHandler.VkSilentAuthHandlerCallback {})
                    .authUser(user, VkAuthMetaInfo(silentAuthSource = SilentAuthSource.FAST_LOGIN))
            }
            secondaryAuth != null -> openOAuth(secondaryAuth!!)
            else -> DefaultAuthActivity.openScreen(context, VkClientAuthActivity::class.java) {
                it.openDefaultFirstScreen(!enterPhoneOnly && emailAvailable, false)
            }
        }
    }

    private fun openOAuth(service: VkOAuthService) {
        VkClientAuthLib.onLoginServiceClicked(service)
    }
}
