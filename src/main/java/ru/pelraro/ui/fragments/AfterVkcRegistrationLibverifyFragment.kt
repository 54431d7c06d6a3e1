/*
 * Adapts the libverify registration screen for sign-up after a social login, of VK or ESIA bind
 * type. newInstance packs a signup token, known fields, a standard-card flag and the bind type's
 * stringToken into the arguments. onCreateView reads these back, swaps the main form for the VKC
 * form unless the standard card is requested, and passes the token to accountData.
 * applyKnownFieldValues then fills the read-only profile views and may lock the login and domain.
 * When the standard-card flag is set, validation and most of the filling are left to the parent
 * class.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import com.vk.auth.main.VkClientAuthLib
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.V, logTag = "RegistrationMailRuVkcFragment")
class AfterVkcRegistrationLibverifyFragment : RegistrationLibverifyFragment() {

    /**
     * Set only in onCreateView, so a call to applyKnownFieldValues before the view is created
     * falls back to its parameter.
     */
    private var knownFields: SocialAuthKnownFields? = null

    companion object {
        @JvmStatic
        fun newInstance(
            signupPrepareToken: String?,
            knownFields: SocialAuthKnownFields?,
            isStdRegistrationCard: Boolean,
            socialBindType: CredentialsExchanger.SocialBindType
        ): Fragment = AfterVkcRegistrationLibverifyFragment().apply {
            // These keys must match the ones read in isStdRegistrationCard, getSocialBindType and
            // onCreateView; the bind type is stored as its stringToken and parsed back in
            // getSocialBindType.
            arguments = Bundle().apply {
                putString("signup_token", signupPrepareToken)
                putSerializable("known_fields", knownFields)
                putBoolean("extra_std_registration_card", isStdRegistrationCard)
                putString("social_bind_type_key", socialBindType.stringToken)
            }
        }
    }

    /**
     * False when there are no arguments or the flag is absent, which selects the reduced VKC form.
     */
    private fun isStdRegistrationCard() = arguments?.getBoolean("extra_std_registration_card", false) ?: false

    /**
     * Pairs each field key with a container view id from the VKC layout.
     */
    override fun getFieldContainerIds(): Map<String, Int> {
        return mapOf(
            "first_name" to R.id.vkc_full_name_container,
            "birthday" to R.id.vkc_birthday_container,
            "gender" to R.id.vkc_gender_container,
            "password" to R.id.password_container,
            "phone" to R.id.vkc_phone_container
        )
    }

    override fun isAgreementRequired(): Boolean {
        return false
    }

    /**
     * Reports the agreement as accepted, matching isAgreementRequired returning false.
     */
    override fun isUserAgreementCheckBoxChecked(): Boolean = true

    /**
     * On the VKC form only the login is checked, and the result is the email check alone: an
     * already existing email adds an error but does not make the result false.
     */
    override fun isAccountDataValid(): Boolean {
        if (isStdRegistrationCard()) {
            return super.isAccountDataValid()
        }

        val loginValid = mEmailCheck.checkValue()
        if (loginValid) {
            mEmailRegView.setErrorVisible(false)
        } else {
            emailValidatorFailed()
        }
        if (mIsEmailExist) {
            errors.addError(getString(R.string.reg_err_email_already_exists))
        }
        return loginValid
    }

    override fun applyKnownFieldValues(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        // Values stored in the arguments take precedence over the given ones
        val knownFieldsValues = knownFields?.fieldValues ?: fieldValues
        super.applyKnownFieldValues(knownFieldsValues)

        val view = view
        // The title is shown in both modes, and for ESIA its text is replaced before the
        // standard-card check.
        view?.findViewById<TextView>(R.id.tvRegCreateVkIdTitle)?.visibility = View.VISIBLE
        if (getSocialBindType() == CredentialsExchanger.SocialBindType.ESIA) {
            view?.findViewById<TextView>(R.id.tvRegCreateVkIdTitle)?.text =
                requireContext().getString(R.string.esia_signup_title)
        }
        // The standard card relies on the parent's fields, so none of the VKC views below are
        // touched.
        if (isStdRegistrationCard()) {
            return
        }
        // Shown as first and last name joined by one space; lastName itself is not checked.
        if (!knownFieldsValues.firstName.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.vkc_reg_username)?.text =
                "${knownFieldsValues.firstName} ${knownFieldsValues.lastName}"
        }
        if (!knownFieldsValues.gender.isNullOrEmpty()) {
            // "m" maps to the male label and "f" or "w" to the female one; any other value leaves
            // the gender view unchanged.
            when (knownFieldsValues.gender) {
                "m" -> view?.findViewById<TextView>(R.id.vkc_reg_gender)?.text =
                    resources.getString(R.string.vk_auth_sign_up_gender_male)
                "f", "w" -> view?.findViewById<TextView>(R.id.vkc_reg_gender)?.text =
                    resources.getString(R.string.vk_auth_sign_up_gender_female)
            }
        }

        // birthday.month is 1-based while GregorianCalendar months are 0-based, hence the minus
        // one. For example, year 1990, month 3, day 5 formats as "05 Mar 1990", with month names
        // taken from the default locale.
        view?.findViewById<TextView>(R.id.vkc_reg_birth)?.text =
            SimpleDateFormat("dd MMM yyyy").format(
                GregorianCalendar(
                    knownFieldsValues.birthday.year,
                    knownFieldsValues.birthday.month - 1,
                    knownFieldsValues.birthday.day
                ).time
            )
        when (getSocialBindType()) {
            CredentialsExchanger.SocialBindType.VK -> {
                // The avatar and phone come from VkClientAuthLib.profileInfo rather than from the
                // known fields; the placeholder drawable is passed as the request's placeholder.
                view?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)?.also {
                    Locator.from(context)
                        .locate<ImageLoaderRepository>(ImageLoaderRepository::class.java)
                        .imageLoader
                        .loadImage(
                            VkClientAuthLib.profileInfo?.photo200,
                            BaseBitmapDownloadedCallback(it),
                            RequestOptions().placeholder(R.drawable.ic_avatar_placeholder),
                            context,
                            null
                        )
                }
                // The phone view is written only when the profile has a phone.
                VkClientAuthLib.profileInfo?.phone?.also {
                    view?.findViewById<TextView>(R.id.vkc_reg_phone)?.text = it
                }
            }
            // For ESIA the placeholder is set directly, and the phone container is hidden.
            CredentialsExchanger.SocialBindType.ESIA -> {
                view?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)
                    ?.setImageResource(R.drawable.ic_avatar_placeholder)
                view?.findViewById<ViewGroup>(R.id.vkc_phone_container)?.visibility = View.GONE
            }
            else -> {
            }
        }

        // Login and domain are filled in and locked only when both are non-blank. For example,
        // login "user" and domain "example.com" show "user" with "@example.com", and neither can
        // then be edited.
        if (!knownFieldsValues.login.isNullOrBlank() && !knownFieldsValues.domain.isNullOrBlank()) {
            loginView.setText(knownFieldsValues.login)
            setDomain("@${knownFieldsValues.domain}")
            loginView.isEnabled = false
            disableDomain()
        }
    }

    /**
     * A missing argument or any value other than ESIA's stringToken yields VK.
     */
    private fun getSocialBindType(): CredentialsExchanger.SocialBindType {
        return when (arguments?.getString("social_bind_type_key")) {
            CredentialsExchanger.SocialBindType.ESIA.stringToken -> {
                CredentialsExchanger.SocialBindType.ESIA
            }
            else -> {
                CredentialsExchanger.SocialBindType.VK
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent inflates the layout first; the VKC boxes are toggled afterwards, and next is
        // enabled straight away.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (!isStdRegistrationCard() && view != null) {
            view.findViewById<View>(R.id.main_reg_form_box).visibility = View.GONE
            view.findViewById<View>(R.id.bottom_main_reg_form_box).visibility = View.GONE
            view.findViewById<View>(R.id.vkc_reg_form_box).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.next).isEnabled = true
        }
        arguments?.let { args ->
            val signupPrepareToken = args.getString("signup_token", "")
            // The cast is nullable, so a missing "known_fields" argument leaves knownFields null;
            // newInstance allows null for it.
            knownFields = args.getSerializable("known_fields") as SocialAuthKnownFields?
            if (!signupPrepareToken.isNullOrBlank()) {
                // A blank or absent token leaves the account's token as it was.
                accountData.setSignupPrepareToken(signupPrepareToken)
            }
        }
        // The VK register mode and the analytics event are set on every view creation, in both
        // modes.
        setIsRegisterVkMode(true)
        MailAppDependencies.analytics(context).onAfterVkRegOpened()
        return view
    }

}
