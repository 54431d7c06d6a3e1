/*
 * Drives the personal VK binding block, which is built with a photo URL. It binds a VK fast-login
 * button and an agreements view from the inflated layout, styles the button and sizes it for the
 * current orientation, and makes the agreements link open a consent bottom sheet for photoUrl.
 * Unlike the default wrapper, it asks the delegate to start binding as soon as it is constructed,
 * with no click needed. hide() only collapses the view and dismisses no sheet, and
 * onConfigurationChanged reapplies the button width.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.ui.fastloginbutton.VkFastLoginButton
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.ui.VkAuthAgreementsView

internal class PersonalVkBindViewWrapper(
    emailBinder: VkBindDelegate,
    private val fragment: Fragment,
    private val vkBindView: View,
    val photoUrl: String
) : VkBindViewWrapper {

    private lateinit var vkButton: VkFastLoginButton
    private lateinit var agreements: VkAuthAgreementsView

    /**
     * Views are bound first because setupButton and setupAgreements use the lateinit fields;
     * binding is started between the two steps.
     */
    init {
        bindViews()
        emailBinder.startBinding()
        setupButton()
        setupAgreements()
    }

    private fun bindViews() {
        agreements = vkBindView.findViewById(R.id.vk_bind_agreements)
        vkButton = vkBindView.findViewById(R.id.vk_auth_button)
    }

    private fun setupAgreements() {
        val text = fragment.requireContext().getString(R.string.vk_bind_email_continue_verb)
        agreements.setActionVerb(text)
        // Each click creates a new consent sheet for photoUrl, hides the keyboard so it does not
        // cover the sheet, then shows the sheet under a fixed tag.
        agreements.setListener(object : VkAuthAgreementsView.VkAuthAgreementsListener {
            override fun onAgreementsClick() {
                VkConsentScreenBottomSheetFragment.newInstance(photoUrl).also {
                    BaseToolbarActivity.hideKeyboard(fragment.requireActivity())
                    it.show(
                        fragment.requireActivity().supportFragmentManager,
                        "VkConsentScreenBottomSheetFragment"
                    )
                }
            }
        })
    }

    private fun applyOrientation(configuration: Configuration) {
        // Same rule as the default wrapper: landscape wraps content, while portrait and any other
        // orientation match the parent.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                setButtonWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                setButtonWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> setButtonWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setButtonWidth(width: Int) {
        // Height always wraps content, and the params are LinearLayout ones.
        vkButton.layoutParams = LinearLayout.LayoutParams(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun setupButton() {
        // The style is set once; only the width is recomputed on later configuration changes.
        vkButton.setButtonStyle(VkFastLoginButton.ButtonStyle.BLUE)
        val config = fragment.requireContext().resources.configuration
        applyOrientation(config)
    }

    override fun hide() {
        vkBindView.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        applyOrientation(newConfig)
    }
}
