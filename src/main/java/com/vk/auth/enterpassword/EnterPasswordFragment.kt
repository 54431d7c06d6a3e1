/*
 * Builds the sign-up password form in code. A continue tap hands both typed texts to
 * EnterPasswordPresenter, which checks them and answers through showPasswordError or
 * hidePasswordError. The views live in nullable fields between onCreateView and onDestroyView, so
 * a presenter call that arrives without a view changes nothing. The arguments only choose which
 * statistics screen is reported.
 */
package com.vk.auth.enterpassword

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen
import com.vk.stat.sak.scheme.SchemeStatSak

/** The password step of sign-up: the password twice and a continue button. */
class EnterPasswordFragment : BaseAuthFragment<EnterPasswordPresenter>(), EnterPasswordView {

    private var passwordView: EditText? = null
    private var repeatView: EditText? = null
    private var errorView: TextView? = null
    private var continueButton: Button? = null

    /**
     * Missing arguments or a missing key read as false, so a fragment built without createArgs
     * counts as a plain sign-up.
     */
    private val isAdditionalSignUp: Boolean
        get() = arguments?.getBoolean(KEY_IS_ADDITIONAL_SIGN_UP) ?: false

    override fun createPresenter(savedInstanceState: Bundle?) = EnterPasswordPresenter()

    override fun getEventScreen(): SchemeStatSak.EventScreen =
        if (isAdditionalSignUp) SchemeStatSak.EventScreen.REGISTRATION_PASSWORD_ADD else SchemeStatSak.EventScreen.REGISTRATION_PASSWORD

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Both fields share this input type; the password variation hides the typed characters.
        val passwordType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.vk_auth_sign_up_password_title) })
            passwordView = EditText(context).apply { inputType = passwordType }.also(::addView)
            repeatView = EditText(context).apply { inputType = passwordType }.also(::addView)
            errorView = TextView(context).apply { setGone() }.also(::addView)
            continueButton = Button(context).apply {
                setText(R.string.vk_auth_sign_up_continue)
                setOnClickListener {
                    // Both texts are read at the moment of the tap, and the presenter decides on
                    // length and match, so nothing is checked here.
                    presenter.onContinueClick(passwordView?.text.toString(), repeatView?.text.toString())
                }
            }.also(::addView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    /**
     * Views are released before super so the fragment does not hold them after its view is gone.
     */
    override fun onDestroyView() {
        passwordView = null
        repeatView = null
        errorView = null
        continueButton = null
        super.onDestroyView()
    }

    override fun showPasswordError(text: String) {
        // One line serves every rejection reason; the presenter sends the finished text, such as
        // the too-short message with the minimum length filled in.
        errorView?.text = text
        errorView?.setVisible()
    }

    override fun hidePasswordError() {
        errorView?.setGone()
    }

    /**
     * Both fields and the button are locked together; the error line keeps whatever it shows.
     */
    override fun setUiLocked(lock: Boolean) {
        passwordView?.isEnabled = !lock
        repeatView?.isEnabled = !lock
        continueButton?.isEnabled = !lock
    }

    companion object {
        private const val KEY_IS_ADDITIONAL_SIGN_UP = "isAdditionalSignUp"

        /** [isAdditionalSignUp]: the password is asked after a sign-in, to finish the account. */
        fun createArgs(isAdditionalSignUp: Boolean): Bundle =
            Bundle(1).apply { putBoolean(KEY_IS_ADDITIONAL_SIGN_UP, isAdditionalSignUp) }
    }
}
