/*
 * Supplies the universal-window auth look: the UNIVERSAL_WINDOW theme, a non-compact layout, an
 * enabled domain dropdown, and error delegates bound to two input fields.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.my.mail.R
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.LeelooErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

internal class LeelooAuthDesignResolver : AuthDesignResolver {

    override fun getTheme(): TwoStepAuthPresenter.View.Theme = TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW

    override val isCompactLayout: Boolean
        get() = false

    override fun isDomainDropdownEnabled(): Boolean = true

    /**
     * Wraps the login field's TextInputLayout, while getErrorDelegate below wraps the password
     * one, so the two delegates report errors on different fields.
     */
    override fun createErrorDelegate(view: View): ErrorDelegate {
        val input = view.findViewById<TextInputLayout>(R.id.error_login_input)
        return LeelooErrorDelegate(input)
    }

    override fun getErrorDelegate(view: View): ErrorDelegate {
        val input = view.findViewById<TextInputLayout>(R.id.error_password_input)
        return LeelooErrorDelegate(input)
    }
}
