package ru.pelraro.ui.auth.universal.authDesign

/**
 * The look of the registration screens: the layout of each step, the theme and the background.
 */
interface RegistrationDesign {
    val createAccountLayout: Int
    val confirmQuestionLayout: Int
    val libverifyLayout: Int
    val confirmPhoneLayout: Int
    val switcherLayout: Int

    /**
     * Sets the theme; call it before the layouts are inflated.
     */
    fun setupTheme()

    fun applyBackground()
}
