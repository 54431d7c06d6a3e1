/*
 * Runs the code-check screen: onViewCreated builds the titles, code-field and buttons controllers
 * over the inflated layout, wires the code field and buttons to the presenter, and only then calls
 * attachView. The presenter drives the screen through updateByCodeState and setUiLocked, and each
 * of these forwards to the controllers. All settings are read from the arguments that createBundle
 * writes, so the getters throw if the fragment has no arguments. onDestroyView drops the watcher
 * and every view-bound reference, after which updates from the presenter do nothing.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils
import com.vk.auth.verification.base.controllers.ButtonsController
import com.vk.auth.verification.base.controllers.EditTextsController
import com.vk.auth.verification.base.controllers.TitlesController
import com.vk.auth.verification.base.delegates.EditTextDelegate
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.browser.ui.VkBrowserActivity

/**
 * The code-check screen: titles for the current way the code comes, the code entry and the
 * continue, resend and restore buttons, all redrawn from the presenter's [CodeState]. The
 * arguments ([createBundle]) carry the shown login or phone mask, the validation sid, the reason
 * of the check and the state to start in.
 */
abstract class BaseCheckFragment<P : BaseCheckContract.Presenter<*>> : BaseAuthFragment<P>(), BaseCheckContract.View {

    /**
     * Controllers and the code field exist only between onViewCreated and onDestroyView and are
     * null outside that span, so every use goes through a null-safe call.
     */
    private var titlesController: TitlesController? = null
    private var buttonsController: ButtonsController? = null
    private var editTextsController: EditTextsController? = null
    private var codeEditText: EditText? = null

    /**
     * An absent sid reads as an empty string, not null.
     */
    protected val validationSid: String
        get() = requireArguments().getString(KEY_SID).orEmpty()

    /**
     * Throws if the arguments hold no presenter info; createBundle always writes one.
     */
    protected val presenterInfo: CheckPresenterInfo
        get() = requireNotNull(requireArguments().getParcelable(KEY_PRESENTER_INFO))

    protected fun getInitialCodeState(): CodeState? = requireArguments().getParcelable(KEY_INITIAL_CODE_STATE)

    /** The masked phone or email the code was sent to. */
    private val login: String
        get() = requireArguments().getString(KEY_LOGIN).orEmpty()

    /** The login the restore starts with; null offers a resend in its place. */
    private val loginForRestore: String?
        get() = requireArguments().getString(KEY_LOGIN_FOR_RESTORE)

    /** The length of a complete code; 0 takes any non-empty code. */
    private val codeLength: Int
        get() = requireArguments().getInt(KEY_CODE_LENGTH)

    /** Binds this fragment to its presenter once the views are ready. */
    protected abstract fun attachView()

    override fun getEventScreen(): SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.VERIFICATION_PHONE_VERIFY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        makeScrollable(inflater, container, R.layout.vk_auth_check_fragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeView: EditText = view.findViewById(R.id.code_edit_text)
        codeEditText = codeView
        // The sign-up flag is derived from the presenter info type, so an Auth or Validation check
        // is not treated as sign-up.
        titlesController = TitlesController(view, login, presenterInfo, presenterInfo is CheckPresenterInfo.SignUp)
        editTextsController = EditTextsController(CodeEditTextDelegate(codeView))
        // The resend listener is a factory: the controller builds a listener for a given
        // anotherWay flag, and that flag reaches onResendClick unchanged; login by password simply
        // goes back.
        buttonsController = ButtonsController(
            container = view.findViewById<ConstraintLayout>(R.id.constraint_layout),
            restoreClickListener = View.OnClickListener { openRestore() },
            resendClickListener = { anotherWay -> View.OnClickListener { presenter.onResendClick(anotherWay) } },
            loginByPasswordClickListener = View.OnClickListener { activity?.onBackPressed() },
            login = loginForRestore
        )
        codeView.addTextChangedListener(codeWatcher)
        // The code is sent as typed, without a length check; the continue button's lock state is
        // what holds back an incomplete code.
        getContinueButton()?.setOnClickListener { presenter.useCode(codeView.text.toString()) }
        // Called last, because attaching makes the presenter call updateByCodeState at once, and
        // that call needs the controllers built above.
        attachView()
    }

