/*
 * Hosts the start screen where the user picks OAuth, login or sign-up. View clicks are forwarded
 * to ChooseAuthMethodPresenter, which sends the available OAuth services back through
 * setOAuthServices. onViewCreated looks up the views before calling presenter.attachView, because
 * attachView immediately calls setOAuthServices on the lateinit container. The bottom margins of
 * the OAuth container and the sign-up button are recomputed from the screen height on creation and
 * on every configuration change.
 */
package com.vk.auth.init.welcome

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkOAuthContainerView
import com.vk.stat.sak.scheme.SchemeStatSak

class ChooseAuthMethodFragment : LandingFragment<ChooseAuthMethodPresenter>(), ChooseAuthMethodView {

    private lateinit var oauthContainer: VkOAuthContainerView
    private lateinit var signUpButton: View

    override fun createPresenter(savedInstanceState: Bundle?) =
        ChooseAuthMethodPresenter()

    override fun getEventScreen(): SchemeStatSak.EventScreen =
        SchemeStatSak.EventScreen.START

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.vk_auth_choose_auth_method_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oauthContainer = view.findViewById(R.id.choose_auth_method_oauth_container)
        oauthContainer.setOAuthServiceClickListener { presenter.onOauthClick(it) }

        view.fitsSystemWindows = false

        signUpButton = view.findViewById(R.id.sign_up_button)
        signUpButton.setOnClickListener {
            presenter.onSignUpClick()
        }

        view.findViewById<View>(R.id.login_button).setOnClickListener {
            presenter.onLoginClick()
        }
        updateMargins()
        presenter.attachView(this)
    }

    private fun updateMargins() {
        // The margin is about 12.9% of the height VKUtils reports, truncated. For example, a
        // height of 2000 gives 257.
        val marginToScreenBottom = (VKUtils.height(requireContext()) * 0.12893553223388307).toInt()
        oauthContainer.run {
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginToScreenBottom
            // requestLayout is needed so the changed margin is applied on the next layout pass.
            requestLayout()
        }

        // goneBottomMargin only takes effect when the button's bottom constraint target is GONE.
        signUpButton.run {
            (layoutParams as ConstraintLayout.LayoutParams).goneBottomMargin = marginToScreenBottom
            requestLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMargins()
    }

    override fun setOAuthServices(services: List<VkOAuthService>) {
        oauthContainer.setOAuthServices(services)
    }

    override fun setUiLocked(lock: Boolean) {
        // Only the OAuth container is disabled while locked. The login and sign-up buttons stay
        // clickable.
        oauthContainer.isEnabled = !lock
    }

    companion object
}
