/*
 * Builds the sign-up phone form in code: a country line, a number field and a continue button. The
 * presenter is built from the EnterPhonePresenterInfo in the arguments. It fills the form through
 * showCountry and showPhone and opens a chooser dialog with a list of countries. Taps go back to
 * it through onChooseCountryClick, onCountrySelected and onContinueClick.
 */
package com.vk.auth.enterphone

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.core.util.Screen
import com.vk.stat.sak.scheme.SchemeStatSak

/** The phone step of sign-up: the country (tap to choose another), the number and continue. */
class EnterPhoneFragment : BaseAuthFragment<EnterPhonePresenter>(), EnterPhoneView {

    private var countryView: TextView? = null
    private var phoneView: EditText? = null
    private var continueButton: Button? = null

    /**
     * requireArguments or requireNotNull throws unless the arguments hold the info that createArgs
     * stores under KEY_INFO.
     */
    override fun createPresenter(savedInstanceState: Bundle?) =
        EnterPhonePresenter(requireNotNull(requireArguments().getParcelable(KEY_INFO)))

    override fun getEventScreen(): SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.REGISTRATION_PHONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, padding)
            countryView = TextView(context).apply {
                setOnClickListener { presenter.onChooseCountryClick() }
            }.also(::addView)
            // The phone input type brings up a number keypad; the field holds the number without
            // its country code, which the country line shows.
            phoneView = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }.also(::addView)
            continueButton = Button(context).apply {
                setText(R.string.vk_auth_sign_up_continue)
                // The raw text is passed on as typed, and the presenter deals with any spaces or
                // signs in it.
                setOnClickListener { presenter.onContinueClick(phoneView?.text.toString()) }
            }.also(::addView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        countryView = null
        phoneView = null
        continueButton = null
        super.onDestroyView()
    }

    override fun showCountry(country: Country) {
        // A country named "Chile" with phone code "56" shows as "Chile +56", the same form the
        // chooser rows use.
        countryView?.text = "${country.name} +${country.phoneCode}"
    }

    override fun showPhone(phoneWithoutCode: String) {
        phoneView?.setText(phoneWithoutCode)
    }

    override fun showCountryChooser(countries: List<Country>) {
        // Rows follow the order of countries, so the index of the tapped row picks the Country
        // from that list; closing the dialog without a choice calls nothing.
        AlertDialog.Builder(requireContext())
            .setItems(countries.map { "${it.name} +${it.phoneCode}" }.toTypedArray()) { _, which ->
                presenter.onCountrySelected(countries[which])
            }
            .show()
    }

    /**
     * The country line stays clickable while the form is locked; only the number and the button
     * are disabled.
     */
    override fun setUiLocked(lock: Boolean) {
        phoneView?.isEnabled = !lock
        continueButton?.isEnabled = !lock
    }

    companion object {
        private const val KEY_INFO = "enterPhonePresenterInfo"

        fun createArgs(info: EnterPhonePresenterInfo): Bundle = Bundle(1).apply { putParcelable(KEY_INFO, info) }
    }
}
