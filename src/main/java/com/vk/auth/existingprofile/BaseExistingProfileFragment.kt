/*
 * Builds the screen for an account that already owns a confirmed phone, laid out in code as one
 * vertical column. The presenter is made from the screen data in the fragment arguments and
 * attached once the view exists. Each password edit is pushed to the presenter as it happens, and
 * the presenter drives the screen back through the ExistingProfileView methods. The view
 * references are dropped in onDestroyView, so presenter calls that arrive after that do nothing.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import com.vk.superapp.bridges.getSuperappImage

/**
 * The account a confirmed phone already belongs to: its avatar and name, the password when
 * [askPassword], and the choice to sign in to it, restore it, or say it is not the user's.
 */
internal abstract class BaseExistingProfileFragment : BaseAuthFragment<ExistingProfilePresenter>(), ExistingProfileView {

    /** Whether this screen asks for the account's password. */
    protected abstract val askPassword: Boolean

    private var passwordView: EditText? = null
    private var errorView: TextView? = null
    private var loginButton: Button? = null

    /**
     * Read from the arguments on every access. requireArguments throws when the fragment has no
     * arguments, and requireNotNull throws when they were not built by createArgs.
     */
    private val screenData: VkExistingProfileScreenData
        get() = requireNotNull(requireArguments().getParcelable(KEY_SCREEN_DATA))

    override fun createPresenter(savedInstanceState: Bundle?) = ExistingProfilePresenter(screenData)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val profile = screenData.authProfileInfo
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, padding)
            val avatar = getSuperappImage().factory.create(context)
            avatar.load(profile.photo200, VkAuthViewUtils.createAvatarImageParams(context))
            addView(avatar.view, LinearLayout.LayoutParams(Screen.dp(72), Screen.dp(72)))
            // The trim drops the joining space when a name part is empty, so "Ann" and "" become
            // "Ann" rather than "Ann ".
            addView(TextView(context).apply { text = "${profile.firstName} ${profile.lastName}".trim() })
            passwordView = EditText(context).apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The field is created even when no password is asked and is only set to gone. The
                // fill and lock methods therefore always have a view to act on while the screen
                // exists.
                setVisibleOrGone(askPassword)
                // passwordWatcher is declared further down but is set when the fragment is
                // constructed, so it is ready by the time onCreateView runs.
                addTextChangedListener(passwordWatcher)
            }.also(::addView)
            errorView = TextView(context).apply { setGone() }.also(::addView)
            loginButton = Button(context).apply {
                setText(R.string.vk_auth_sign_up_continue)
                setOnClickListener { presenter.onLoginClick() }
            }.also(::addView)
            // The forgot-password link is added only on screens that ask for the password; the
            // not-my-account link is always added.
            if (askPassword) {
                addView(TextView(context).apply {
                    setText(R.string.vk_auth_forgot_pass)
                    setOnClickListener { presenter.onForgetPasswordClick() }
                })
            }
            addView(TextView(context).apply {
                setText(R.string.vk_auth_existing_profile_not_my_account)
                setOnClickListener { presenter.onNotMyAccountClick() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The watcher is detached before the field is dropped, so the old view can no longer write
        // to presenter.password.
        passwordView?.removeTextChangedListener(passwordWatcher)
        passwordView = null
        errorView = null
        loginButton = null
        super.onDestroyView()
    }

    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            // The whole current text is written on each change, so presenter.password always
            // mirrors the field, including an empty string once it is cleared.
            presenter.password = s.toString()
        }
    }

    override fun fillLoginAndPassword(login: String, password: String) {
        // The login is ignored because this screen has no login field. Equal text is skipped
        // because setText would fire passwordWatcher, write the same value back to the presenter
        // and reset the cursor.
        passwordView?.takeIf { it.text.toString() != password }?.setText(password)
    }

    /**
     * setUiLocked also writes loginButton.isEnabled, so whichever of the two is called last
     * decides the button's state.
     */
    override fun setLoginButtonLocked(locked: Boolean) {
        loginButton?.isEnabled = !locked
    }

    override fun showIncorrectLoginError(message: String) {
        errorView?.text = message
        errorView?.setVisible()
    }

    override fun hideIncorrectLoginError() {
        errorView?.setGone()
    }

    override fun setUiLocked(lock: Boolean) {
        passwordView?.isEnabled = !lock
        loginButton?.isEnabled = !lock
    }

    companion object {
        private const val KEY_SCREEN_DATA = "existingProfileScreenData"

        /**
         * The Bundle is sized for its single entry, which screenData reads back under the same
         * key.
         */
        fun createArgs(data: VkExistingProfileScreenData): Bundle = Bundle(1).apply { putParcelable(KEY_SCREEN_DATA, data) }
    }
}
