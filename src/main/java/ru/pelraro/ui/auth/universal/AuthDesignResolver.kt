package ru.pelraro.ui.auth.universal

import android.view.View
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

/**
 * The design of the login screens: their theme, whether the layout is the compact one, whether the
 * login offers domain suggestions, and the delegates that show the login and password errors in a screen's view.
 */
interface AuthDesignResolver {

    fun getTheme(): TwoStepAuthPresenter.View.Theme

    val isCompactLayout: Boolean

    fun isDomainDropdownEnabled(): Boolean

    /** The delegate of the login step's errors. */
    fun createErrorDelegate(view: View): ErrorDelegate

    /** The delegate of the password step's errors. */
    fun getErrorDelegate(view: View): ErrorDelegate
}
