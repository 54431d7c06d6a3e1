/*
 * Wraps a fast-login button in a FrameLayout, together with a title, an agreements block and an
 * optional ESIA button. Call setup first, because every child view is a lateinit field that is
 * only assigned once the layout has been inflated into this view. Whenever the fast-login button
 * asks its text getter for action text, the getter records that text in actionText. It then may
 * reveal the agreements block, notifies the listener and re-applies the accessibility binding.
 * showEsiaLogin and showEsiaRegistration reveal the ESIA button only when their flag is on and the
 * awaited interaction type matches their own screen.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.my.mail.R
import com.vk.auth.ui.fastloginbutton.VkFastLoginButton
import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate
import ru.pelraro.ui.auth.universal.esia.EsiaButtonView

class VkAuthButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Picks the title in setup: SignIn gets the other-sign-in-methods string, and SignUp gets the
     * create-account string plus a content description.
     */
    enum class VAuthButtonState {
        SignIn,
        SignUp
    }

    interface VkAuthButtonListener {
        fun onButtonUpdated()
        fun onAvatarLoaded(avatarURL: String)
        fun onAgreementsReady(viewAgreements: VkAuthAgreementsView)
    }

    private lateinit var inflatedView: View
    private lateinit var titleView: TextView
    private lateinit var fastLoginButton: VkFastLoginButton
    private lateinit var agreementsView: VkAuthAgreementsView
    private lateinit var esiaButton: EsiaButtonView

    /**
     * Nullable, so with no listener set, every callback from the text getter is skipped.
     */
    private var authButtonListener: VkAuthButtonListener? = null
    /**
     * Holds the most recent text from the library's getter. It stays empty until the button first
     * asks for text.
     */
    var actionText = ""
        private set

    private val registrationDelegate = RegistrationAccessibilityDelegate()

    fun setAuthButtonListener(vkAuthButtonListener: VkAuthButtonListener) {
        authButtonListener = vkAuthButtonListener
    }

    /**
     * Valid only on the layout inflated in setup; each id must exist there, or the lateinit fields
     * stay unassigned.
     */
    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tvVkIdTitle)
        fastLoginButton = view.findViewById(R.id.btnVkIdAuth)
        agreementsView = view.findViewById(R.id.viewVkIdAgreements)
        esiaButton = view.findViewById(R.id.btnEsiaAuth)
    }

    fun setup(isOneTapEnabled: Boolean, isForceVkRegEnabled: Boolean, state: VAuthButtonState) {
        // Attaches the layout to this view. Calling setup again would add a second copy, while
        // lookups would still find the first copy's views.
        inflatedView = FrameLayout.inflate(getContext(), R.layout.leeloo_social_auth, this)
        bindViews(inflatedView)
        if (state == VAuthButtonState.SignIn) {
            titleView.text = resources.getString(R.string.other_signin_methods)
        } else {
            titleView.text = resources.getString(R.string.crate_account_from)
            // Only SignUp sets a content description; SignIn leaves the existing one unchanged.
            titleView.contentDescription = resources.getString(R.string.accessibility_to_miss_registration_use_vk_id)

        }
        // Converts 16sp to pixels for this display, so at a scaled density of 2 the button text is
        // 32px.
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16F, resources.displayMetrics)
        fastLoginButton.setOneLineTextSize(textSize)
        // Terms follow only the one-tap flag, while the agreements block below follows either
        // flag.
        fastLoginButton.setTermsAreShown(isOneTapEnabled)

        // For example, with one-tap off and forced registration on, the agreements block appears
        // but the terms stay hidden.
        fastLoginButton.setTextGetter(createTextGetter(isOneTapEnabled || isForceVkRegEnabled))
        registrationDelegate.setupBindButton(fastLoginButton)
    }

    fun clickVkAuthButton() {
        fastLoginButton.callOnClick()
    }

    fun showEsiaLogin(
        isEsiaLoginEnabled: Boolean,
        awaitingEsiaInteractionType: EsiaButtonView.ClickListener.FromScreen,
        esiaButtonListener: EsiaButtonView.ClickListener
    ) {
        // Both conditions must hold, and nothing here ever hides a button that was already shown.
        if (isEsiaLoginEnabled && awaitingEsiaInteractionType == EsiaButtonView.ClickListener.FromScreen.LOGIN) {
            showEsiaButton(awaitingEsiaInteractionType, esiaButtonListener)
        }
    }

    fun showEsiaRegistration(
        isEsiaRegEnabled: Boolean,
        awaitingEsiaInteractionType: EsiaButtonView.ClickListener.FromScreen,
        esiaButtonListener: EsiaButtonView.ClickListener
    ) {
        if (isEsiaRegEnabled && awaitingEsiaInteractionType == EsiaButtonView.ClickListener.FromScreen.REGISTRATION) {
            showEsiaButton(awaitingEsiaInteractionType, esiaButtonListener)
        }
    }

    private fun showEsiaButton(
        awaitingEsiaInteractionType: EsiaButtonView.ClickListener.FromScreen,
        esiaButtonListener: EsiaButtonView.ClickListener
    ) {
        // Showing the button does not depend on what bind does with the listener and type.
        esiaButton.isVisible = true
        esiaButton.bind(esiaButtonListener, awaitingEsiaInteractionType)
    }

    // showAgreements: whether the agreements block is shown together with the button text
    private fun createTextGetter(showAgreements: Boolean): VkFastLoginButton.TextGetter {
        return object : VkFastLoginButton.TextGetter() {
            override fun getActionText(
                context: Context,
                firstName: String,
                lastName: String,
                actionTextSize: VkFastLoginButton.ActionTextSize
            ): String {
                // Stored so that the actionText property always reflects the latest text the
                // button received.
                actionText = super.getActionText(context, firstName, lastName, actionTextSize)
                if (showAgreements) {
                    agreementsView.isVisible = true
                    // Each text request replaces this listener, so only one click handler is
                    // active at a time.
                    agreementsView.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
                        override fun onAgreementsClick() {
                            // A missing avatar URL is reported as an empty string.
                            val avatarUrl = fastLoginButton.getAvatarUrl() ?: ""
                            authButtonListener?.onAvatarLoaded(avatarUrl)
                        }
                    })
                    authButtonListener?.onAgreementsReady(agreementsView)
                }
                authButtonListener?.onButtonUpdated()
                // Runs after every text update, and with a second argument that the setup call
                // does not pass.
                registrationDelegate.setupBindButton(fastLoginButton, true)

                return actionText
            }
        }
    }
}
