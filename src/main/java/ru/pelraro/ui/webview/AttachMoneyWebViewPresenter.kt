/*
 * Presenter contract for the money form. The view carries out navigation, phone picking and result
 * delivery, and State holds the money that saveState writes out.
 */
package ru.pelraro.ui.webview

import android.os.Parcelable
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.domain.Phone

interface AttachMoneyWebViewPresenter : AuthorizedWebViewPresenter {

	fun restoreMoney(money: AttachMoney?)

	fun onPhoneSelected(phone: Phone?)

	fun saveState(state: State)

	interface View : AuthorizedWebViewPresenter.View {

		fun returnMoney(money: Parcelable)

		fun openUrl(url: String)

		fun openPhoneSelection()

		fun setResultCode(resultCode: Int)

	}

	class State {
		var money: AttachMoney? = null
	}
}
