/*
 * Adapts the two-step auth presenter for the universal screen: the password step uses the
 * password-with-SMS variant, and in mailbox binding a login must pass a domain check before
 * authorization.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.TwoStepAuthPresenterImpl

class UniversalAuthPresenter(
    appContext: Context,
    currentTheme: TwoStepAuthPresenter.View.Theme,
    loginFlowInitiator: TwoStepAuthPresenter.LoginFlowInitiator,
    private val fromBindEmail: Boolean
) : TwoStepAuthPresenterImpl(appContext, loginFlowInitiator, currentTheme) {

    /**
     * The same flag gates the domain check in onLoginEntered.
     */
    override fun isBindingMailbox() = fromBindEmail

    override fun showPasswordStep() {
        changeStep(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS)
    }

    override fun showLoginStep(extraLogin: String?) {
        // extraLogin is ignored.
        changeStep(this.loginStep)
    }

    override fun onLoginEntered(login: String?) {
        // A null login with fromBindEmail true falls to the else branch and authorizes with null.
        setLoginEmpty(login.isNullOrEmpty())
        if (fromBindEmail && login != null) {
            // An exception from the check counts as an external domain, so authorization goes
            // ahead.
            if (try {
                    DomainUtils.isExternalDomain(login)
                } catch (e: Exception) {
                    true
                }) {
                //если внешний домен то продолжаем процесс авторизации
                authorize(login)
            } else {
                // A non-external domain gets an error and no authorization.
                view.showDomainError(this.loginStep)
            }
        } else {
            //выполняем авторизацию
            authorize(login)
        }
    }
}
