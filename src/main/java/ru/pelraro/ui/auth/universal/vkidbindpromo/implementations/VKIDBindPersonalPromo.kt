/*
 * Fills the base promo's containers with the personal VK ID bind layouts: the user's avatar in
 * portrait or the VK ID icon in landscape, plus an agreements text and a bind button. The avatar
 * URL travels in the fragment arguments. create stores it, onCreate reads it into avatarUrl, and
 * both the avatar load and the consent sheet use it. bindDialog calls hidePromo on the binder
 * rather than opening a sign-in sheet as the default promo does.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.view.View
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.my.mail.R
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.ui.VkAuthAgreementsView
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

class VKIDBindPersonalPromo : VKIDBindPromo() {

    /**
     * Set by findAgreementViews after the button layout is inflated.
     */
    private lateinit var agreementsTexts: VkAuthAgreementsView
    private lateinit var bindButton: ConstraintLayout
    /**
     * Only one of avatarView and logoImageView is looked up, depending on orientation, so both
     * stay nullable.
     */
    private var avatarView: RoundedImageView? = null
    private var logoImageView: ImageView? = null
    private var avatarUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one create writes; without arguments, avatarUrl stays null.
        avatarUrl = arguments?.getString("avatar_url_key")
    }

    override fun setupEmailContent() {
        // getLogoLayout and setupLogo both read the orientation at call time, so the inflated
        // layout and the logo setup agree.
        getLayoutInflater().inflate(getLogoLayout(), getLogoContainer(), true)
        getLayoutInflater().inflate(getDescriptionLayoutRes(), getDescriptionContainer(), true)
        getLayoutInflater().inflate(getButtonLayoutRes(), getButtonContainer(), true)

        findAgreementViews()
        setupAgreements()
        setupLogo()
        setupBindButton()
    }

    private fun findAgreementViews() {
        // Both views live in the button layout inflated above.
        agreementsTexts = getButtonContainer().findViewById(R.id.full_agreements_vkid_bind_promo_personal)
        bindButton = getButtonContainer().findViewById(R.id.bind_email_to_vkid_button_personal)
    }

    private fun setupAgreements() {
        val verb = resources.getString(R.string.bind_verb)
        agreementsTexts.setActionVerb(verb)
        agreementsTexts.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
            override fun onAgreementsClick() {
                // Passes avatarUrl to the consent sheet; it is null if onCreate found none.
                val fragment = VkConsentScreenBottomSheetFragment.newInstance(avatarUrl)
                BaseToolbarActivity.hideKeyboard(requireActivity())
                fragment.show(requireActivity().getSupportFragmentManager(), "VkConsentScreenBottomSheetFragment")
            }
        })
    }

    private fun setupBindButton() {
        bindButton.setOnClickListener(VKIDBindPersonalPromoClickListener(this))
    }

    // The personal layout shows the avatar, the landscape fallback shows the VK ID icon
    private fun setupLogo() {
        if (getLogoLayoutRes() == R.layout.logo_view_vkid_bind_promo_personal) {
            loadAvatar()
        } else {
            applyLogoIcon()
        }
    }

    private fun applyLogoIcon() {
        logoImageView = getLogoContainer().findViewById<ImageView>(R.id.default_vkid_bind_promo_logo_imageview)
        logoImageView?.setImageResource(getIconResId())
    }

    private fun loadAvatar() {
        avatarView = getLogoContainer().findViewById(R.id.personal_vkid_bind_promo_logo_imageview)
        // No load happens when avatarUrl is null or the view is not in the inflated layout.
        avatarUrl?.let { url ->
            avatarView?.let { v ->
                Glide.with(v).load(url)
                    .into(v)
            }
        }
    }

    private fun getIconResId(): Int {
        // Same night-mode check as in the default promo: a null context falls to else and gets the
        // regular icon.
        return when (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_NO -> R.drawable.vkid_bind_icon
            Configuration.UI_MODE_NIGHT_YES -> R.drawable.vkid_bind_dark_icon
            else -> R.drawable.vkid_bind_icon
        }
    }

    private fun getLogoLayoutRes(): Int {
        // Example: in landscape the default logo layout is used, so setupLogo takes the icon
        // branch. In portrait, or with no context, the personal layout is used and the avatar is
        // loaded.
        return if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.logo_view_vkid_bind_promo_default
        } else {
            R.layout.logo_view_vkid_bind_promo_personal
        }
    }

    fun getLogoLayout(): Int = getLogoLayoutRes()

    fun getDescriptionLayoutRes(): Int = R.layout.description_view_vkid_bind_promo_personal

    fun getButtonLayoutRes(): Int = R.layout.button_view_vkid_bind_promo_personal

    companion object {
        /**
         * The bind button's click: recorded, then the binder hides the promo and starts binding.
         */
        @JvmStatic
        fun bindDialog(promo: VKIDBindPersonalPromo, view: View) {
            promo.onBindClicked()
            // With no binder, the click is only recorded.
            promo.getEmailBinder()?.hidePromo()
        }

        fun create(avatarUrl: String): VKIDBindPersonalPromo {
            val promo = VKIDBindPersonalPromo()
            val args = Bundle()
            // Stored in the arguments, which the fragment keeps when it is recreated, so onCreate
            // can read it again.
            args.putString("avatar_url_key", avatarUrl)
            promo.setArguments(args)
            return promo
        }
    }
}
