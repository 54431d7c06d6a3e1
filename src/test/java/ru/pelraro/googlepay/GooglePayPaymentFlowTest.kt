/*
 * Drives GooglePayPresenterImpl through one payment, from the amount screen to a successful
 * result, and records every ViewState its view receives. The network fake fails the test if a fee
 * is requested from it. It also records each processTransaction call together with its listener,
 * so the test can answer the way the server would. The configuration fake supplies the fee rule
 * and asks for a gateway merchant id, which is why "gw-1" must reach the network.
 */
package ru.pelraro.googlepay

import android.app.Application
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactoryImpl
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterImpl
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.interactor.InteractorObtainers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePayPaymentFlowTest {

    /**
     * One processTransaction call as the fake saw it, keeping the listener through which the test
     * later reports the result.
     */
    private class Sent(val token: String, val price: String, val gatewayMerchantId: String, val id: Long,
                       val listener: GooglePayNetworkRepository.TransactionProcessingListener)

    private val sent = mutableListOf<Sent>()

    private val network = object : GooglePayNetworkRepository {
        /**
         * Calling this throws, so the test fails unless the fee is computed from findFee.
         */
        override fun requestFee(amountWithoutFee: String, merchant: String, receiver: String, transactionId: Long,
                                listener: GooglePayNetworkRepository.FeeRequestListener) = error("local fee expected")

        override fun processTransaction(token: String, merchant: String, merchantName: String, price: String,
                                        countryCode: String, environment: Int, gatewayMerchantId: String,
                                        merchantDescription: String, requestCode: Long,
                                        processingListener: GooglePayNetworkRepository.TransactionProcessingListener) {
            sent += Sent(token, price, gatewayMerchantId, requestCode, processingListener)
        }
    }

    private val config = object : GooglePayConfigurationRepository {
        override fun requiresGatewayMerchantId(merchant: String) = true
        override fun findFee(merchant: String) = GooglePayConfigurationRepository.Fee("1.5", "20")
    }

    /**
     * A dynamic proxy that answers every GooglePayAnalytics call with null, so analytics needs no
     * implementation here.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GooglePayAnalytics::class.java)) { _, _, _ -> null }
            as GooglePayAnalytics

    @Test
    fun paymentWithLocalFeeGoesFromAmountToGooglePayToSuccess() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val states = mutableListOf<ViewState>()
        val view = object : GooglePayPresenter.View {
            override fun showState(state: ViewState) { states += state }
        }
        // Wires the fakes into the interactor factory, with interactors obtained for the activity
        // built by Robolectric.
        val factory = GooglePayInteractorFactoryImpl(InteractorObtainers.forActivity(activity), network, config, analytics)
        val presenter = GooglePayPresenterImpl(view, factory)

        // The channel keeps the latest state only, so each step is delivered before the next.
        presenter.startTransaction(StartTransactionRequest("fines", "Traffic police", "1000", "RUB", "Fine", "RU", 3, "gw-1", 42, null))
        ShadowLooper.idleMainLooper()
        presenter.onBuyWithGoogleClicked()
        ShadowLooper.idleMainLooper()
        presenter.onTokenReceived("tok")
        ShadowLooper.idleMainLooper()

        // 1.5 % of 1000 is below the minimum fee of 20.
        assertEquals(ViewState.ShowAmount("1000", "20.00", "1020.00", "RUB", null), states[0])
        // A fee of 15 (1.5 % of 1000) is raised to 20.00, which gives the total of 1020.00 that
        // the payment sheet shows. The sheet carries request code 42 from the start request and is
        // followed by loading while the token goes out.
        assertEquals(ViewState.GooglePayScreen(OpenGooglePayRequest("Traffic police", "1020.00", 42)), states[1])
        assertEquals(ViewState.Loading, states[2])
        // Exactly one transaction goes out. Its price is the amount without the fee, 1000.00, and
        // its token is not the raw "tok" that the presenter received.
        val request = sent.single()
        assertEquals("dG9r", request.token)
        assertEquals("1000.00", request.price)
        assertEquals("gw-1", request.gatewayMerchantId)

        // A result for another transaction is dropped; this one's ends the flow and resets it.
        request.listener.onTransactionSucceeded(request.id + 1)
        ShadowLooper.idleMainLooper()
        // Still three states, so the result for the wrong id changed nothing.
        assertEquals(3, states.size)
        request.listener.onTransactionSucceeded(request.id)
        ShadowLooper.idleMainLooper()
        assertEquals(ViewState.PaymentSuccessful(null), states[3])
    }
}
