/*
 * Implements the login-and-password screen of the auth flow as a fragment that works as the view
 * for an EnterLoginPasswordPresenter. Each edit in the two fields is copied into the presenter's
 * login and password properties. The presenter drives the screen back through the LoginPassView
 * methods here: locking the UI, filling fields, showing errors and showing the saved-credentials
 * dialog. The arguments bundle carries the close-button flag and an initial login. onCreate reads
 * the flag, onViewCreated binds views and registers listeners before attaching the presenter, and
 * onDestroyView removes those listeners again.
 */
package com.vk.auth.init.loginpass

import android.animation.LayoutTransition
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vk.auth.AlignmentHelper
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkAuthIncorrectLoginView
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkOAuthContainerView
import com.vk.auth.utils.AuthUtils
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.registration.funnels.isElementFilled
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Open so subclasses can change the keyboard-dependent layout by overriding
 * configureViewWithKeyboard and configureViewWithoutKeyboard.
 */
open class EnterLoginPasswordFragment : LandingFragment<EnterLoginPasswordPresenter>(), LoginPassView {

    private lateinit var screenContainer: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var loginPasswordContainer: ViewGroup
    private lateinit var loginEditText: EditText
    private lateinit var passEditText: EditText
    private lateinit var loginButton: View
    private lateinit var passwordContainer: VkAuthPasswordView
    private lateinit var incorrectLoginView: VkAuthIncorrectLoginView
    private lateinit var oauthContainer: VkOAuthContainerView

    /**
     * Read from arguments in onCreate and applied to the toolbar navigation icon; update writes it
     * back into the arguments unchanged.
     */
    private var withCloseButton = false

    /**
     * Tracking watchers report field taps to RegistrationElementsTracker, separately from the
     * watchers that feed the presenter; both kinds are added in onViewCreated and removed in
     * onDestroyView.
     */
    private val loginTrackingWatcher = TrackingTextWatcher(TrackingElement.Registration.PHONE_NUMBER, RegistrationElementsTracker, SchemeStatSak.TypeRegistrationItem.EventType.LOGIN_TAP)
    private val passwordTrackingWatcher = TrackingTextWatcher(TrackingElement.Registration.PASSWORD, RegistrationElementsTracker, SchemeStatSak.TypeRegistrationItem.EventType.PASSW_TAP)

    /**
     * Copies the whole field text into presenter.login after every change, including the
     * programmatic setText calls in fillLoginAndPassword, so the presenter's value always matches
     * the field.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.login = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Lazy because resources can only be read once the fragment is attached; the first read
     * happens in a keyboard callback.
     */
    private val logoSize by lazy {
        resources.getDimensionPixelSize(R.dimen.vk_auth_logo_size)
    }

    private val logoSizeMini by lazy {
        resources.getDimensionPixelSize(R.dimen.vk_auth_logo_size_mini)
    }

