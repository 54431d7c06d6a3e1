/*
 * Shows the full-screen password step and forwards each user action to the presenter.
 * onViewCreated binds the views and hooks up the password watcher, the click listeners and a
 * keyboard observer. It then opens the keyboard and only after that attaches the presenter, which
 * fills in the subtitle and the button state. Each keystroke goes through the watcher into
 * presenter.password, and the presenter calls back to lock the continue button or to show or hide
 * the error. onDestroyView removes the observer and the watcher that onViewCreated added.
 */
package com.vk.auth.fullscreenpassword

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.BottomPaddingKeyboardObserver
import com.vk.auth.utils.KeyboardController
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * @see FullscreenPasswordContract
 * @see com.vk.auth.fullscreenpassword.FullscreenPasswordContract.View
 */
internal open class FullscreenPasswordFragment : LandingFragment<FullscreenPasswordContract.Presenter>(), FullscreenPasswordContract.View {

    companion object {
        private const val ARG_FULLSCREEN_PASSWORD_DATA = "FULLSCREEN_PASSWORD_DATA"

        /**
         * Stores the data under the same key that passwordData reads, so the presenter for a
         * fragment started with these args is built from this data.
         */
        fun createArgs(data: FullscreenPasswordData): Bundle {
            return Bundle(1).apply {
                putParcelable(ARG_FULLSCREEN_PASSWORD_DATA, data)
            }
        }
    }

    override fun getEventScreen(): SchemeStatSak.EventScreen {
        return SchemeStatSak.EventScreen.AUTH_PASSWORD
    }

    override fun createPresenter(savedInstanceState: Bundle?): FullscreenPasswordPresenter {
        return FullscreenPasswordPresenter(passwordData)
    }

    /**
     * Read from the arguments on every access. It is null when the fragment was created without
     * createArgs, and in that case the presenter closes the screen on attach.
     */
    protected val passwordData: FullscreenPasswordData?
        get() = requireArguments().getParcelable(ARG_FULLSCREEN_PASSWORD_DATA)

    private lateinit var rootContainer: View
    private lateinit var subtitle: TextView
    private lateinit var passwordContainer: VkAuthPasswordView
    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView
    private lateinit var forgetPassword: TextView
    private lateinit var verifyByPhone: View

    /**
     * Null until onViewCreated registers one. It is stored so that onDestroyView can remove the
     * same instance from KeyboardController.
     */
    private var keyboardObserver: BottomPaddingKeyboardObserver? = null

    override fun closeScreen() {
        activity?.onBackPressed()
    }

    override fun hideIncorrectLoginError() {
        passwordContainer.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_stated)
        errorView.setGone()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return makeScrollable(inflater, null, R.layout.vk_auth_fullscreen_password)
    }

    override fun onDestroyView() {
        keyboardObserver?.let { KeyboardController.removeObserver(it) }
        // Detaching the watcher stops later text changes on this view from writing into
        // presenter.password.
        passwordView.removeTextChangedListener(passwordTextWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootContainer = view.findViewById(R.id.fullscreen_password_root_contrainer)
        subtitle = view.findViewById(R.id.sub_title)
        passwordContainer = view.findViewById(R.id.password_container)

        forgetPassword = view.findViewById(R.id.fullscreen_password_forget_password)
        forgetPassword.setOnClickListener {
            presenter.onForgetPasswordClick()
        }

        passwordView = view.findViewById(R.id.vk_password)
        passwordView.addTextChangedListener(passwordTextWatcher)

        errorView = view.findViewById(R.id.error_message)

        verifyByPhone = view.findViewById(R.id.verify_by_phone)
        verifyByPhone.setOnClickListener {
            presenter.onVerifyByPhoneClicked()
        }

        getContinueButton()?.setOnClickListener {
            presenter.onContinueClick()
        }

        // Builds an observer around the root container and registers it with KeyboardController in
        // one step.
        keyboardObserver = rootContainer.let(::BottomPaddingKeyboardObserver)
            .also(KeyboardController::addObserver)

        AuthUtils.showKeyboard(passwordView)

        // Attached last because the presenter's attachView at once calls updateSubtitleLogin,
        // setPassword and setLoginButtonLocked, which need the views bound above.
        presenter.attachView(this)
    }

    override fun setLoginButtonLocked(locked: Boolean) {
        getContinueButton()?.isEnabled = !locked
    }

    /**
     * setText fires passwordTextWatcher, so the presenter's password and the button state follow
     * the value set here.
     */
    override fun setPassword(password: String) {
        passwordView.setText(password)
    }

    override fun setUiLocked(lock: Boolean) {
        // Unlocking enables continue again only if the presenter still holds a non-blank password,
        // so a blank field stays disabled after the lock is lifted.
        getContinueButton()?.isEnabled = !lock && presenter.isContinueButtonEnabled
        verifyByPhone.isEnabled = !lock
    }

    override fun showIncorrectLoginError() {
        passwordContainer.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
        errorView.setVisible()
    }

    override fun showVerifyByPhone() {
        verifyByPhone.setVisible()
        // The forget-password label is replaced when the verify-by-phone option becomes visible.
        forgetPassword.setText(R.string.vk_auth_forgot_pass)
    }

    override fun updateSubtitleLogin(publicLogin: String, isLoginPhone: Boolean) {
        val subtitleSuffix = if (isLoginPhone) {
            getString(R.string.vk_auth_fullscreen_password_subtitle_suffix_phone)
        } else {
            getString(R.string.vk_auth_fullscreen_password_subtitle_suffix_email)
        }

        val fullText = getString(R.string.vk_auth_fullscreen_password_subtitle, subtitleSuffix, publicLogin)
        // indexOf takes the first match in the formatted text. For example, login "ab" found at
        // index 10 gives the colored range 10 to 12, with the end excluded.
        val startLoginIndex = fullText.indexOf(publicLogin)
        val endLoginIndex = startLoginIndex + publicLogin.length

        val spannable = SpannableStringBuilder(fullText)
        spannable.setSpan(
            ForegroundColorSpan(VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_text_primary)),
            startLoginIndex,
            endLoginIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        subtitle.text = spannable
    }

    /*
     * Listeners
     ****************/

    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing
        }

        override fun afterTextChanged(s: Editable) {
            // Each edit pushes the whole text to the presenter, whose setter hides the error and
            // locks or unlocks the continue button again.
            presenter.password = s.toString()
        }
    }
}