    override fun updateByCodeState(codeState: CodeState) {
        titlesController?.updateTitlesByState(codeState)
        editTextsController?.updateEditTextsByState(codeState)
        buttonsController?.updateButtonsByState(codeState)
    }

    /**
     * Unlocking does not simply enable continue: it re-checks the typed code, so an incomplete
     * code stays locked.
     */
    override fun setUiLocked(lock: Boolean) {
        codeEditText?.isEnabled = !lock
        if (lock) buttonsController?.lockContinueButton() else updateContinueButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter adds its current code state to the same bundle, so that state comes back
        // after recreation.
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        // The watcher is removed so the destroyed view's field no longer calls into this fragment.
        codeEditText?.removeTextChangedListener(codeWatcher)
        codeEditText = null
        titlesController = null
        buttonsController = null
        editTextsController = null
        super.onDestroyView()
    }

    private fun openRestore() {
        // Opens the restore page in a browser activity, starting from loginForRestore, which may
        // be null.
        VkBrowserActivity.start(
            requireActivity(),
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForRestore(login = loginForRestore)
        )
    }

    /** Continue is offered once the code is complete. */
    private fun updateContinueButton() {
        val code = codeEditText?.text?.toString().orEmpty()
        // With codeLength 6, "1234" stays locked and "123456" unlocks; with codeLength 0, any
        // single character unlocks.
        val complete = if (codeLength > 0) code.length >= codeLength else code.isNotEmpty()
        if (complete) buttonsController?.unlockContinueButton() else buttonsController?.lockContinueButton()
    }

    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            // Any edit clears the error look before the button is re-evaluated.
            buttonsController?.setErrorState(false)
            updateContinueButton()
        }
    }

    private class CodeEditTextDelegate(private val editText: EditText) : EditTextDelegate {
        override fun setCode(code: String) {
            editText.setText(code)
            // Puts the cursor after the inserted code.
            editText.setSelection(code.length)
        }

        override fun showKeyboard() {
            AuthUtils.showKeyboard(editText)
        }

        override fun changeEditText(isError: Boolean) {
            // Swaps the field background between the error drawable and the normal one.
            editText.setBackgroundResource(if (isError) R.drawable.vk_auth_bg_edittext_error else R.drawable.vk_auth_bg_edittext_stated)
        }
    }

    companion object {
        private const val KEY_LOGIN = "login"
        private const val KEY_SID = "validationSid"
        private const val KEY_PRESENTER_INFO = "presenterInfo"
        private const val KEY_INITIAL_CODE_STATE = "initialCodeState"
        private const val KEY_LOGIN_FOR_RESTORE = "loginForRestore"
        private const val KEY_CODE_LENGTH = "codeLength"
        private const val KEY_SHOW_ANOTHER_PHONE_BUTTON = "showAnotherPhoneButton"

        /** The arguments of a check screen; [login] is what the screen shows (a masked phone or email). */
        fun createBundle(
            login: String,
            sid: String,
            checkPresenterInfo: CheckPresenterInfo,
            initialCodeState: CodeState?,
            loginForRestore: String? = null,
            codeLength: Int = 0,
            showAnotherPhoneButton: Boolean = false
        ): Bundle = Bundle(7).apply {
            // Bundle(7) sizes the bundle for these seven entries; a null initialCodeState or
            // loginForRestore is stored as null and read back as null.
            putString(KEY_LOGIN, login)
            putString(KEY_SID, sid)
            putParcelable(KEY_PRESENTER_INFO, checkPresenterInfo)
            putParcelable(KEY_INITIAL_CODE_STATE, initialCodeState)
            putString(KEY_LOGIN_FOR_RESTORE, loginForRestore)
            putInt(KEY_CODE_LENGTH, codeLength)
            putBoolean(KEY_SHOW_ANOTHER_PHONE_BUTTON, showAnotherPhoneButton)
        }
    }
}
