package com.vk.auth.enterphone

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils

/**
 * The phone step of sign-up: the country (the given one, else the likely one) and the number;
 * a continue asks the server to validate the whole number, and the sign-up strategy goes on with
 * the code check.
 */
class EnterPhonePresenter(private val info: EnterPhonePresenterInfo) : BaseAuthPresenter<EnterPhoneView>() {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    private var country: Country = (info as? EnterPhonePresenterInfo.SignUp)?.preFillCountry ?: authModel.predictCountry()

    override fun attachView(view: EnterPhoneView) {
        super.attachView(view)
        view.showCountry(country)
        (info as? EnterPhonePresenterInfo.SignUp)?.preFillPhoneWithoutCode?.let(view::showPhone)
    }

    fun onChooseCountryClick() {
        disposeOnDetach(
            authModel.loadCountries().subscribe({ view?.showCountryChooser(it) }, ::showError)
        )
    }

    fun onCountrySelected(country: Country) {
        this.country = country
        view?.showCountry(country)
    }

    /** Validates +<country code><[phoneWithoutCode]'s digits>. */
    fun onContinueClick(phoneWithoutCode: String) {
        val phone = "+" + country.phoneCode + phoneWithoutCode.filter(Char::isDigit)
        val sid = (info as? EnterPhonePresenterInfo.SignUp)?.sid
        authModel.validatePhone(sid, phone, voice = false, libverifySupport = authModel.libverifyInfo.useLibverify)
            .withProgress()
            .subscribe({ result -> signUpStrategy.onPhoneEnteredInternal(country, phone, result) }, ::showError)
            .let(::disposeOnDestroy)
    }

    private fun showError(error: Throwable) {
        view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, error))
    }
}