    /**
     * Clones the current constraints of screenContainer, changes only the vertical bias of
     * login_password_container, and applies them back. A bias of 1.0 pins the container to the
     * bottom and 0.5 centres it.
     */
    private fun setContainerVerticalBias(verticalBias: Float) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(screenContainer)
        constraintSet.setVerticalBias(R.id.login_password_container, verticalBias)
        constraintSet.applyTo(screenContainer)
        screenContainer.requestLayout()
    }

    /**
     * Sets the scroll offset to the container's bottom edge. If scrollingContainer is null,
     * nothing happens.
     */
    private fun scrollToPasswordContainer() {
        scrollingContainer?.scrollTo(0, loginPasswordContainer.bottom)
    }

    private fun onLoginButtonClick() {
        presenter.onLoginClick()
    }

    /**
     * The GO key only submits while the login button is enabled, so the keyboard shortcut obeys
     * the same lock as setLoginButtonLocked. Returning false lets the editor apply its default
     * handling.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (loginButton.isEnabled) {
                presenter.onLoginClick()
                return true
            }
        }
        return false
    }

    private fun onForgetPasswordButtonClick() {
        presenter.onForgetPasswordClick()
    }

    /**
     * The dialog helpers ignore the interface and button id. Cancel and deny both run the same
     * action.
     */
    private fun onCancelDialog(onDenyOrCancelAction: () -> Unit, dialogInterface: DialogInterface) {
        onDenyOrCancelAction()
    }

    private fun onConfirmDialogClick(onConfirmAction: () -> Unit, dialogInterface: DialogInterface, id: Int) {
        onConfirmAction()
    }

    private fun onDenyDialogClick(onDenyOrCancelAction: () -> Unit, dialogInterface: DialogInterface, id: Int) {
        onDenyOrCancelAction()
    }

    /**
     * The lambdas read the fields only when called. Login reports its raw text, while password is
     * passed through isElementFilled instead of exposing its text.
     */
    override fun actualFields() = listOf(
            TrackingElement.Registration.PHONE_NUMBER to { loginEditText.text.toString() },
            TrackingElement.Registration.PASSWORD to { passEditText.isElementFilled() })

    /**
     * The bias change and logo shrink request a layout first. The scroll is posted so it runs
     * after that layout pass, when loginPasswordContainer.bottom reflects the new position. Only
     * then is the presenter told the keyboard opened.
     */
    protected open fun configureViewWithKeyboard() {
        setContainerVerticalBias(1.0f)

        val size = logoSizeMini
        logo?.layoutParams?.apply {
            width = size
            height = size
        }
        logo?.requestLayout()

        scrollingContainer?.post {
            scrollToPasswordContainer()
        }
        presenter.onKeyboardOpen()
    }

    /**
     * Mirrors configureViewWithKeyboard in reverse: the presenter is told first, then the
     * container is recentred with bias 0.5 and the logo regains its full size. No scroll is
     * needed.
     */
    protected open fun configureViewWithoutKeyboard() {
        presenter.onKeyboardClose()

        setContainerVerticalBias(0.5f)

        val size = logoSize
        logo?.layoutParams?.apply {
            width = size
            height = size
        }

        logo?.requestLayout()
    }

    /**
     * If no credentials manager is available, the presenter receives a null loader.
     */
    override fun createPresenter(savedInstanceState: Bundle?) = EnterLoginPasswordPresenter(
            AuthLibBridge.getCredentialsManager()?.createLoader(this))

    /**
     * Moves the cursor to the end of each filled field; for login "abc" the selection is 3. Both
     * setText calls fire the text watchers, so the presenter is updated too. A null password
     * clears the field, just as an empty one does.
     */
    override fun fillLoginAndPassword(login: String, password: String?) {
        loginEditText.setText(login)
        loginEditText.setSelection(login.length)
        if (password != null) {
            passEditText.setText(password)
            passEditText.setSelection(password.length)
        } else {
            passEditText.setText("")
        }
    }

    override fun getEventScreen() = SchemeStatSak.EventScreen.HAVE_ACCOUNT_CREDENTIALS

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Casts the root view to ViewGroup, so this assumes the view exists when the configuration
        // changes.
        AlignmentHelper.onViewWithKeyboardConfigChanged(view as ViewGroup)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Defaults to false when there are no arguments or no such key. It is set before
        // super.onCreate runs.
        withCloseButton = arguments?.getBoolean(KEY_WITH_CLOSE_BUTTON) ?: false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return makeScrollable(inflater, container, R.layout.vk_auth_enter_login_password)
    }

    /**
     * Undoes every registration made in onViewCreated, the AlignmentHelper keyboard callbacks
     * included, before the base class tears down the view.
     */
    override fun onDestroyView() {
        loginEditText.removeTextChangedListener(loginTextWatcher)
        passEditText.removeTextChangedListener(passwordTextWatcher)
        loginEditText.removeTextChangedListener(loginTrackingWatcher)
        passEditText.removeTextChangedListener(passwordTrackingWatcher)
        AlignmentHelper.onViewWithKeyboardDestroyed(view as ViewGroup)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollingContainer = view.findViewById(R.id.base_auth_scrollable_content_container)
        screenContainer = view.findViewById(R.id.constraint_layout)
        titleView = view.findViewById(R.id.title)
        loginPasswordContainer = view.findViewById(R.id.login_password_container)
        loginEditText = view.findViewById(R.id.email_or_phone)
        passEditText = view.findViewById(R.id.vk_password)
        loginButton = view.findViewById(R.id.continue_btn)
        passwordContainer = view.findViewById(R.id.password_container)
        incorrectLoginView = view.findViewById(R.id.incorrect_login_view)
        oauthContainer = view.findViewById(R.id.enter_login_password_oauth_container)

        incorrectLoginView.setResetClickListener { onForgetPasswordButtonClick() }

        // Autofill hints exist only from API 26, so older devices skip marking the field as a
        // password for autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passEditText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_AUTO
            passEditText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }

        val clientInfo = AuthLibBridge.getClientInfo()
        val appName = clientInfo?.appName
        // The title shows the client app name and is hidden when no client info or name is
        // available.
        if (appName != null) {
            titleView.text = appName
            titleView.setVisible()
        } else {
            titleView.setGone()
        }

        loginEditText.addTextChangedListener(loginTextWatcher)
        passEditText.addTextChangedListener(passwordTextWatcher)
        passEditText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            onEditorAction(actionId)
        })
        loginEditText.addTextChangedListener(loginTrackingWatcher)
        passEditText.addTextChangedListener(passwordTrackingWatcher)
        loginButton.setOnClickListener { onLoginButtonClick() }
        passwordContainer.setActionButtonClickListener({ onForgetPasswordButtonClick() }, true)
        oauthContainer.setOAuthServiceClickListener {
            presenter.onOauthClick(it)
        }

        // The initial login comes from the arguments, empty if absent. The password is always
        // started empty.
        val login = arguments?.getString(KEY_LOGIN) ?: ""
        toolbar?.isNavigationIconVisible = withCloseButton
        fillLoginAndPassword(login, "")

        (view as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        // Registers the two layout callbacks to run as the keyboard shows and hides; they are
        // unregistered in onDestroyView.
        AlignmentHelper.onViewWithKeyboardCreated(
                view as ViewGroup,
                { configureViewWithKeyboard() },
                { configureViewWithoutKeyboard() }
        )
        if (authUiManager.hideLoginPasswordToolbarPicture(requireContext())) {
            toolbar?.setPicture(null)
        }
        // Attached last, so any presenter callback made during attach finds every view bound,
        // every listener set and the fields already filled.
        presenter.attachView(this)
    }

    override fun setLoginButtonLocked(lock: Boolean) {
        loginButton.isEnabled = !lock
    }

    override fun setOAuthServices(services: List<VkOAuthService>) {
        oauthContainer.setOAuthServices(services)
    }

    override fun setOAuthVisible(visible: Boolean) {
        if (visible) {
            oauthContainer.setVisible()
        } else {
            oauthContainer.setGone()
        }
    }

    /**
     * Leaves the login button alone; its state is controlled separately through
     * setLoginButtonLocked.
     */
    override fun setUiLocked(lock: Boolean) {
        oauthContainer.isEnabled = !lock
        loginEditText.isEnabled = !lock
        passEditText.isEnabled = !lock
    }

    override fun showIncorrectLoginError() {
        incorrectLoginView.setVisible()
    }

    override fun showLoginKeyboard() {
        AuthUtils.showKeyboard(loginEditText)
    }

    /**
     * Cancelling the dialog with back or an outside tap runs the deny action, so backing out
     * counts as a refusal to use the saved credentials.
     */
    override fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit, onDenyOrCancelAction: () -> Unit) {
        VkBaseAlertDialog.Builder(requireContext())
                .setMessage(R.string.vk_auth_use_smart_lock_data)
                .setPositiveButton(R.string.vk_auth_use_smart_lock_data_positive) { dialogInterface, id ->
                    onConfirmDialogClick(onConfirmAction, dialogInterface, id)
                }
                .setNegativeButton(R.string.vk_auth_use_smart_lock_data_negative) { dialogInterface, id ->
                    onDenyDialogClick(onDenyOrCancelAction, dialogInterface, id)
                }
                .setOnCancelListener {
                    onCancelDialog(onDenyOrCancelAction, it)
                }
                .setCancelable(true)
                .create()
                .show()
    }

    /**
     * Writes the new login into the existing arguments so a recreated view starts with it; if
     * there are no arguments, only the fields change. The current close-button flag is kept.
     */
    fun update(login: String) {
        fillArgs(arguments, withCloseButton, login)
        toolbar?.isNavigationIconVisible = withCloseButton
        fillLoginAndPassword(login, "")
    }

    companion object {
        private const val KEY_WITH_CLOSE_BUTTON = "WITH_CLOSE_BUTTON"
        private const val KEY_LOGIN = "LOGIN"

        private fun fillArgs(args: Bundle?, withCloseButton: Boolean, login: String) {
            args?.putBoolean(KEY_WITH_CLOSE_BUTTON, withCloseButton)
            args?.putString(KEY_LOGIN, login)
        }

        fun createArgs(withCloseButton: Boolean, login: String): Bundle {
            // Capacity 2 matches the two keys stored by fillArgs.
            val bundle = Bundle(2)
            fillArgs(bundle, withCloseButton, login)
            return bundle
        }
    }

}
