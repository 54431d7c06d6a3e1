/*
 * Fills the base promo's logo, description and button containers with the default VK ID bind
 * layouts, then sets the theme icon and wires the bind button. setupEmailContent inflates before
 * it looks up views, because the lateinit fields are filled from the inflated children and read
 * right after. bindDialog records a bind click and asks the binder, if there is one, to open VK
 * sign-in.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.view.View
import android.content.res.Configuration
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.my.mail.R
import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

class VKIDBindDefaultPromo : VKIDBindPromo() {

    /**
     * Set by bindViews; because both fields are lateinit, reading either one before bindViews runs
     * throws.
     */
    private lateinit var logoImageView: ImageView
    private lateinit var bindButton: ConstraintLayout

    override fun setupEmailContent() {
        // attachToRoot is true, so each layout becomes a child of its container, and findViewById
        // on that container finds it.
        getLayoutInflater().inflate(getLogoLayoutRes(), getLogoContainer(), true)
        getLayoutInflater().inflate(getDescriptionLayoutRes(), getDescriptionContainer(), true)
        getLayoutInflater().inflate(getButtonLayoutRes(), getButtonContainer(), true)

        bindViews()
        applyLogo()
        setupBindButton()
    }

    private fun bindViews() {
        logoImageView = getLogoContainer().findViewById(R.id.default_vkid_bind_promo_logo_imageview)
        bindButton = getButtonContainer().findViewById(R.id.bind_email_to_vkid_button_default)
    }

    private fun setupBindButton() {
        // The binder may be absent, in which case no sign-in opens.
        bindButton.setOnClickListener(VKIDBindDefaultPromoClickListener(this))
        val delegate = RegistrationAccessibilityDelegate()
        delegate.setupBindButton(bindButton)
    }

    private fun applyLogo() {
        logoImageView.setImageResource(getThemeIconRes())
    }

    fun getLogoLayoutRes(): Int = R.layout.logo_view_vkid_bind_promo_default

    fun getDescriptionLayoutRes(): Int = R.layout.description_view_vkid_bind_promo_default

    fun getButtonLayoutRes(): Int = R.layout.button_view_vkid_bind_promo_default

    // Dark icon only in night mode, the regular one otherwise
    private fun getThemeIconRes(): Int {
        // A null context gives a null uiMode, which falls to else and picks the regular icon.
        return when (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_NO -> R.drawable.vkid_bind_icon
            Configuration.UI_MODE_NIGHT_YES -> R.drawable.vkid_bind_dark_icon
            else -> R.drawable.vkid_bind_icon
        }
    }

    companion object {
        /**
         * The bind button's click: recorded, then the binder, if any, opens VK sign-in, whose
         * tokens bind the email.
         */
        @JvmStatic
        fun bindDialog(promo: VKIDBindDefaultPromo, view: View) {
            promo.onBindClicked()
            promo.getEmailBinder()?.onPromoShown()
        }

        fun create(): VKIDBindDefaultPromo {
            // Takes no arguments, unlike the personal promo's create.
            return VKIDBindDefaultPromo()
        }
    }
}
