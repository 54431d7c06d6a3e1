/*
 * Adapts the universal login fragment to on-premise use. The login and password steps get screens
 * that hide the VK sign-in, restore and add-account views, and errors go to two inline error
 * delegates instead of toasts. onCreateView finds the logo and back button, sets the logo image
 * and wires the back button, and the password screen then installs a LogoAlphaKeyboardListener
 * built from those views. onDestroyView clears the view cache and replaces the lazy listener, so
 * the next view gets a listener bound to its own views.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.utils.KeyboardVisibilityHelper

class OnPremiseUniversalLoginScreenFragment : UniversalLoginScreenFragment() {
    /**
     * Emptied in onDestroyView, so no views of a destroyed layout stay referenced here.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * The lambda reads logoIcon and backButton only when first evaluated, so the listener must not
     * be requested before onCreateView assigns them.
     */
    private var keyboardListenerLazy = lazy { LogoAlphaKeyboardListener(backButton, logoIcon) }
    private var logoIcon: ImageView? = null
    private var backButton: ImageView? = null
    override fun showToast(errorMessage: String?, isNeedShowToast: Boolean) {
        errorDelegate.showError(errorMessage)
        errorDelegate2.showError(errorMessage)
    }

    /**
     * Both password steps get separate instances of the same on-premise password screen.
     */
    override fun fillScreens() {
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = LeelooUniversalOnPremiseLoginScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = LeelooUniversalOnPremisePasswordScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = LeelooUniversalOnPremisePasswordScreen()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun showErrorToast(errorMessage: String?, isLong: Boolean) {
        notifyErrorDisplay()
        errorDelegate.showError(errorMessage)
        errorDelegate2.showError(errorMessage)
    }

    private fun createKeyboardListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return keyboardListenerLazy.value
    }

    override fun createHideCreateAccountListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return createKeyboardListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent must return a view, because the lookups below search its layout.
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        logoIcon = root.findViewById(com.vk.qr.R.id.icon)
        backButton = root.findViewById(com.my.mail.R.id.back_button)
        logoIcon?.setImageResource(com.my.mail.R.drawable.auth_logo)
        backButton?.setOnClickListener(OnPremiseUniversalLoginScreenClickListener(this))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // A fresh lazy drops the listener that holds the destroyed views. The next listener
        // captures the views from the following onCreateView.
        keyboardListenerLazy = lazy { LogoAlphaKeyboardListener(backButton, logoIcon) }
    }

    private inner class LeelooUniversalOnPremiseLoginScreen : UniversalLoginScreenFragment.UniversalLoginScreen() {
        public override fun apply() {
            super.apply()
            vkAuthButton.visibility = View.GONE
            restorePasswordView.visibility = View.GONE
            restoreView?.visibility = View.GONE
            addAccountView?.visibility = View.GONE
            errorDelegate2.hideError()
            restorePasswordView.visibility = View.GONE
        }
    }

    private inner class LeelooUniversalOnPremisePasswordScreen : MailTwoStepLoginScreenFragment.PasswordScreen() {
        public override fun apply() {
            super.apply()
            vkAuthButton.visibility = View.GONE
            restoreView?.visibility = View.GONE
            // The lazy returns one listener per view lifetime, so repeated applies install the
            // same instance.
            mKeyboardHelper.setListener(createHideCreateAccountListener())
        }
    }

    companion object {
        @JvmStatic fun onBackButtonClick(f: OnPremiseUniversalLoginScreenFragment, view: View) = f.handleToolbarBack()
    }
}
