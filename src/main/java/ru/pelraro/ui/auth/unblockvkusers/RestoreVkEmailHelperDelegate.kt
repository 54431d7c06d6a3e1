/*
 * Implements RestoreVkEmailHelper on top of a FragmentActivity. Two methods place a screen in the
 * container parentViewId: the unblock WebView or the pre-recovery VK ID screen. A third starts the
 * VK ID change-password flow. Each screen has its own fragment tag and back-stack name. A
 * successful change, a not-authorized error or any other error restarts the activity with its own
 * intent, while a cancellation only logs.
 */
package ru.pelraro.ui.auth.unblockvkusers

import androidx.fragment.app.FragmentActivity

import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.main.VkClientAuthLib

import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.BeforeRecoveryForceVKIDAuthFragment
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "RestoreVkEmailHelperDelegate")
class RestoreVkEmailHelperDelegate(private val activity: FragmentActivity,
                                   private val parentViewId: Int):
        RestoreVkEmailHelper {
    private val restoreFragmentTag = "go_to_restore_fragment_tag"
    private val restoreFragmentName = "go_to_restore_fragment_name"

    private val webViewFragmentTag = "unblock_vk_email_webview_fragment_tag"
    private val webViewFragmentName = "unblock_vk_email_webview_fragment_name"

    private val log = Log.getLog(RestoreVkEmailHelperDelegate::class.java)

    /**
     * replace removes whatever fragment the container held. When addToBackStack is true, Back
     * returns to that fragment. commitAllowingStateLoss lets the commit go through even after the
     * activity's state has been saved.
     */
    override fun openUnblockWebView(failUrl: String, addToBackStack: Boolean) {
        val unblockUsersWebViewFragment = UnblockUsersWebViewFragment.newInstance(failUrl)

        activity.supportFragmentManager
                .beginTransaction()
                .replace(parentViewId, unblockUsersWebViewFragment, webViewFragmentTag)
                .also {
                    if (addToBackStack) {
                        it.addToBackStack(webViewFragmentName)
                    }
                }
                .commitAllowingStateLoss()

        log.d("Open UnblockUsersWebViewFragment")
    }

    /**
     * This follows the same replace-and-optional-back-stack sequence as openUnblockWebView, using
     * the restore screen's tag and name.
     */
    override fun openRestoreScreen(blockedEmail: String, failUrl: String, addToBackStack: Boolean) {
        val restoreFragment = BeforeRecoveryForceVKIDAuthFragment.newInstance(blockedEmail, failUrl)
        activity.supportFragmentManager
                .beginTransaction()
                .replace(parentViewId, restoreFragment, restoreFragmentTag)
                .also {
                    if (addToBackStack) {
                        it.addToBackStack(restoreFragmentName)
                    }
                }
                .commitAllowingStateLoss()

        log.d("Open BeforeRecoveryForceVKIDAuthFragment")
    }

    override fun openVkChangePassword() {
        // The first lambda handles success and the second receives the error result.
        VkClientAuthLib.changePassword(activity, { onChangePass() }, { onErrorChangePass(it) })
        log.d("Start VkClientAuthLib.changePassword")
    }

    private fun onChangePass() {
        onChangePassSuccess()
    }

    private fun onErrorChangePass(errorResult: VkChangePasswordResult.Error) {
        // Only Cancelled leaves the current screen in place; NotAuthorized and every other error
        // subtype end in restartActivity.
        when (errorResult) {
            is VkChangePasswordResult.Error.Cancelled -> {
                log.d("VK ID change password cancel")
            }
            is VkChangePasswordResult.Error.NotAuthorized -> {
                onChangePassNotAuthorized()
            }
            else -> {
                onChangePassUnknownError()
            }
        }
    }

    /**
     * The activity relaunches itself with its current intent before finishing.
     * overridePendingTransition(0, 0) drops the transition animation, so the new instance replaces
     * the old without visible animation.
     */
    private fun restartActivity() {
        val intent = activity.intent
        activity.startActivity(intent)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    private fun onChangePassNotAuthorized() {
        log.d("VK ID change password not autorized error")
        restartActivity()
    }

    private fun onChangePassSuccess() {
        log.d("VK ID change password success")
        restartActivity()
    }

    private fun onChangePassUnknownError() {
        log.d("VK ID change password unknown error")
        restartActivity()
    }
}
