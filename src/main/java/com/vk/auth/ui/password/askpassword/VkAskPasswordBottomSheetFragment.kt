/*
 * Bottom sheet that shows the ask-password view. newInstance stores a VkAskPasswordData in
 * arguments through createArgs. onViewCreated reads it back, sets the toolbar picture, hands the
 * data to VkAskPasswordView and focuses that view. The arguments key matches the intent extra key
 * that VkAskPasswordActivity uses.
 */
package com.vk.auth.ui.password.askpassword

import android.os.Bundle
import android.view.View
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.utils.VkConnectToolbarUtils

class VkAskPasswordBottomSheetFragment : VkAuthBottomSheetFragment() {

    override var layoutId: Int = R.layout.vk_ask_password_bottomsheet

    private lateinit var askPasswordData: VkAskPasswordData

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment was created without the arguments from createArgs.
        askPasswordData = arguments?.getParcelable("extra_extend_token_password_data")!!
        val toolbar = view.findViewById<VkAuthToolbar>(R.id.toolbar)
        toolbar.setPicture(VkConnectToolbarUtils.getToolbarPicture(requireContext()))
        with(view.findViewById<VkAskPasswordView>(R.id.vk_ask_pass_view)) {
            setAskPasswordData(askPasswordData)
            requestFocus()
        }
    }

    companion object {

        fun createArgs(extendTokenData: VkAskPasswordData): Bundle =
            android.os.Bundle(1).apply {
                putParcelable("extra_extend_token_password_data", extendTokenData)
            }

        fun newInstance(extendTokenData: VkAskPasswordData): VkAskPasswordBottomSheetFragment =
            VkAskPasswordBottomSheetFragment().apply {
                // Passing the data through arguments lets it survive fragment recreation.
                arguments = createArgs(extendTokenData)
            }
    }
}
