/*
 * A passport widget that plugs SAT authentication into the base passport view. Progress, error and
 * activity calls go to an internal SAT view, while analytics and flow settings go to the router.
 * Property initializers and init blocks run in textual order, so the SAT view exists before the
 * router and presenter are built, and the model is set last.
 */
package com.vk.auth.passport

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.vk.auth.satauth.VkSatAuthenticatorContract
import com.vk.auth.satauth.VkSatAuthenticatorView
import com.vk.superapp.utils.styledSak
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class VkPassportView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VkBasePassportView(ctx.styledSak(), attrs, defStyleAttr), VkSatAuthenticatorContract.View {

    private val satView: VkSatAuthenticatorView

    init {
        // Unwrap context wrappers until the hosting FragmentActivity is found
        var hostContext: Context = context
        // The loop stops at the first FragmentActivity or at a context that is not a wrapper.
        while (hostContext !is FragmentActivity && hostContext is ContextWrapper) {
            hostContext = hostContext.baseContext
        }
        // Throws if no FragmentActivity is found, for example when the view is created with an
        // application context.
        satView = VkSatAuthenticatorView((hostContext as? FragmentActivity)!!)
    }

    private val router = VkPassportRouter(context)
    private val presenter = VkPassportPresenter<VkPassportView, VkPassportRouter>(this, router)

    override fun getActivity(): FragmentActivity {
        return satView.activity
    }

    override fun getPresenter(): VkPassportPresenter<VkPassportView, VkPassportRouter> {
        return presenter
    }

    init {
        // The new data provider is used only when both useNewPassport and the dashboard feature
        // are on; otherwise the old one is used.
        setModel(
            VkPassportModel(
                dataProvider = if (useNewPassport && isProfileDashboardFeatureEnabled()) NewPassportDataProvider() else OldPassportDataProvider()
            ),
            false
        )
    }

    override fun onDataShowed() {
        router.onDataShowed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The SAT view is cleaned up on every detach from the window.
        satView.onDestroy()
    }

    override fun setFlowTypeField(flowType: String?) {
        router.setFlowType(flowType)
    }

    override fun setFlowServiceName(flowService: String) {
        router.setFlowService(flowService)
    }

    fun setOpenerCallback(openerCallback: VkPassportOpenerCallback) {
        presenter.setOpenerCallback(openerCallback)
    }

    /**
     * Both wrapProgress overloads defer to the SAT view, so progress during SAT requests is shown
     * by it.
     */
    override fun <T : Any> wrapProgress(single: Single<T>): Single<T> {
        return satView.wrapProgress(single)
    }

    override fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T> {
        return satView.wrapProgress(observable)
    }

    override fun showProgress(show: Boolean) {
        satView.showProgress(show)
    }

    override fun showErrorDialog(message: String) {
        satView.showErrorDialog(message)
    }

    override fun showErrorToast(message: String) {
        satView.showErrorToast(message)
    }

}
