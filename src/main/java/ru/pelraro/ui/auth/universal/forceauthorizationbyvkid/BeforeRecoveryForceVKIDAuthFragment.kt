package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder

/**
 * Shown before the recovery of a blocked mail address: the user signs in with the VK ID bound to
 * it (and changes the password there), or recovers the password on the recovery page.
 */
class BeforeRecoveryForceVKIDAuthFragment : Fragment() {

    private val blockedEmail: String
        get() = requireArguments().getString(ARG_BLOCKED_EMAIL, "")

    private val failUrl: String
        get() = requireArguments().getString(ARG_FAIL_URL, "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.before_recovery_force_vkid_auth, container, false)
        view.findViewById<TextView>(R.id.before_recovery_email).text = getString(R.string.before_recovery_title, blockedEmail)
        view.findViewById<View>(R.id.before_recovery_restore_button).setOnClickListener(ForceVkidAuthFirstClickListener(this))
        view.findViewById<View>(R.id.before_recovery_vkid_button).setOnClickListener(ForceVkidAuthSecondClickListener(this))
        return view
    }

    private fun restoreHelper() = (requireActivity() as RestoreVkEmailHelperHolder).getRestoreVkEmailHelper()

    companion object {
        private const val ARG_BLOCKED_EMAIL = "blocked_email"
        private const val ARG_FAIL_URL = "fail_url"

        @JvmStatic
        fun newInstance(blockedEmail: String, failUrl: String): BeforeRecoveryForceVKIDAuthFragment =
            BeforeRecoveryForceVKIDAuthFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BLOCKED_EMAIL, blockedEmail)
                    putString(ARG_FAIL_URL, failUrl)
                }
            }

        /** The recovery page of the blocked address; Back returns here. */
        @JvmStatic
        fun openRecoveryPassword(fragment: BeforeRecoveryForceVKIDAuthFragment, view: View) {
            fragment.restoreHelper().openUnblockWebView(fragment.failUrl, true)
        }

        /** Signing in with VK ID, where the password is changed. */
        @JvmStatic
        fun forceAuthWithVkid(fragment: BeforeRecoveryForceVKIDAuthFragment, view: View) {
            fragment.restoreHelper().openVkChangePassword()
        }
    }
}
