/*
 * Fills a layout-defined toolbar and a VkFastLoginView from fragment arguments written by the
 * nested Builder. The Builder's setters only record values. create() puts them into a Bundle under
 * the companion keys, and onCreate and onViewCreated read them back under the same keys. Enum
 * services travel as their names and are restored with valueOf. Subclasses can change the fragment
 * class, the lookup and the arguments through the Builder's protected open methods, and react
 * through onCompleted and onExpanded.
 */
package com.vk.auth.ui.fastlogin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.vk.auth.client.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.VkAuthToolbar
import com.vk.silentauth.SilentAuthInfo

/**
 * The fast sign-in as a bottom sheet: a toolbar and a [VkFastLoginView] set up from the
 * [Builder]'s arguments. [onCompleted] closes the sheet unless the builder said otherwise.
 */
open class VkFastLoginBottomSheetFragment : VkAuthBottomSheetFragment() {

    override var layoutId: Int = R.layout.vk_fast_login_bottomsheet_fragment

    protected lateinit var toolbar: VkAuthToolbar
    protected lateinit var fastLoginView: VkFastLoginView

    private var dismissOnComplete = true

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give true, the same default the Builder uses.
        dismissOnComplete = arguments?.getBoolean(KEY_DISMISS_ON_COMPLETE, true) ?: true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        fastLoginView = view.findViewById(R.id.fast_login_view)
        // The close button is shown and wired before the arguments are read, so it works even when
        // there are none.
        toolbar.isNavigationIconVisible = true
        toolbar.setNavigationOnClickListener { dismiss() }
        // Without arguments only the toolbar is set up: the login view keeps its own defaults,
        // gets no callback, and onExpanded is not called.
        val args = arguments ?: return
        @Suppress("DEPRECATION")
        args.getParcelableArrayList<SilentAuthInfo>(KEY_USERS)?.let { fastLoginView.provideUsers(it) }
        // valueOf throws for a name that matches no VkOAuthService; names written by createArgs
        // come from the enum itself.
        args.getStringArrayList(KEY_LOGIN_SERVICES)?.let { names ->
            fastLoginView.setLoginServices(names.map { VkOAuthService.valueOf(it) })
        }
        // A missing or null key gives null, so no secondary service is set.
        fastLoginView.setSecondaryAuth(args.getString(KEY_SECONDARY_AUTH)?.let { VkOAuthService.valueOf(it) })
        fastLoginView.setEnterPhoneOnly(args.getBoolean(KEY_ENTER_PHONE_ONLY))
        fastLoginView.setEmailAvailable(args.getBoolean(KEY_EMAIL_AVAILABLE), args.getString(KEY_LOGIN_SOURCE))
        // Continuing without data counts as finishing, so the sheet may close.
        fastLoginView.callback = object : VkFastLoginView.FastLoginViewCallback {
            override fun onContinueWithNoDataClick() {
                onCompleted()
            }
        }
        onExpanded()
    }

    /** The sign-in is done: the sheet closes unless [Builder.setDismissOnComplete] said false. */
    open fun onCompleted() {
        // dismissAllowingStateLoss lets the sheet close even after the host has saved its state.
        if (dismissOnComplete) dismissAllowingStateLoss()
    }

    /** The sheet is shown in full; nothing to do by default. */
    open fun onExpanded() {
    }

    open class Builder {

        private var dismissOnComplete = true
        private var users: List<SilentAuthInfo>? = null
        private var loginServices: List<VkOAuthService>? = null
        private var secondaryAuth: VkOAuthService? = null
        private var enterPhoneOnly = false
        private var emailAvailable = false
        private var loginSource: String? = null

        open fun setDismissOnComplete(dismissOnComplete: Boolean): Builder = apply { this.dismissOnComplete = dismissOnComplete }

        fun provideUsers(users: List<SilentAuthInfo>): Builder = apply { this.users = users }

        open fun setLoginServices(loginServices: List<VkOAuthService>): Builder = apply { this.loginServices = loginServices }

        open fun setSecondaryAuth(secondaryAuthService: VkOAuthService?): Builder = apply { secondaryAuth = secondaryAuthService }

        open fun setEnterPhoneOnly(enabled: Boolean): Builder = apply { enterPhoneOnly = enabled }

        open fun setEmailAvailable(enabled: Boolean, loginSource: String?): Builder = apply {
            emailAvailable = enabled
            this.loginSource = loginSource
        }

        /** Shows the sheet under [tag]; one already shown under it is reused. */
        open fun show(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? {
            // An existing sheet under the same tag is returned as it is: no second sheet is shown,
            // and this builder's settings are not applied to it.
            findFragment(fm, tag)?.let { return it }
            return create().also { it.show(fm, tag) }
        }

        protected open fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? =
            fm.findFragmentByTag(tag) as? VkFastLoginBottomSheetFragment

        protected open fun createEmptyFragment(): VkFastLoginBottomSheetFragment = VkFastLoginBottomSheetFragment()

        /** The arguments; [newArgsCount] is how many more keys a subclass puts in. */
        protected open fun createArgs(newArgsCount: Int): Bundle = Bundle(newArgsCount + 7).apply {
            // A null user list or service list is left out of the Bundle, so onViewCreated skips
            // those calls; null strings are stored and come back as null.
            putBoolean(KEY_DISMISS_ON_COMPLETE, dismissOnComplete)
            // Copied into an ArrayList because the Bundle call takes one.
            users?.let { putParcelableArrayList(KEY_USERS, ArrayList(it)) }
            loginServices?.let { list -> putStringArrayList(KEY_LOGIN_SERVICES, ArrayList(list.map { it.name })) }
            putString(KEY_SECONDARY_AUTH, secondaryAuth?.name)
            putBoolean(KEY_ENTER_PHONE_ONLY, enterPhoneOnly)
            putBoolean(KEY_EMAIL_AVAILABLE, emailAvailable)
            putString(KEY_LOGIN_SOURCE, loginSource)
        }

        open fun create(): VkFastLoginBottomSheetFragment = createEmptyFragment().apply {
            // Zero extra keys, so this puts only the base arguments.
            arguments = createArgs(0)
        }
    }

    companion object {
        private const val KEY_DISMISS_ON_COMPLETE = "dismissOnComplete"
        private const val KEY_USERS = "users"
        private const val KEY_LOGIN_SERVICES = "loginServices"
        private const val KEY_SECONDARY_AUTH = "secondaryAuth"
        private const val KEY_ENTER_PHONE_ONLY = "enterPhoneOnly"
        private const val KEY_EMAIL_AVAILABLE = "emailAvailable"
        private const val KEY_LOGIN_SOURCE = "loginSource"
    }
}
