/*
 * Shows a screen where the user picks one of the passed-in accounts, logs in with another account
 * or signs up, and reports each choice to a callback taken from CallbackHolder along with an
 * analytics event. All screen state comes from the arguments Bundle built by newInstance and is
 * read in onCreate before any view work. onCreateView inflates the layout, and bindViews then
 * looks up the views, applies the account-limit states, adds one AccountView per non-"vk" account
 * and wires the click handlers. Shared holders are cleared and the callback is notified only when
 * the fragment is destroyed for good, not on a configuration change.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.network.ImageLoader
import ru.pelraro.credentialsexchanger.presentation.view.AccountView
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder

/**
 * The lateinit view fields are set only in bindViews, so any method that touches them must run
 * after onCreateView.
 */
class ChoiceFragment : Fragment() {
    private var callback: ChoiceFragmentCallback? = null
    private lateinit var icon: ImageView
    private lateinit var loginButton: Button
    private lateinit var signupButton: Button
    private lateinit var headerStandard: LinearLayout
    private lateinit var headerErrorLimit: LinearLayout
    private lateinit var backIcon: ImageView
    private var appIcon: Bitmap? = null
    private var emailHelper: RestoreVkEmailHelper? = null
    private var accounts: java.util.ArrayList<Account> = java.util.ArrayList()
    private var accountLimitExceeded = false
    private var authorizedEmails: java.util.ArrayList<String> = java.util.ArrayList()
    private lateinit var errorDetails: TextView

