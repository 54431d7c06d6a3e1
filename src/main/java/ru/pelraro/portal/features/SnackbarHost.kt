/*
 * Contract for anything that can show a snackbar message, short by default.
 */
package ru.pelraro.portal.features

interface SnackbarHost {

    fun showSnackbar(message: String, needLongShow: Boolean = false)

}
