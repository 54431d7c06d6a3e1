/*
 * Opens a modal authorization screen for a scanned code. It checks the code, sizes the map area
 * from dimension resources and the screen width, and asks the superapp auth API for details of the
 * code. It then shows a QR or MVK bottom sheet built from the reply. Every failure goes to
 * ModalAuthErrorHandler together with authId. Sheets already open under the known tags are
 * dismissed before a new sheet is shown or a request error is reported, and the request is
 * disposed when the activity is destroyed.
 */
package com.vk.auth.modal.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.common.R
import com.vk.auth.main.TermsLink
import com.vk.auth.modal.mvk.MvkAuthFragment
import com.vk.auth.modal.qr.QrAuthFragment
import com.vk.auth.ui.consent.ConsentScreenInfo
import com.vk.core.extensions.applyDefaultSchedulers
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.qr.AuthInfo
import com.vk.superapp.api.dto.qr.ModalAuthFlowType
import com.vk.superapp.api.dto.qr.Profile
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.extensions.wrapProgress

class ModalAuthOpenerDelegate : ModalAuthOpenerInterface {

    /**
     * The context is used for resources, the progress wrapper and error reporting, and it must
     * resolve to an AppCompatActivity for the fragment work. isExternalAuth only reaches the QR
     * flow.
     */
    override fun openModalAuth(context: Context, code: String?, authId: String, isExternalAuth: Boolean) {
        // если authCode отсутствует, сообщаем об ошибке
        if (code.isNullOrEmpty()) {
            // A null or empty code is reported right away, so no funnel event is logged and no
            // request is made.
            ModalAuthErrorHandler.handleModalAuthError(
                context,
                IllegalStateException("authCode must not be null"),
                authId
            )
            return
        }

        // вычисляем размеры QR карты
        val qrHeight = context.resources.getDimension(R.dimen.vk_qr_map_view_height)
        val startPadding = context.resources.getDimension(R.dimen.vk_qr_map_view_start_padding)
        val endPadding = context.resources.getDimension(R.dimen.vk_qr_map_view_end_padding)
        // The map width is the screen width minus both side paddings. For example, 1080 px with
        // paddings of 48 and 48 gives 984, which is truncated to an Int for the request together
        // with the height.
        val qrWidth = context.resources.displayMetrics.widthPixels - (endPadding + startPadding)
        // The cast throws if the context does not resolve to an AppCompatActivity, and it runs
        // before any request is made.
        val activity = context.toActivitySafe() as AppCompatActivity

        // отмечаем что поток старта начался
        RegistrationFunnel.onModalAuthFlowStart(authId)

        // запрашиваем информацию по QR верификации
        val disposable = superappApi.auth
            .getInfoByQrCode(qrHeight.toInt(), qrWidth.toInt(), code)
            .applyDefaultSchedulers()
            .wrapProgress(context)
            .subscribe(
                {
                    // The reply is usable only when both parts are present. Otherwise the error is
                    // reported, and no sheet is dismissed or shown.
                    val authInfo = it.authInfo
                    val profile = it.profile
                    if (authInfo == null || profile == null) {
                        ModalAuthErrorHandler.handleModalAuthError(
                            activity,
                            IllegalStateException("auth_info or profile must not be null"),
                            authId
                        )
                        return@subscribe
                    }

                    // в зависимости от типа авторизации отображаем соотвествующий модал
                    val fragment = when (authInfo.flowType) {
                        ModalAuthFlowType.QrAuthFlow -> QrAuthFragment.getInstance(
                            buildModalAuthInfo(
                                code = code,
                                authId = authId,
                                info = authInfo,
                                profile = profile,
                                isExternalAuth = isExternalAuth
                            )
                        )

                        ModalAuthFlowType.MvkAuthFlow -> MvkAuthFragment.getInstance(
                            buildModalAuthInfo(
                                code = code,
                                authId = authId,
                                info = authInfo,
                                profile = profile,
                                isExternalAuth = false
                            )
                        )
                    }

                    // Sheets that are still open under the modal, map or consent tag are closed
                    // first, so the new modal does not stack on top of them.
                    dismissExistingFragments(activity)
                    fragment.show(activity.supportFragmentManager, MODAL_FRAGMENT_TAG)
                },
                {
                    // On a request failure, open sheets are cleared the same way before the error
                    // is shown.
                    dismissExistingFragments(activity)
                    ModalAuthErrorHandler.handleModalAuthError(
                        context,
                        it,
                        authId
                    )
                }
            )
        // The request ends with the screen, so no answer reaches a destroyed activity.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }

    /**
     * Maps the reply to ModalAuthInfo. If clientInfo is missing, serviceName becomes an empty
     * string and isOfficialApp becomes false, and a missing phone becomes "". The consent info
     * asserts a non-null client name and icon URL.
     */
    private fun buildModalAuthInfo(
        code: String,
        authId: String,
        info: AuthInfo,
        profile: Profile,
        isExternalAuth: Boolean,
    ) = ModalAuthInfo(
        authCode = code,
        authId = authId,
        serviceName = info.clientInfo?.clientName.orEmpty(),
        serviceDomain = info.domain,
        deviceName = info.device.deviceName,
        locationAuthName = info.device.deviceLocation,
        locationMapUrl = info.device.deviceLocationMapUrl,
        locationIp = info.device.deviceIp,
        userName = profile.userFirstName,
        userAvatar = profile.userAvatarUrl,
        browserName = info.device.browserName,
        isOfficialApp = info.clientInfo?.isOfficialClient ?: false,
        userPhone = profile.phone ?: "",
        scopeScreenInfo = ConsentScreenInfo(
            id = info.clientInfo?.clientId,
            title = info.clientInfo?.clientName!!,
            iconUrl = info.clientInfo?.clientIconUrl!!,
            scopeList = info.clientInfo?.scopeList,
            termsLinks = info.clientInfo?.termsLink.orEmpty().map {
                // Each terms link uses its name as both its id and its title.
                TermsLink(
                    uniqueId = it.name,
                    title = it.name,
                    url = it.url
                )
            }
        ),
        isExternalAuth = isExternalAuth
    )

    /**
     * Looks up each of the three tags. A ModalBottomSheet is hidden and a
     * BottomSheetDialogFragment is dismissed. Tags with no fragment, and fragments of neither
     * type, are left alone.
     */
    private fun dismissExistingFragments(activity: AppCompatActivity) {
        val fragmentManager = activity.supportFragmentManager
        val fragmentTags = listOf(MODAL_FRAGMENT_TAG, QR_MAP_FRAGMENT_TAG, CONSENT_FRAGMENT_TAG)
        fragmentTags.forEach { tag -> fragmentManager.findFragmentByTag(tag)?.let {
                (it as? ModalBottomSheet)?.hide()
                (it as? BottomSheetDialogFragment)?.dismiss()
            }
        }
    }

    private companion object {
        /**
         * The modal tag is the one the new fragment is shown under. The other two tags are only
         * looked up here, so those sheets can be dismissed.
         */
        private const val MODAL_FRAGMENT_TAG = "modal_auth_fragment_tag"
        private const val QR_MAP_FRAGMENT_TAG = "qr_map_bottom_sheet"
        private const val CONSENT_FRAGMENT_TAG = "consentFragment"
    }
}
