/*
 * Base presenter for the modal auth screens. initData turns ModalAuthInfo into info cells and a
 * Normal state, then renders it. onAllowAuth confirms the code through the superapp auth API and
 * shows Loading while it waits. Subclasses decide what a successful reply does through
 * onSuccessAuthAction. initData must run before onAllowAuth, because the Normal state it stores
 * provides the auth code and id. The pending request is held in a CompositeDisposable that
 * onDestroy disposes.
 */
package com.vk.auth.modal.base

import android.content.Context
import com.vk.auth.common.R
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class ModalAuthPresenter<V>(
    private val context: Context,
    internal val view: V,
) : ModalAuthContract.Presenter<V> where V : ModalAuthContract.View, V : RegistrationFunnelHost {

    /**
     * Set only by initData. Reading it earlier, for example in onAllowAuth, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var state: ModalAuthContract.State.Normal

    /**
     * After dispose, a CompositeDisposable also disposes anything added to it later, so an allow
     * request started after onDestroy is cancelled at once.
     */
    private var disposables = CompositeDisposable()

    override fun initData(info: ModalAuthInfo) {
        val userName = info.userName
        val userAvatar = info.userAvatar
        val userPhone = info.userPhone
        // The cells go in a fixed order: service, device, location, and optionally scopes.
        val infoCells = buildList<ModalAuthContract.InfoCell> {
            // An official app gets the VK logo icon, and any other app gets the generic services
            // icon.
            add(
                element = ModalAuthContract.InfoCell.InfoDomainCell(
                    title = context.getString(R.string.vk_qr_auth_service),
                    description = info.serviceName,
                    domain = info.serviceDomain,
                    iconId = if (info.isOfficialApp) R.drawable.vk_icon_logo_vk_outline_28 else R.drawable.vk_icon_services_outline_28
                )
            )
            add(
                element = ModalAuthContract.InfoCell.InfoAuthCell(
                    title = context.getString(R.string.vk_login_confirmation_device),
                    description = info.deviceName,
                    iconId = R.drawable.vk_icon_computer_outline_24,
                )
            )
            // Only the location and scope cells are clickable. Their listeners keep a reference to
            // this presenter, and the location listener also keeps the info.
            add(
                element = ModalAuthContract.InfoCell.InfoAuthCell(
                    title = context.getString(R.string.vk_qr_auth_location),
                    description = info.locationAuthName,
                    iconId = R.drawable.vk_icon_place_outline_28,
                    onClick = LocationClickListener(this@ModalAuthPresenter, info)
                )
            )
            // The scope cell is added only for apps that are not official and have a non-empty
            // scope list, showing one title per scope.
            if (!info.isOfficialApp) {
                info.scopeScreenInfo?.scopeList?.takeIf { it.isNotEmpty() }?.let {
                    add(
                        element = ModalAuthContract.InfoCell.InfoScopeCell(
                            title = context.getString(R.string.vk_connect_terms_more),
                            scopeTitle = it.map { scope -> scope.title },
                            iconId = R.drawable.vk_icon_article_outline_28,
                            onClick = ScopeClickListener(this@ModalAuthPresenter)
                        )
                    )
                }
            }
        }
        val authCode = info.authCode
        val authId = info.authId
        val serviceDomain = info.serviceDomain
        val browserName = info.browserName
        state = ModalAuthContract.State.Normal(
            userName = userName,
            userAvatar = userAvatar,
            userPhone = userPhone,
            authCode = authCode,
            authId = authId,
            infoCells = infoCells,
            serviceDomain = serviceDomain,
            browserName = browserName
        )
        // The same Normal state object stays in the field after it is rendered, so the later
        // Loading render does not lose authCode or authId.
        view.renderState(state)
    }

    override fun onAllowAuth() {
        // Loading is rendered before the request, while the state field keeps the Normal values
        // that the request and the funnel event read.
        view.renderState(ModalAuthContract.State.Loading)
        RegistrationFunnel.onAllowModalAuth(
            authId = state.authId,
            eventScreen = view.eventScreen
        )
        // The result is delivered on the main thread because both callbacks touch the view.
        superappApi.auth
            .allowAuthByQrCode(state.authCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccessAuthAction(it) },
                {
                    // On failure the modal closes before the error is reported, and the report
                    // carries the auth id and the view's event screen.
                    view.closeModal()
                    ModalAuthErrorHandler.handleModalAuthError(
                        context = context,
                        error = it,
                        authId = state.authId,
                        eventScreen = view.eventScreen
                    )
                }
            ).addTo(disposables)
    }

    override fun onDestroy() {
        // Cancels a pending allow request, so neither callback runs after the screen is gone.
        disposables.dispose()
    }

    /**
     * Called on the main thread with the reply to a successful allow request. The view is still
     * showing Loading at that point.
     */
    abstract fun onSuccessAuthAction(response: QrInfoResponse)
}
