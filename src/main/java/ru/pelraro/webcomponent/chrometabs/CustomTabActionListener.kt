package ru.pelraro.webcomponent.chrometabs

/**
 * Told after CustomTabActionResolver has carried out a Custom Tab action.
 */
interface CustomTabActionListener {

    fun onLinkCopied()

    fun onOpenWith()

    fun onLinkShared()
}
