/*
 * Hosts a web money form for a signed-in user and hands the chosen money back to the caller as an
 * activity result. The presenter built in createPresenter drives the screen through the View
 * callbacks. It asks for phone selection, whose answer returns through handleRequestResult; it
 * opens links through the app Navigator; and it sets the result. The money survives recreation
 * because onSaveInstanceState copies it from the presenter into the bundle and
 * onRestoreInstanceState hands it back.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.domain.Phone
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SelectPhoneActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "AttachMoneyActivity")
class AttachMoneyActivity : Hilt_AttachMoneyActivity<AttachMoneyWebViewPresenter, WebViewInteractor>(), AttachMoneyWebViewPresenter.View {

    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

	/**
	 * This only records the result; it does not finish the activity.
	 */
	override fun returnMoney(money : Parcelable) {
		val intent = Intent()
		intent.putExtra(MONEY_RESULT, money)
		setResult(Activity.RESULT_OK, intent)
	}

	override fun handleRequestResult(reqCode: RequestCode, resultCode: Int, intent: Intent) {
		// Only an OK result for SELECT_PHONE is used here. A cancelled selection or any other
		// request code falls through to the base handler.
		if (resultCode == Activity.RESULT_OK && reqCode === RequestCode.SELECT_PHONE) {
			// The cast throws if the extra is missing or is not a Phone.
			val phone = intent.getSerializableExtra("extra_phone") as Phone
			presenter.onPhoneSelected(phone)
		} else {
			super.handleRequestResult(reqCode, resultCode, intent)
		}
	}

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView, cookieKitFactory)
	}

    override fun openUrl(url: String) {
        val locator = Locator.from(this)
        val navigator = locator.locate<Navigator>(Navigator::class.java)
        // The pending action from navigation is observed on the main thread and executed with this
        // activity as its context.
        navigator.navigate(url).observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(this)))
    }

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): AttachMoneyWebViewPresenter {
		// The same key names this incoming string extra and the saved Parcelable. Here it is read
		// as a string and may be null.
		val money = intent.getStringExtra(MONEY_RESULT)
        // The form's host is the one of the host override preference "money_send", when set.
        val hosts = PreferenceHostProvider(this, "money_send", R.string.money_send_default_scheme, R.string.money_send_default_host)
        // The configured link keeps its path and query, but its scheme and authority come from the
        // preference. For example, a link on host A with hosts.host B becomes the same path on
        // host B.
        val prefix = Uri.parse(getString(R.string.money_send_link)).buildUpon().scheme(hosts.scheme)
            .encodedAuthority(hosts.host).build().toString()
        return AttachMoneyPresenter(context, webViewInteractor, this, login, money, prefix, universalLinkManager)
    }

    override fun openPhoneSelection() {
		// The phone the user picks comes back to handleRequestResult under SELECT_PHONE.
		startActivityForResult(Intent(this, SelectPhoneActivity::class.java), RequestCode.SELECT_PHONE.id())
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// restoreMoney is called only when a money value was saved.
		val money = savedInstanceState.getParcelable<AttachMoney>(MONEY_RESULT)
		if (money != null) {
			presenter.restoreMoney(money)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		val state = AttachMoneyWebViewPresenter.State()
		presenter.saveState(state)
		// Nothing is stored when the presenter holds no money, so a later restore skips
		// restoreMoney.
		if (state.money != null) {
			outState.putParcelable(MONEY_RESULT, state.money)
		}
		super.onSaveInstanceState(outState)
	}

    override fun setResultCode(resultCode: Int) {
        setResult(resultCode)
    }

	companion object {
		private const val MONEY_RESULT = "money_result"
	}

}
