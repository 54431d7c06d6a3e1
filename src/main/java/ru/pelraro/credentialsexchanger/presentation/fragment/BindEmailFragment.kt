/*
 * Shows the bind-email screen with login, sign-up and back buttons; each click is logged with the
 * bind type and then passed on. Login and sign-up go to the callback in CallbackHolder, and while
 * that is null those clicks only log. Back goes to the activity. The status bar is coloured on
 * resume and restored on stop, and the flow's callback is told and cleared when the fragment is
 * destroyed for good.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder

/**
 * Offers to bind a mail account to the social account the user came with: sign in to an existing
 * mailbox or create a new one. The choice goes to CallbackHolder.bindEmailCallback.
 */
class BindEmailFragment : Fragment() {

    /**
     * Falls back to the VK bind type when the arguments or their bind type entry are missing.
     */
    private val bindType: String
        get() = arguments?.getString(SOCIAL_BIND_TYPE_KEY) ?: CredentialsExchanger.SocialBindType.VK.stringToken

    /**
     * The opened event is logged each time the view is built, so a recreated view logs it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.credentials_exchanger_bind_email, container, false)
        rootView.findViewById<View>(R.id.credentials_exchanger_bind_login).setOnClickListener {
            AnalyticsHolder.getAnalytics()?.clickedLoginOnBindFragment(bindType)
            CallbackHolder.bindEmailCallback?.onLoginClicked()
        }
        rootView.findViewById<View>(R.id.credentials_exchanger_bind_signup).setOnClickListener {
            AnalyticsHolder.getAnalytics()?.clickedSignupOnBindFragment(bindType)
            CallbackHolder.bindEmailCallback?.onSignupClicked()
        }
        rootView.findViewById<View>(R.id.credentials_exchanger_bind_back).setOnClickListener {
            AnalyticsHolder.getAnalytics()?.clickedBackOnBindFragment(bindType)
            // activity is null once the fragment is detached, and the back click then only logs.
            activity?.onBackPressed()
        }
        AnalyticsHolder.getAnalytics()?.openedBindFragment(bindType)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setColoredStatusBar(requireActivity())
    }

    /**
     * Paired with onResume: each resume sets the colour and each stop restores it.
     */
    override fun onStop() {
        super.onStop()
        StatusBarUtils.restoreStatusBarColor(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real teardown ends the flow; a rotation recreates the screen.
        if (!requireActivity().isChangingConfigurations) {
            CallbackHolder.bindEmailCallback?.onDestroy()
            // Clearing the holder after notifying it means the teardown callback runs only once.
            CallbackHolder.bindEmailCallback = null
        }
    }

    /**
     * The host flow implements this and places it in CallbackHolder.bindEmailCallback. Its
     * onDestroy means the screen has closed for good.
     */
    interface BindFragmentCallback {
        fun onLoginClicked()
        fun onSignupClicked()
        fun onDestroy()
    }

    companion object {
        private const val SOCIAL_BIND_TYPE_KEY = "social_bind_type_key"

        /**
         * Stores the bind type's string token in the arguments, which survive recreation, so
         * bindType can read it back.
         */
        fun newInstance(type: CredentialsExchanger.SocialBindType): BindEmailFragment {
            return BindEmailFragment().apply {
                arguments = Bundle().apply { putString(SOCIAL_BIND_TYPE_KEY, type.stringToken) }
            }
        }
    }
}
