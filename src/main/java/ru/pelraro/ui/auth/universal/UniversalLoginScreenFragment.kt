/*
 * Drives the two-step mail login. It maps each login and password step to a screen variant that
 * shows or hides the restore and SMS views, and it builds domain suggestions from the
 * configuration. It remembers which suggestion the user picked and reports a suggestion-flow state
 * to analytics when the password field is focused and when the login is submitted. createPresenter
 * must run before anything reads authDesignResolver, because error delegates, the dropdown flag
 * and the presenter theme all come from that resolver. Configuration flags decide whether the
 * screen moves on after login input and whether dismissing finishes the activity.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseLoginScreenFragment
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.auth.LoginFragmentSearcher
import ru.pelraro.auth.Message
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.KeyboardVisibilityHelper

@LogConfig(logLevel = Level.D, logTag = "UniversalLoginScreenFragment")
open class UniversalLoginScreenFragment : MailTwoStepLoginScreenFragment() {
    private var restoreInnerPasswordView: View? = null
    private var emailServicesLogosView: View? = null
    /**
     * This is a notNull delegate that is only assigned in createPresenter, so reading it earlier
     * throws IllegalStateException. The error delegate methods and isDomainDropdownEnabled depend
     * on that order.
     */
    private var authDesignResolver: AuthDesignResolver by Delegates.notNull()
    /**
     * Keeps the last chosen domain suggestion, which computeDomainSuggestionState compares with
     * the current login text.
     */
    private var domainSuggestionState = DomainSuggestionState()
    private var addAccountContainer: FontTextView? = null

    /**
     * Shared by every UniversalTextWatcher this fragment creates. The edit-started event is
     * therefore sent once per fragment instance, even though the watcher is replaced on each
     * apply.
     */
    private var loginEdited = false


    /**
     * Stores the picked item only when it differs from the stored one, compared case-sensitively.
     * Picking the same suggestion twice leaves isChanged false, while picking a different one
     * after the first sets it through setDomain.
     */
    private fun rememberDomainSuggestion(which: Int) {
        val item = getDomainAdapter().getItem(which)
        if (domainSuggestionState.getDomain() == null ||
                !domainSuggestionState.getDomain().equals(item, ignoreCase = false)
        ) {
            domainSuggestionState.setDomain(item)
        }
    }

    private fun applyAccessibility() {
        accessibilityDelegate.markAsButton(addAccountContainer)
        accessibilityDelegate.markAsButtonView(restoreInnerPasswordView)
    }

    override fun onAuthError(error: String?, responseCode: Int) {
        super.onAuthError(error, responseCode)
        // A null error falls back to the generic network error string, so a message is shown
        // either way.
        if (error != null) {
            showErrorMessage(error)
        } else {
            showErrorMessage(resources.getString(R.string.network_error))
        }
    }

    override fun focusPassword() {
        // Analytics is sent only while a context exists, and the base focus logic runs in either
        // case.
        context?.let {
            MailAppDependencies.analytics(it).sendDomainSuggestionFlowAnalytics(
                    computeDomainSuggestionState().state
            )
        }
        super.focusPassword()
    }

    override fun proceedAfterLoginInput() {
        // When the configuration disables it, the base step advance is skipped entirely and the
        // user stays on login input.
        if (!ConfigurationRepository.from(requireContext()).getConfiguration().isProceedAfterLoginInputDisabled()) {
            super.proceedAfterLoginInput()
        }
    }

    override fun onDomainSuggestionSelected(which: Int) {
        rememberDomainSuggestion(which)
        val selectedDomain = getDomainAdapter().getItem(which)?.split('@')
        if (selectedDomain?.size == 2) {
            val index = ConfigurationRepository.from(context).getConfiguration().getDomainSuggestions().indexOf(selectedDomain[1])
            val maxValue = 50
            // The logged index is capped at 50. For example, index 73 logs 50, and index -1, for a
            // domain missing from the configured list, is filtered out below.
            val logIndex = if (index > maxValue) {
                maxValue
            } else {
                index
            }
            if (logIndex >= 0) {
                context?.let {
                    MailAppDependencies.analytics(it).sendDomainClickedAnalytics(logIndex)
                }
            }
        }
        // Base selection handling runs after the suggestion is recorded and logged, whether or not
        // analytics was sent.
        super.onDomainSuggestionSelected(which)
    }

    override fun createErrorDelegate(view: View): ErrorDelegate = authDesignResolver.createErrorDelegate(view)

    override fun fillScreens() {
        // Each two-step step is bound to its Universal screen variant, which adjusts restore and
        // SMS visibility in apply.
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = UniversalPasswordScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = UniversalPasswordWithoutRestoreScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = UniversalPasswordWithSmsScreen()
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = UniversalLoginScreen()
    }

    override fun submitLogin() {
        context?.let {
            MailAppDependencies.analytics(it).sendDomainSuggestionFlowAnalytics(
                    computeDomainSuggestionState().state
            )
        }
        super.submitLogin()
    }

    override fun isDomainDropdownEnabled(): Boolean = authDesignResolver.isDomainDropdownEnabled()

    override fun createDomainSuggestionsBuilder(potentialLogin: String, context: Context): BaseLoginScreenFragment.DomainSuggestionsBuilder {
        return ConfigurableDomainSuggestionsBuilder(potentialLogin, context)
    }

    protected val addAccountView: FontTextView?
        protected get() = addAccountContainer

    override fun dismiss() {
        val searcher = CastUtils.checkedCastTo(activity, LoginFragmentSearcher::class.java)
        val finishOnDismiss = ConfigurationRepository.from(activity).getConfiguration().isFinishOnDismissEnabled()
        // && binds tighter than ||. The activity finishes either when there is no login fragment
        // and no social login info, or whenever the configuration enables finish-on-dismiss;
        // otherwise the base dismiss runs.
        if (searcher.findLoginFragment() == null && !SocialLoginInfoHolder.hasInfo() || finishOnDismiss) {
            activity?.finish()
        } else {
            super.dismiss()
        }
    }

    override fun getMessageVisitor(): Message.Visitor = UniversalMessageVisitor()

    protected open fun createHideCreateAccountListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return UniversalHideCreateAccountListener()
    }

    override fun createPresenter(): UniversalAuthPresenter {
        // Assigns the design resolver before building the presenter, which uses its theme and the
        // application context.
        authDesignResolver = AuthDesignFactory().create()
        val applicationContext = requireContext().applicationContext
        return UniversalAuthPresenter(
                applicationContext,
                authDesignResolver.getTheme(),
                this,
                isLoginScreenForBind
        )
    }

    protected val restoreView: View?
        get() = restoreInnerPasswordView

    fun computeDomainSuggestionState(): DomainSuggestionState.State {
        return if (domainSuggestionState.getDomain() == null) {
            DomainSuggestionState.State.FIRST
        } else if (!domainSuggestionState.getDomain().equals(login, ignoreCase = false)) {
            DomainSuggestionState.State.FOURTH
        } else if (domainSuggestionState.isChanged) {
            DomainSuggestionState.State.THIRD
        } else  {
            DomainSuggestionState.State.SECOND
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the view exists; subclasses can supply their own listener
        // through createHideCreateAccountListener.
        keyboardListener = createHideCreateAccountListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is asserted non-null. The lookups below may return null when a layout
        // lacks those ids, which is why these fields are nullable.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        loginField.clearFocus()
        restoreInnerPasswordView = view.findViewById(R.id.restore_inner_password)
        addAccountContainer = view.findViewById(R.id.add_account_container)
        restoreInnerPasswordView?.setOnClickListener(forgotClickListener)
        emailServicesLogosView = view.findViewById(R.id.email_services_logos_imageview)
        // The logo click listener is attached only when the layout contains the logos view.
        if (emailServicesLogosView != null) {
            emailServicesLogosView!!.setOnClickListener(UniversalLoginScreenClickListener(this))
        }
        addAccountContainer?.setOnClickListener(addAccountClickListener)
        applyAccessibility()
        return view
    }

    override fun getErrorDelegate(view: View): ErrorDelegate {
        return authDesignResolver.getErrorDelegate(view)
    }

    /**
     * isChanged becomes true on the second setDomain call and never resets for this instance.
     */
    class DomainSuggestionState {
        private var lastDomain: String? = null
        var isChanged = false
            private set

        fun getDomain(): String? {
            return lastDomain
        }

        fun setDomain(lastDomain: String?) {
            // Replacing an already selected domain marks the suggestion as changed
            if (this.lastDomain != null) {
                isChanged = true
            }
            this.lastDomain = lastDomain
        }

        /**
         * The string values are what focusPassword and submitLogin send to analytics.
         */
        enum class State(val state: String) {
            FIRST("enteredManually"),
            SECOND("suggestSelected"),
            THIRD("suggestChanged"),
            FOURTH("changedManually")
        }
    }

    inner class UniversalMessageVisitor : TwoStepLoginMessageVisitor() {
        override fun onNeedSendServerSettings(msg: Message?) {
            // Server settings are forwarded only while the fragment is attached and has a fragment
            // manager; otherwise the message is dropped.
            if (isAdded && fragmentManager != null) {
                super.onNeedSendServerSettings(msg)
            }
        }

        override fun buildLoginBundle(msg: Message?): Bundle {
            val bundle = super.buildLoginBundle(msg)
            // Every login bundle built by the base visitor is tagged with this service type
            // marker.
            bundle.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN")
            return bundle
        }

        override fun onAuthAccountMessage(msg: Message?) {
            // Fills the login field with the account from the message and moves the cursor to its
            // end. Nothing happens when the key is absent, and the base handler is not called.
            val account = msg?.bundle?.getString("authAccount")
            if (account != null) {
                loginField.setText(account)
                loginField.setSelection(account.length)
            }
        }
    }

    open inner class UniversalTextWatcher : TextWatcher {
        open override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        open override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!loginEdited) {
                MailAppDependencies.analytics(context).sendLoginEditStarted()
                loginEdited = true
            }
        }
        open override fun afterTextChanged(s: Editable?) {}
    }

    open inner class UniversalLoginScreen : LoginScreen() {
        private var textWatcher: TextWatcher? = null

        private fun attachTextWatcher() {
            // Removing the previous watcher first keeps repeated apply calls from stacking
            // duplicate listeners on loginField.
            textWatcher?.let { loginField.removeTextChangedListener(it) }
            textWatcher = createTextWatcher().also { loginField.addTextChangedListener(it) }
        }

        /**
         * Subclasses can override this to install a different watcher each time the screen is
         * applied.
         */
        protected open fun createTextWatcher(): TextWatcher = UniversalTextWatcher()

        /**
         * The watcher is replaced each time this screen is applied, after the base setup.
         */
        override fun apply() {
            super.apply()
            attachTextWatcher()
        }
    }

    inner class UniversalPasswordScreen : PasswordScreen() {
        override fun apply() {
            super.apply()
            // The base restore view is hidden on every password variant. Only this plain password
            // screen shows the inner restore view instead.
            restorePasswordView.visibility = View.GONE
            restoreView?.visibility = View.VISIBLE
        }
    }

    inner class UniversalPasswordWithSmsScreen : PasswordWithSmsScreen() {
        override fun apply() {
            super.apply()
            // The SMS variant hides both restore views and shows the SMS button when it exists.
            restorePasswordView.visibility = View.GONE
            restoreView?.visibility = View.GONE
            smsButton?.visibility = View.VISIBLE
        }
    }

    inner class UniversalPasswordWithoutRestoreScreen : PasswordWithoutRestore() {
        override fun apply() {
            super.apply()
            // This variant hides both restore views and the SMS button.
            restorePasswordView.visibility = View.GONE
            restoreView?.visibility = View.GONE
            smsButton?.visibility = View.GONE
        }
    }

    inner class UniversalHideCreateAccountListener : HideCreateAccountListener() {
        /**
         * Keeps the base restore view in step with the create-account area as keyboard visibility
         * changes.
         */
        override fun onHideCreateAccount() {
            restorePasswordView.visibility = View.GONE
        }

        override fun onShowCreateAccount() {
            restorePasswordView.visibility = View.VISIBLE
        }
    }

    /**
     * Produces one suggestion per configured domain as account@domain. The bind flow uses the bind
     * domain list instead of the general one.
     */
    private inner class ConfigurableDomainSuggestionsBuilder(
        private val mAccount: String,
        private val context: Context
    ) : BaseLoginScreenFragment.DomainSuggestionsBuilder {
        private val mBuffer = StringBuilder()
        private fun appendDomainSuggestion(domain: String, dest: MutableList<String>) {
            // The buffer is reused for every domain and cleared after each entry, so entries never
            // carry text over.
            mBuffer.append(mAccount).append('@').append(domain)
            dest.add(mBuffer.toString())
            mBuffer.setLength(0)
        }

        override fun build(): Pair<Int, List<String>> {
            val domains: List<String>
            domains = if (isLoginScreenForBind) {
                ConfigurationRepository.from(context).getConfiguration().getBindDomainSuggestions().getDomains()
            } else {
                ConfigurationRepository.from(context).getConfiguration().getDomainSuggestions()
            }
            val result = ArrayList<String>(domains.size)
            for (domain in domains) {
                appendDomainSuggestion(domain, result)
            }
            // The domain-suggested event fires only when at least one domain is configured.
            if (domains.isNotEmpty()) {
                MailAppDependencies.analytics(context).sendLoginDomainSuggested()
            }
            return Pair(5, result)
        }
    }

    companion object {
        /**
         * Sends the image-clicked analytic through the given fragment's context.
         */
        @JvmStatic fun onEmailLogoClick(f: UniversalLoginScreenFragment, view: View) =
                MailAppDependencies.analytics(f.context).imageClickedAnalytic()
    }
}
