/*
 * Shows the modal confirmation sheet for the entry ask-confirm screen and binds an
 * MvkAuthPresenter to itself. The auth info travels in the fragment arguments under the key
 * "info". When the presenter reports success, the sheet either launches the given browser app or
 * shows a success dialog, and the sheet is closed after either path. Funnel events are logged when
 * the screen starts and each time the success dialog is shown.
 */
package com.vk.auth.modal.mvk

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.auth.modal.base.ModalAuthBottomSheet
import com.vk.auth.modal.base.ModalAuthContract
import com.vk.auth.modal.base.ModalAuthInfo
import com.vk.auth.utils.AlertDialogCreatorUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak

internal class MvkAuthFragment : ModalAuthBottomSheet<MvkAuthContract.Presenter<*>>(), MvkAuthContract.View {

    companion object {
        fun getInstance(authInfo: ModalAuthInfo): MvkAuthFragment {
            return MvkAuthFragment().apply {
                arguments = Bundle(1).apply {
                    putParcelable("info", authInfo)
                }
            }
        }
    }

    override val eventScreen: SchemeStatSak.EventScreen get() = SchemeStatSak.EventScreen.ENTRY_ASK_CONFIRM
    /**
     * The !! throws if the arguments or the "info" entry are missing, so instances must be created
     * through getInstance.
     */
    override val initData: ModalAuthInfo get() = arguments?.getParcelable<ModalAuthInfo>("info")!!

    override fun createPresenter(
        context: Context,
        view: ModalAuthContract.View
    ): MvkAuthContract.Presenter<*> {
        return MvkAuthPresenter(context, this)
    }

    @StringRes
    override fun titleRes(): Int {
        return R.string.vk_mvk_auth_title
    }

    /**
     * This screen has no attention banner, so the domain is ignored.
     */
    override fun showAttentionView(domain: String?) = Unit

    override fun redirectToBrowserApp(browserPackage: String) {
        val launchIntent = requireContext().packageManager.getLaunchIntentForPackage(browserPackage)
        // Any exception thrown while starting the launch intent falls back to the success dialog
        // instead of failing.
        try {
            requireContext().startActivity(launchIntent)
        } catch (e: Exception) {
            showGoToBrowserDialog()
        } finally {
            // The finally block closes the modal whether the browser launch succeeded or failed.
            closeModal()
        }
    }

    override fun showGoToBrowserDialog() {
        // The success event is logged every time the dialog appears, including the fallback after
        // a failed browser launch.
        RegistrationFunnel.onMvkAuthSuccess(authId = initData.authId, currentScreen = eventScreen)
        AlertDialogCreatorUtils.showAlertDialog(
            context = requireContext(),
            title = R.string.vk_mvk_auth_success_title,
            text = R.string.vk_mvk_auth_success_message,
            buttonText = R.string.vk_ok
        )
    }

    override fun trackScreenStart() {
        RegistrationFunnel.onMvkAuthOpened(authId = initData.authId)
    }
}
