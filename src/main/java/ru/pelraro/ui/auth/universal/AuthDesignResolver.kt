package ru.pelraro.ui.auth.universal

import android.view.View
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

/**
 * The design of the login screens: their theme, whether the layout is the compact one, and the
 * delegates that show the login and password errors in a screen's view.
 */
interface AuthDesignResolver {

    val theme: TwoStepAuthPresenter.View.Theme

    val isCompactLayout: Boolean

    fun createLoginErrorDelegate(view: View): ErrorDelegate

    fun createPasswordErrorDelegate(view: View): ErrorDelegate
}
