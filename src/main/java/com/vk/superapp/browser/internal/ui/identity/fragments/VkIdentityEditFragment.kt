/*
 * Builds a form in code for one new identity-card item of a given type and saves it through the
 * superapp identity API. The Builder packs the type, the card and an optional identity context
 * into arguments. onCreateView reads the type to pick the keyboard and to show the postal code
 * field only for addresses, and the button hands the typed text to save. On success the item
 * returned by the server is added to the card read from the arguments and the back stack is
 * popped; on failure the error is logged and a toast is shown. Requests are held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.vk.superapp.browser.internal.ui.identity.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.identity.WebIdentityContext
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A new item of one type for the user's identity card: a phone number, an email or an address
 * (in the card's first country and city), under a label the user names. Saved on the server, it
 * joins the card and the screen goes back.
 */
class VkIdentityEditFragment : Fragment() {

    /** The arguments of a new item of [type] for the card [cardData]. */
    class Builder(private val type: String, private val cardData: WebIdentityCardData) {
        /**
         * Stays null unless setIdentityContext is called; a null is then put into the bundle as
         * is.
         */
        private var identityContext: WebIdentityContext? = null

        fun setIdentityContext(identityContext: WebIdentityContext) = apply { this.identityContext = identityContext }

        fun buildArgs(): Bundle = Bundle().apply {
            putString(KEY_TYPE, type)
            putParcelable(KEY_CARD_DATA, cardData)
            // Stored under the list screen's key, so both screens' arguments carry the context the
            // same way.
            putParcelable(VkIdentityListFragment.KEY_IDENTITY_CONTEXT, identityContext)
        }
    }

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing type becomes an empty string, which falls into every else branch: a plain text
        // keyboard, and save treats it as an address.
        val type = requireArguments().getString(KEY_TYPE).orEmpty()
        val padding = Screen.dp(16)
        val label = EditText(context).apply { setHint(R.string.vk_identity_label_hint) }
        val value = EditText(context).apply {
            inputType = when (type) {
                WebIdentityCardData.TYPE_PHONE -> InputType.TYPE_CLASS_PHONE
                // The email variation only takes effect when combined with the text class.
                WebIdentityCardData.TYPE_EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                else -> InputType.TYPE_CLASS_TEXT
            }
        }
        val postalCode = EditText(context).apply {
            setHint(R.string.vk_identity_postal_code_hint)
            // GONE rather than INVISIBLE, so the hidden field takes no space in the column.
            visibility = if (type == WebIdentityCardData.TYPE_ADDRESS) View.VISIBLE else View.GONE
        }
        val save = Button(context).apply {
            setText(R.string.vk_identity_save)
            setOnClickListener {
                // The fields are read at click time, so the latest input is sent; the new label
                // goes with id 0 and the user's text.
                save(type, WebIdentityLabel(0, label.text.toString()), value.text.toString(), postalCode.text.toString())
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(label)
            addView(value)
            addView(postalCode)
            addView(save)
        }
    }

    @Suppress("DEPRECATION")
    private fun save(type: String, label: WebIdentityLabel, value: String, postalCode: String) {
        // requireNotNull throws if the arguments hold no card, so the Builder must always be given
        // one.
        val cardData: WebIdentityCardData = requireNotNull(requireArguments().getParcelable(KEY_CARD_DATA))
        val request = when (type) {
            // map adds the returned item to the card's list; the Boolean that add returns is the
            // value the subscriber gets and ignores.
            WebIdentityCardData.TYPE_PHONE -> superappApi.identity.addPhone(label, value).map { cardData.phones.add(it) }
            WebIdentityCardData.TYPE_EMAIL -> superappApi.identity.addEmail(label, value).map { cardData.emails.add(it) }
            else -> {
                // Addresses always use the first country and city of the card; if either list is
                // empty, a toast is shown and no request is sent.
                val country = cardData.countries.firstOrNull()
                val city = cardData.cities.firstOrNull()
                if (country == null || city == null) {
                    Toast.makeText(requireContext(), R.string.vk_identity_no_city, Toast.LENGTH_SHORT).show()
                    return
                }
                superappApi.identity.addAddress(label, value, country.id, city.id, postalCode)
                    .map { cardData.addresses.add(it) }
            }
        }
        // Success pops this screen off the back stack; on error the screen stays open with its
        // input, so the user can try again.
        disposables.add(request.subscribe({ parentFragmentManager.popBackStack() }, {
            WebLogger.e(it)
            Toast.makeText(requireContext(), R.string.vk_apps_error_has_occured, Toast.LENGTH_SHORT).show()
        }))
    }

    override fun onDestroy() {
        // Disposing before super stops a late response from calling popBackStack or requireContext
        // on a destroyed fragment.
        disposables.dispose()
        super.onDestroy()
    }

    private companion object {
        const val KEY_TYPE = "type"
        const val KEY_CARD_DATA = "card_data"
    }
}
