/*
 * Declares the tracking hooks the SDK calls on screen openings, clicks and auth or bind outcomes;
 * it has no behaviour itself, so an implementer must supply every method.
 */
package ru.pelraro.credentialsexchanger

/**
 * Интерфейс для отслеживания событий, в него должно быть заимплетено поведение!
 */
interface Analytics {

    fun openedChoiceFragment()
    fun clickedSignupOnChoiceFragment()
    fun clickedLoginOtherAccountOnChoiceFragment()
    fun getVkAuthSuccess()
    fun getVkAuthFail()
    fun startedVkAuth()
    fun openedBindFragment(bindType: String)
    fun clickedLoginOnBindFragment(bindType: String)
    fun clickedSignupOnBindFragment(bindType: String)
    fun clickedBackOnBindFragment(bindType: String)
    fun getMailAuthSuccess()
    fun getMailAuthFail()
    fun bindNewAccountSuccess()
    fun bindNewAccountFail()
    fun bindCurrentAccountSuccess()
    fun bindCurrentAccountFail()
    fun clickedLoginAccountOnChoiceFragment()
    fun startEmailAuthBySocial(bindType: String)
    fun clickedSettingsAccountOnChoiceFragment()//кликнули на шестеренку аккаунта
    fun clickedUnblockAccountOnChoiceFragment()
    fun esiaAuthSuccess()
    /**
     * Only the ESIA failure hook receives an error text; the other failure hooks take no
     * arguments.
     */
    fun esiaAuthFail(error: String)

}
