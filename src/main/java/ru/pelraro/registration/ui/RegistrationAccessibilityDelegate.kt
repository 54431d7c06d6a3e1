/*
 * Makes the registration form usable with screen readers by setting content descriptions, hints,
 * reported class names and action labels on its views. The setup methods prepare views once, while
 * the on methods refresh descriptions after state changes such as a domain selection, a password
 * visibility toggle or shown errors. Hints are replaced only while an accessibility service is
 * active, but descriptions and action labels are set in every case. The class holds no state of
 * its own.
 */
package ru.pelraro.registration.ui

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import ru.pelraro.Authenticator.R
import ru.pelraro.utils.AccessibilityUtils.isAccessibilityServiceActive
import ru.pelraro.utils.AccessibilityUtils.replaceAccessibilityAction
import ru.pelraro.utils.setAccessibilityDelegateCompatWithDefaults
import ru.pelraro.widget.DateEditor
import ru.pelraro.widget.RegCheckAutoCompleteTextView
import ru.pelraro.widget.RegCheckRadioGroup
import ru.pelraro.widget.RegErrorsView

class RegistrationAccessibilityDelegate {

    /**
     * The description includes the text of the selected item, so it goes stale unless
     * onDomainSelected runs after each new selection.
     */
    private fun setDomainContentDescription(domains: Spinner) {
        domains.contentDescription = domains.context.getString(
            R.string.accessibility_domain,
            domains.selectedItem.toString()
        )
    }

    /**
     * The text does not depend on the checked state, so each call sets the same description again.
     */
    private fun setPasswordVisibilityCheckBoxContentDescription(passwordCheck: CompoundButton) {
        val context = passwordCheck.context
        passwordCheck.contentDescription = context.getString(
            R.string.accessibility_password_visibility_checkbox
        )
    }

    fun onDomainSelected(domains: Spinner) {
        setDomainContentDescription(domains)
    }

    fun onPasswordVisibilityChanged(passwordCheck: CompoundButton) {
        setPasswordVisibilityCheckBoxContentDescription(passwordCheck)
    }

    // Announces the first non-blank error message.
    fun onShowErrors(errors: RegErrorsView) {
        // Null and blank entries are skipped, and nothing is announced when the list is empty or
        // every message is blank.
        errors.errorMessages
            .firstOrNull { !it.isNullOrBlank() }
            ?.let { errors.announceForAccessibility(it) }
    }

    fun setEditTextHints(
        firstNameEditText: EditText,
        secondNameEditText: EditText,
        emailTextView: RegCheckAutoCompleteTextView
    ) {
        val context = firstNameEditText.context
        // Without an active service the hints from the layout stay as they are.
        if (context.isAccessibilityServiceActive()) {
            firstNameEditText.setHint(R.string.accessibility_first_name_hint)
            secondNameEditText.setHint(R.string.accessibility_second_name_hint)
            emailTextView.setHintResource(R.string.accessibility_email_hint)
        }
    }

    /**
     * With withName false the view's own label is replaced by the bind button description; with
     * true only the class name is changed.
     */
    fun setupBindButton(bindButton: View, withName: Boolean = false) {
        bindButton.setAccessibilityDelegateCompatWithDefaults(
            onInitializeAccessibilityNodeInfo = { view, info ->
                info?.className = Button::class.java.name
                if (!withName && info != null) {
                    info.contentDescription = view?.context?.getString(R.string.accessibility_bind_button)
                }
            }
        )
    }

    fun setupBirthday(birthDay: DateEditor) {
        // The action label given to screen readers for this field becomes the open calendar text.
        birthDay.replaceAccessibilityAction(birthDay.context.getString(R.string.accessibility_open_calendar))
    }

    fun setupDomains(domains: Spinner) {
        setDomainContentDescription(domains)
    }

    fun setupGenderRadioGroup(gender: RegCheckRadioGroup) {

        // Each radio button is reported as a button and gets its own label for the choose action.
        val maleButton = gender.findViewById<RadioButton>(R.id.S)
        maleButton.setupRadioButton()
        maleButton.replaceAccessibilityAction(gender.context.getString(R.string.accessibility_choose_male))

        val femaleButton = gender.findViewById<RadioButton>(R.id.R)
        femaleButton.setupRadioButton()
        femaleButton.replaceAccessibilityAction(gender.context.getString(R.string.accessibility_choose_female))
    }

    /**
     * The hint changes only under an active service, but the checkbox description and action label
     * are set in every case.
     */
    fun setupPasswordField(password: EditText, passwordCheck: CompoundButton) {
        val passwordContext = password.context
        if (passwordContext.isAccessibilityServiceActive()) {
            password.setHint(R.string.accessibility_password_hint)
        }
        val context = password.context
        setPasswordVisibilityCheckBoxContentDescription(passwordCheck)
        passwordCheck.replaceAccessibilityAction(context.getString(R.string.accessibility_change_password_visibility))
    }

    /**
     * Only the reported class name changes; the delegate defaults handle everything else.
     */
    private fun RadioButton.setupRadioButton() {
        setAccessibilityDelegateCompatWithDefaults(
            onInitializeAccessibilityNodeInfo = { _, info ->
                info?.className = Button::class.java.name
            }
        )
    }
}
