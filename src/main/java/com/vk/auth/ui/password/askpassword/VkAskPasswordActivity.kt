/*
 * Transparent host activity for the ask-password flow. start packs a VkAskPasswordData into the
 * intent, extractIntentData reads it back, and openFirstScreen passes it to the router's
 * openAskPassword. The Router methods open sign-up or login-by-password in the auth activity with
 * extend-token data attached, or open restore in a browser screen. Closing is deferred, then it
 * tells client callbacks about the cancel unless auth has completed.
 */
package com.vk.auth.ui.password.askpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.RegistrationTrackingElement
import com.vk.auth.VkExtendTokenData
import com.vk.auth.client.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthRouter
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.ui.VkBrowserActivity

class VkAskPasswordActivity : VkClientAuthActivity(), VkAskPasswordContract.Router {

    private lateinit var askPasswordData: VkAskPasswordData

    /**
     * Calls super.finish directly, so the delayed finish override is not entered again. The cancel
     * callback fires only when isAuthCompleted is false.
     */
    private fun finishWithCancelNotification() {
        super.finish()
        if (!isAuthCompleted()) VkClientAuthLib.forEachClientCallback { it.onCancelEnterPassword() }
        // No transition animation on close, matching the zero animation set in onCreateInternal.
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        // Закрываем экран с небольшой задержкой
        Handler().postDelayed({
            finishWithCancelNotification()
        }, 150)
    }

    override fun extractIntentData(intent: Intent?) {
        super.extractIntentData(intent)
        // The !! throws when the intent or this extra is missing. start is the path that puts the
        // data under this key.
        askPasswordData = intent?.getParcelableExtra<VkAskPasswordData>("extra_extend_token_password_data")!!
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreateInternal(savedInstanceState)
    }

    override fun getThemeResId(): Int =
        if (superappUi.isDarkThemeActive()) {
            R.style.VkSuperappkit_Dark_Transparent
        } else {
            R.style.VkSuperappkit_Light_Transparent
        }

    /**
     * Left empty, so this activity sets no orientation of its own.
     */
    override fun setUpOrientation() = Unit

    /**
     * The cast throws ClassCastException when the configured router is not a VkClientAuthRouter.
     */
    override fun openFirstScreen() {
        (authConfig.router as VkClientAuthRouter).openAskPassword(askPasswordData)
    }

    override fun openSignUp() {
        // Starts the auth activity in sign-up mode; this activity is not finished here.
        Intent(this, AuthLibBridge.getAuthActivityClass()).apply {
            DefaultAuthActivity.addExtendTokenData(this, VkExtendTokenData.SignUp)
            startActivity(this)
        }
    }

    override fun openEnterLoginPassword() {
        Intent(this, AuthLibBridge.getAuthActivityClass()).apply {
            DefaultAuthActivity.addExtendTokenData(this, VkExtendTokenData.EnterByLoginPassword)
            startActivity(this)
        }
    }

    override fun openRestore() {
        // Only VkExtendPartialTokenData yields a partial token. Any other data type gives null
        // from the safe cast and goes to restore without one.
        val partialToken = (askPasswordData as? VkExtendPartialTokenData)?.partialToken
        VkBrowserActivity.start(
            this,
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForRestore(partialToken, null, null)
        )
    }

    /**
     * Same cast as openFirstScreen, and it fails the same way for another router type.
     */
    override fun cancelDialogs() {
        (authConfig.router as VkClientAuthRouter).cancelDialogs()
    }

    companion object {
        fun start(
            context: Context,
            askPasswordData: VkAskPasswordData,
            trackingElements: List<RegistrationTrackingElement>? = null
        ) {
            Intent(context, VkAskPasswordActivity::class.java).apply {
                // NEW_TASK allows the start call to work from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("extra_extend_token_password_data", askPasswordData)
                // Tracking elements are optional and only added when supplied.
                if (trackingElements != null) {
                    DefaultAuthActivity.addTrackingElements(this, trackingElements)
                }
                context.startActivity(this)
            }
        }
    }
}
