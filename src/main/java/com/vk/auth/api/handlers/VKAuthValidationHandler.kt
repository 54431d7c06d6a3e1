/*
 * Turns API errors with the captcha or confirmation code into a retried call. handle runs on the
 * calling thread: it posts a dialog to the main thread over the last resumed FragmentActivity,
 * then blocks in VKValidationLocker until the dialog side signals. The captcha answer comes back
 * through SakCaptchaFragment.lastKey, and the confirmation through a local flag set by the
 * dialog's OK button. A null result leaves the error as it was; that happens with no resumed
 * activity, with missing extras, or when no key or confirmation comes back.
 */
package com.vk.auth.api.handlers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.utils.VKValidationLocker
import com.vk.auth.captcha.SakCaptchaFragment
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import java.lang.ref.WeakReference

/**
 * Lets the user pass the checks the server asks for, over the app's activity on screen: a captcha
 * (the answer repeats the call with the captcha's sid and key) and a confirmation (a yes repeats
 * the call as confirmed). The calling thread waits while the user answers; with no activity on
 * screen, or for a check of another kind, the call fails as it came.
 */
class VKAuthValidationHandler(context: Context) : VKApiValidationHandler {

    /**
     * Dialogs have to be shown on the main thread, while handle runs on the caller's thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Written by lifecycle callbacks on the main thread and read from request threads, so it is
     * volatile; the reference is weak so that a finished activity is not kept alive.
     */
    @Volatile
    private var resumedActivity: WeakReference<FragmentActivity>? = null

    /**
     * Activities are tracked only when the application context is an Application; otherwise
     * resumedActivity stays null and every check fails as it came.
     */
    init {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared only when the paused activity is the one held, so a late pause does not
                // wipe a newer resume.
                if (resumedActivity?.get() === activity) resumedActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * Any code other than these two returns null, and the error is not handled.
     */
    override fun handle(error: VKApiExecutionException): ChainArgs? = when (error.code) {
        ERROR_CAPTCHA -> handleCaptcha(error)
        ERROR_CONFIRMATION_REQUIRED -> handleConfirmation(error)
        else -> null
    }

    private fun handleCaptcha(error: VKApiExecutionException): ChainArgs? {
        val extra = error.extra ?: return null
        // optString returns "" for a missing key, so an absent sid or image ends the handling.
        val captchaSid = extra.optString("captcha_sid").takeIf { it.isNotEmpty() } ?: return null
        val captchaImg = extra.optString("captcha_img").takeIf { it.isNotEmpty() } ?: return null
        val activity = resumedActivity?.get() ?: return null
        // Cleared first so that a key left over from an earlier captcha is never sent with this
        // sid.
        SakCaptchaFragment.lastKey = null
        mainHandler.post {
            // A dialog fragment cannot be shown once the activity is finishing or its state is
            // saved; signalling releases the waiting thread at once, and with lastKey still null
            // the call fails.
            if (!activity.isFinishing && !activity.supportFragmentManager.isStateSaved) {
                SakCaptchaFragment.getInstance(captchaImg).show(activity.supportFragmentManager, SakCaptchaFragment.TAG)
            } else {
                VKValidationLocker.signal()
            }
        }
        // Blocks the calling thread until signalled; if this ran on the main thread, the posted
        // block could never run.
        VKValidationLocker.await()
        val key = SakCaptchaFragment.lastKey ?: return null
        return ChainArgs(captchaSid = captchaSid, captchaKey = key)
    }

    private fun handleConfirmation(error: VKApiExecutionException): ChainArgs? {
        val activity = resumedActivity?.get() ?: return null
        // Falls back to the error's message when the extras have no confirmation_text; with
        // neither, the dialog shows an empty message.
        val text = error.extra?.optString("confirmation_text")?.takeIf { it.isNotEmpty() } ?: error.errorMsg.orEmpty()
        // Set on the main thread by the OK button and read here after await returns.
        var confirmed = false
        mainHandler.post {
            if (activity.isFinishing) {
                VKValidationLocker.signal()
                return@post
            }
            VkBaseAlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok) { _, _ -> confirmed = true }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                .setOnDismissListener { VKValidationLocker.signal() }
                .create()
                .show()
        }
        VKValidationLocker.await()
        // Only OK retries the call as confirmed; cancel or a plain dismiss leaves the error as it
        // was.
        return if (confirmed) ChainArgs(userConfirmed = true) else null
    }

    private companion object {
        const val ERROR_CAPTCHA = 14
        const val ERROR_CONFIRMATION_REQUIRED = 24
    }
}
