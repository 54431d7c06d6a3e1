/*
 * Shows the migration password prompt as a bottom sheet dialog that fills the screen height.
 * Callers build it through newInstance, which stores the VkAskPasswordData in the arguments
 * bundle. onViewCreated reads that data back and passes it to the VkcMigrationPasswordView in the
 * layout. The toolbar's navigation icon hides the keyboard and then dismisses the dialog.
 */
package com.vk.auth.ui.password.migrationpassword

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.utils.AuthUtils

class VkcMigrationPasswordBottomSheetFragment : VkAuthBottomSheetFragment() {

    override var layoutId: Int = R.layout.vk_ok_to_vkc_ask_password_bottomsheet

    private lateinit var askPasswordData: VkAskPasswordData

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    /**
     * The show listener runs each time the dialog is shown, so the full height and expanded state
     * are set again on every show, not only on creation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Stretch the sheet to full height and open it expanded
            setOnShowListener { dialog ->
                dialog as BottomSheetDialog
                // If the Material sheet container is not found, the height and state changes are
                // skipped and the sheet keeps its default sizing.
                dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        bottomSheet.updateLayoutParams {
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        // The sheet opens already expanded rather than at its peek height, so the
                        // whole form is visible at once.
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must come from createArgs or newInstance. A fragment without them, or
        // without this key, fails here with a NullPointerException.
        askPasswordData = arguments?.getParcelable<VkAskPasswordData>(EXTRA_EXTEND_TOKEN_PASSWORD_DATA)!!
        view.findViewById<VkcMigrationPasswordView>(R.id.vk_ask_pass_view).apply {
            setAskPasswordData(askPasswordData)
            requestFocus()
        }

        view.findViewById<VkAuthToolbar>(R.id.toolbar).apply {
            isNavigationIconVisible = true
            setNavigationOnClickListener(HideKeyboardAndDismissListener())
        }
    }

    /**
     * Passed as a (View) -> Unit callback. The keyboard is hidden before the dialog is dismissed,
     * so it does not stay open after the sheet closes.
     */
    private inner class HideKeyboardAndDismissListener : Function1<View, Unit> {
        override fun invoke(v: View) {
            AuthUtils.hideKeyboard(v.context)
            dialog?.dismiss()
        }
    }

    companion object {

        private const val EXTRA_EXTEND_TOKEN_PASSWORD_DATA = "extra_extend_token_password_data"

        /**
         * Bundle(1) is sized for the single entry it holds.
         */
        fun createArgs(extendTokenData: VkAskPasswordData): Bundle =
            Bundle(1).apply {
                putParcelable(EXTRA_EXTEND_TOKEN_PASSWORD_DATA, extendTokenData)
            }

        fun newInstance(extendTokenData: VkAskPasswordData): VkcMigrationPasswordBottomSheetFragment {
            return VkcMigrationPasswordBottomSheetFragment().apply {
                arguments = createArgs(extendTokenData)
            }
        }
    }
}