    // Anything other than the ESIA token is treated as VK
    private val bindType: CredentialsExchanger.SocialBindType
        get() {
            val type = arguments?.getString("social_bind_type_key")
            return when (type) {
                CredentialsExchanger.SocialBindType.ESIA.stringToken -> CredentialsExchanger.SocialBindType.ESIA
                CredentialsExchanger.SocialBindType.VK.stringToken -> CredentialsExchanger.SocialBindType.VK
                else -> CredentialsExchanger.SocialBindType.VK
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is always read from the construction arguments, which survive recreation and
        // carry any updates written back into them.
        val arguments = this.arguments
        if (arguments != null) {
            accounts = arguments.getSerializable("extra_accounts") as java.util.ArrayList<Account>
            accountLimitExceeded = arguments.getBoolean("extra_is_account_limit_exceeded")
            appIcon = arguments.getParcelable("extra_app_icon") as Bitmap?
            authorizedEmails =
                arguments.getSerializable("extra_authorized_emails") as java.util.ArrayList<String>
        }
        // The callback is captured once here, so later clearing of CallbackHolder in onDestroy
        // does not drop the reference this fragment still has to notify.
        callback = CallbackHolder.choiceCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host activity must implement RestoreVkEmailHelperHolder, or this cast throws a
        // ClassCastException.
        emailHelper = (activity as RestoreVkEmailHelperHolder).getRestoreVkEmailHelper()
        val rootView = inflater.inflate(R.layout.b, container, false)
        bindViews(rootView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a rotation or other configuration change the fragment is rebuilt and reuses the
        // holders, so teardown happens only on a real finish.
        if (!requireActivity().isChangingConfigurations) {
            CallbackHolder.clearCallbacks()
            ImageLoader.reset()
            if (callback != null) {
                callback!!.onDestroy()
                callback = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view, so requestUnblock does nothing while no view exists.
        emailHelper = null
    }

    override fun onResume() {
        super.onResume()
        // Paired with onStop, so the colored status bar shows only while this screen is visible.
        StatusBarUtils.setColoredStatusBar(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        StatusBarUtils.restoreStatusBarColor(requireActivity())
    }

    /**
     * The lookups must come first, because both limit states and the listeners write to these
     * fields. Both limit checks can apply: if the argument flag and GeneralHolder report a limit
     * together, showAccountLimitError runs second and leaves errorDetails GONE even on the VK
     * path.
     */
    private fun bindViews(rootView: View) {
        icon = rootView.findViewById(R.id.l)
        loginButton = rootView.findViewById(R.id.g)
        signupButton = rootView.findViewById(R.id.f)
        backIcon = rootView.findViewById(R.id.k)
        headerStandard = rootView.findViewById(R.id.o)
        headerErrorLimit = rootView.findViewById(R.id.n)
        errorDetails = rootView.findViewById(R.id.t)

        if (accountLimitExceeded) {
            showAccountLimitState(rootView)
        }

        if (GeneralHolder.isAccountLimitError()) {
            showAccountLimitError(rootView)
        }

        addAccountViews(rootView)
        setClickListeners()
        applyAppIcon()

        AnalyticsHolder.getAnalytics()?.openedChoiceFragment()
    }

    private fun applyAppIcon() {
        // With no icon argument the layout's own image stays.
        appIcon?.let { icon.setImageBitmap(it) }
    }

    private fun addAccountViews(rootView: View) {
        val accountsContainer = rootView.findViewById<LinearLayout>(R.id.m)
        for (account in accounts) {
            // Accounts of type "vk" are never listed. For accounts of types vk, other, other, two
            // rows are added.
            if (account.type != "vk") {
                val accountView = createAccountView(rootView, account)
                accountsContainer.addView(accountView)
            }
        }
    }

    private fun setClickListeners() {
        loginButton.setOnClickListener { callback?.onLoginOtherAccountClicked(); AnalyticsHolder.getAnalytics()?.clickedLoginOtherAccountOnChoiceFragment() }

        signupButton.setOnClickListener { callback?.onSignupClicked(); AnalyticsHolder.getAnalytics()?.clickedSignupOnChoiceFragment() }

        // Back is routed through the activity, so its normal back handling applies.
        backIcon.setOnClickListener { activity?.onBackPressed() }
    }

    private fun showGenericError(rootView: View) {
        val description = rootView.findViewById<TextView>(R.id.h)
        description.text = rootView.context.resources.getString(R.string.h)
        // Non-VK bindings get only the generic text, with no link to follow.
        errorDetails.visibility = View.GONE
    }

    private fun showAccountLimitState(rootView: View) {
        headerStandard.visibility = View.GONE
        headerErrorLimit.visibility = View.VISIBLE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE

        // The bind type is parsed from the string token on each read, so an unknown token takes
        // the VK branch.
        if (bindType === CredentialsExchanger.SocialBindType.VK) {
            setVkErrorClick(rootView)
        } else {
            showGenericError(rootView)
        }
    }

    private fun setVkErrorClick(rootView: View) {
        // Opens the link only when errorDetails is tapped, using a scheme and domain taken from
        // resources.
        errorDetails.setOnClickListener {
            val vkScheme = rootView.context.resources.getString(R.string.j)
            val vkDomain = rootView.context.resources.getString(R.string.k)
            val url = "$vkScheme://$vkDomain/mail/account/signup/trouble/vkconnect/max"
            openUrl(url)
        }
    }

    private fun showAccountLimitError(rootView: View) {
        // Replaces the app icon set by applyAppIcon, which means that when both apply the error
        // drawable is shown instead.
        icon.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.a,
                rootView.context.theme
            )
        )
        headerStandard.visibility = View.GONE
        headerErrorLimit.visibility = View.VISIBLE
        errorDetails.visibility = View.GONE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE
    }

    private fun requestUnblock(failUrl: String) {
        emailHelper?.openUnblockWebView(failUrl, true)
    }

    private fun openUrl(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        // Uses an implicit ACTION_VIEW intent, so a browser or another matching app handles the
        // link.
        startActivity(browserIntent)
    }

    private fun createAccountView(rootView: View, account: Account): AccountView {
        val accountView = AccountView(rootView.context)
        accountView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // An exact, case-sensitive string match. A login equal to a stored entry marks the account
        // authorized, while one that differs only in letter case does not.
        val matchedAuthorizedEmail = authorizedEmails.firstOrNull { email -> email == account.login }
        // This writes to the Account object held in the accounts list.
        account.isAuthorized = matchedAuthorizedEmail != null

        accountView.bind(
            account,
            object : AccountView.AccountCallback {
                override fun onAccountClicked(mailAccount: Account) {
                    callback?.onAccountSelected(mailAccount)
                    // Written back into the arguments so that, after the fragment is recreated,
                    // onCreate reads the updated list and the row shows as authorized.
                    authorizedEmails.add(mailAccount.login)
                    arguments?.putSerializable("extra_authorized_emails", authorizedEmails)
                    AnalyticsHolder.getAnalytics()?.clickedLoginAccountOnChoiceFragment()
                }

                override fun onSettingsClicked() {
                    val vkScheme = rootView.context.resources.getString(R.string.j)
                    val vkDomain = rootView.context.resources.getString(R.string.i)
                    val url = "$vkScheme://$vkDomain/account/#/security"
                    openUrl(url)
                    AnalyticsHolder.getAnalytics()?.clickedSettingsAccountOnChoiceFragment()
                }

                override fun onUnblockClicked(url: String) {
                    requestUnblock(url)
                    AnalyticsHolder.getAnalytics()?.clickedUnblockAccountOnChoiceFragment()
                }
            })
        return accountView
    }

    /**
     * Returns the live reference, which becomes null after a final onDestroy.
     */
    fun getCallback(): ChoiceFragmentCallback? {
        return callback
    }

    fun getAuthorizedEmails(): java.util.ArrayList<String> {
        // Returns the same list the fragment mutates when an account is clicked, not a copy.
        return authorizedEmails
    }

    interface ChoiceFragmentCallback {
        fun onSignupClicked()
        fun onLoginOtherAccountClicked()
        fun onAccountSelected(mailAccount: Account)

        /**
         * Called only from the fragment's onDestroy, and only when the activity is not changing
         * configuration.
         */
        fun onDestroy()
    }

    companion object {
        fun newInstance(
            accounts: java.util.ArrayList<Account>,
            isAccountLimitExceeded: Boolean,
            appIcon: Drawable?,
            authorizedEmails: java.util.ArrayList<String>,
            type: CredentialsExchanger.SocialBindType
        ): ChoiceFragment {
            val args = Bundle()
            args.putSerializable("extra_accounts", accounts)
            args.putBoolean("extra_is_account_limit_exceeded", isAccountLimitExceeded)
            // The Drawable is turned into a Bitmap so it can be stored in the Bundle, and a null
            // icon stays null.
            args.putParcelable("extra_app_icon", appIcon?.toBitmap())
            args.putSerializable("extra_authorized_emails", authorizedEmails)
            // Stored as the type's string token and parsed back by bindType.
            args.putString("social_bind_type_key", type.stringToken)
            val fragment = ChoiceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
