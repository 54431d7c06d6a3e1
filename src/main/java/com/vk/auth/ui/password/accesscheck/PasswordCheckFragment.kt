/*
 * A bottom-sheet screen that collects a password for an access check. PasswordCheckPresenter
 * drives it through the PasswordCheckContract.View callbacks. The fragment reads a
 * PasswordCheckInitStructure from its arguments, binds its views, starts the presenter's flow and
 * forwards the continue and retry taps to it. The presenter answers through showUser, showContent,
 * showError, showErrorAndRetryButton or screenSucceed. If the sheet is destroyed without
 * screenSucceed, outside a configuration change, every AuthLib callback receives
 * onAccessFlowCancel.
 */
package com.vk.auth.ui.password.accesscheck

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import com.vk.auth.client.R
import com.vk.auth.main.AuthLib
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkAuthTextView
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkConnectToolbarUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setVisible
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.superappImage

class PasswordCheckFragment : VkAuthBottomSheetFragment(), PasswordCheckContract.View {

    companion object {

        /**
         * The structure is stored under the "structure" key, and onViewCreated reads it back under
         * that same key, so the two strings must stay identical.
         */
        fun getInstance(structure: PasswordCheckInitStructure): PasswordCheckFragment {
            return PasswordCheckFragment().apply {
                bundleOf("structure" to structure).also {
                    this.arguments = it
                }
            }
        }
    }

    /**
     * Read once in onViewCreated and passed again to initFlow on every retry.
     */
    private lateinit var checkPasswordData: PasswordCheckInitStructure
    private lateinit var presenter: PasswordCheckPresenter

    private lateinit var nameTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var passwordEditText: VkAuthPasswordView
    private lateinit var errorView: TextView
    private lateinit var continueBtn: VkLoadingButton
    private lateinit var contentGroup: Group
    private lateinit var progress: ProgressBar
    private lateinit var avatarController: VKImageController<out View>
    private lateinit var avatarPlaceHolder: VKPlaceholderView
    private lateinit var retryLayout: LinearLayout
    private lateinit var toolbar: VkAuthToolbar

    /**
     * Set only in screenSucceed. While it is false, onDestroy reports the flow as cancelled,
     * unless the activity is being recreated for a configuration change.
     */
    private var screenSucceeded = false

    override var layoutId = R.layout.vk_check_password_layout

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists before any view is bound, and onDestroy disposes it.
        presenter = PasswordCheckPresenter(requireContext(), this)
    }

    override fun onDestroy() {
        presenter.dispose()
        // When the fragment has no activity, the safe call yields null, which is not true, so
        // cancellation is still reported.
        if (!screenSucceeded && activity?.isChangingConfigurations != true) {
            AuthLib.forEachCallback { callback -> callback.onAccessFlowCancel() }
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nameTextView = view.findViewById(R.id.name)
        phoneTextView = view.findViewById(R.id.phone)
        val description: TextView = view.findViewById(R.id.description)
        errorView = view.findViewById(R.id.error_view)
        passwordEditText = view.findViewById(R.id.password_container)
        progress = view.findViewById(R.id.progress)
        contentGroup = view.findViewById(R.id.content_group)
        continueBtn = view.findViewById(R.id.next)
        val retryButton: VkAuthTextView = view.findViewById(R.id.retry_button)
        toolbar = view.findViewById(R.id.toolbar)
        avatarPlaceHolder = view.findViewById(R.id.profile_avatar_placeholder)
        retryLayout = view.findViewById(R.id.retry_layout)

        avatarController = superappImage.factory.create(requireContext())
        // The !! throws if the fragment was created without getInstance or without the "structure"
        // argument.
        checkPasswordData = arguments?.getParcelable("structure")!!

        toolbar.apply {
            isNavigationIconVisible = true
            setNavigationOnClickListener {
                AuthUtils.hideKeyboard(it.context)
                // Closing here never sets screenSucceeded, so the onDestroy that follows reports
                // the flow as cancelled.
                dialog?.dismiss()
            }

            setPicture(VkConnectToolbarUtils.getToolbarPicture(requireContext()))
        }

        continueBtn.setOnClickListener { onPasswordSubmit(it) }
        retryLayout.setOnClickListener { onRetryClick(it) }

        // Every lateinit view must be bound before the flow starts, because any presenter callback
        // touches them and would throw on an unbound field.
        presenter.initFlow(checkPasswordData)

        super.onViewCreated(view, savedInstanceState)
    }

    private fun onPasswordSubmit(view: View) {
        presenter.onPasswordEntered(passwordEditText.password)
    }

    private fun onRetryClick(view: View) {
        // This undoes showErrorAndRetryButton: the spinner comes back, the retry row hides, and
        // the same init data starts the flow again.
        progress.setVisible()
        retryLayout.setInvisible()
        presenter.initFlow(checkPasswordData)
    }

    override fun screenSucceed() {
        // The flag is set before dismiss so that the onDestroy that follows the dismissal does not
        // report cancellation.
        screenSucceeded = true
        dialog?.dismiss()
    }

    override fun showContent() {
        contentGroup.setVisible()
        progress.setInvisible()
    }

    override fun showError(text: String) {
        errorView.text = text
        errorView.setVisible()
        // Only the error background is applied here; nothing in this class hides errorView or
        // restores the normal background.
        passwordEditText.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
    }

    override fun showErrorAndRetryButton() {
        progress.setInvisible()
        retryLayout.setVisible()
    }

    override fun showUser(userName: String, maskedPhone: String, userAvatarLink: String?) {
        nameTextView.text = userName
        phoneTextView.text = VkPhoneFormatUtils.replacePhoneAsterisks(maskedPhone)

        avatarController.load(userAvatarLink, VkAuthViewUtils.createAvatarImageParams(requireContext()))
        // The placeholder is swapped for the controller's view that load targets, so the avatar
        // appears where the placeholder sat.
        avatarPlaceHolder.replaceWith(avatarController.view)
    }

}
