package com.vk.superapp.api.contract

import outlined.ObservableFallbacks
import com.vk.api.generated.account.dto.AccountCheckPasswordResponseDto
import com.vk.api.generated.account.dto.AccountGetEmailResponseDto
import com.vk.api.generated.account.dto.AccountGetPhoneResponseDto
import com.vk.api.generated.auth.dto.AuthCheckAccessResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.orders.dto.OrdersConfirmOrderAutoBuyCheckedDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.contract.mappers.AccountMapper
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.AccountAnonymousToggles
import com.vk.superapp.api.dto.account.AccountCheckPasswordResponse
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.orders.OrdersService
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.extensions.addBaseAuthParams
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.internal.oauthrequests.WebAuthApiCommand
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult
import com.vk.superapp.api.states.VkGetOauthTokenArgs
import com.vk.superapp.core.api.models.WebAuthAnswer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

// Account and app endpoint implementations, which build their requests
// and map service responses to the superapp models.
class GeneratedSuperappApi : SuperappApi {

    class Account : SuperappApi.Account {
        /**
         * Created on first use and then shared by every method of this instance. Kotlin's default
         * lazy is synchronized, so concurrent first calls still get a single mapper.
         */
        private val mapper by lazy { AccountMapper() }

        /**
         * A missing sign becomes an empty string, so AccountSignedResponse always gets a non-null
         * sign.
         */
        private fun AccountGetEmailResponseDto.toSignedEmailResponse(): AccountSignedResponse =
            AccountSignedResponse(sign.orEmpty(), email)

        private fun AccountGetPhoneResponseDto.toSignedPhoneResponse(): AccountSignedResponse =
            AccountSignedResponse(sign.orEmpty(), phoneNumber)

        private fun AuthCheckAccessResponseDto.toCheckAccessResponse(): CheckAccessResponse =
            CheckAccessResponse(token)

        /**
         * Built for anonymous use: it is allowed without auth and marked anonymous, so a password
         * check can run before the user is signed in.
         */
        private fun buildCheckPasswordRequest(
            password: String,
            lastName: String?,
            firstName: String?,
            birthday: String?,
            phone: String?
        ): WebApiRequest = AccountService()
            .accountCheckPassword(password, lastName, firstName, birthday, phone)
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)

        /**
         * Drops the element type, so callers must cast the result back; the cast is unchecked, and
         * the element type is not verified at this point.
         */
        private fun WebApiRequest.toUiSingleSource(): SingleSource<*> = toUiSingle()

        /**
         * Runs without auth and anonymously, and whichever of the SMS code, password or SAT token
         * is non-null is passed through unchanged.
         */
        override fun checkAccess(
            smsCode: String?,
            password: String?,
            satToken: String?
        ): Single<CheckAccessResponse> = AuthService()
            .authCheckAccess(
                password = password,
                satToken = satToken,
                code = smsCode
            )
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map { it.toCheckAccessResponse() }

        /**
         * Policy is needed only when the response is YES; any other value maps to false. The
         * superapp token is attached only when one is given.
         */
        override fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean> =
            AccountService()
                .accountNeedServicePolicy(appId.toInt(), superappToken)
                .toWebApiRequest()
                .apply { superappToken?.let { setSuperappToken(it) } }
                .toUiSingle()
                .map { it == BaseBoolIntDto.YES }

        /**
         * The request is built inside fromCallable, so nothing is created until subscription, and
         * an exception while building arrives as onError rather than being thrown here.
         */
        override fun checkPassword(
            password: String,
            firstName: String?,
            lastName: String?,
            birthday: String?,
            phone: String?
        ): Single<AccountCheckPasswordResponse> = Single.fromCallable {
            // The helper takes lastName before firstName, the reverse of this method's parameter
            // order.
            buildCheckPasswordRequest(password, lastName, firstName, birthday, phone)
        }
            .flatMap { request ->
                @Suppress("UNCHECKED_CAST")
                request.toUiSingleSource() as SingleSource<AccountCheckPasswordResponseDto>
            }
            .map(mapper::mapToAccountCheckPasswordResponse)

        override fun getProfileNavigationInfo(): Single<ProfileNavigationInfo> = AccountService()
            .accountGetProfileNavigationInfo()
            .toWebApiRequest()
            .toUiSingle()
            .map(mapper::mapToProfileNavigationInfo)

        /**
         * The access token is stripped and the call is sent anonymously, so toggles are requested
         * without the user's token even when one exists.
         */
        override fun getTogglesAnonym(toggles: List<String>): Single<AccountAnonymousToggles> = AccountService()
            .accountGetToggles(toggles)
            .toWebApiRequest()
            .forceRemoveAccessToken(true)
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map(mapper::mapToAccountAnonymousToggles)

        /**
         * Also runs without auth and anonymously, and the SAT token may be null.
         */
        override fun initPasswordCheck(satToken: String?): Single<InitPasswordCheckResponse> = AuthService()
            .authInitPasswordCheck(satToken = satToken)
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map(mapper::mapToInitPasswordCheckResponse)

        /**
         * appId is narrowed with toInt(), which keeps only the low 32 bits, so ids above
         * Int.MAX_VALUE wrap to a different number, for example 2147483648 becomes -2147483648.
         */
        override fun sendAccountGetEmail(appId: Long): Observable<AccountSignedResponse> = AccountService()
            .accountGetEmail(appId = appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toSignedEmailResponse() }

        override fun sendAccountGetPhoneNumber(appId: Long): Observable<AccountSignedResponse> = AccountService()
            .accountGetPhone(appId = appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toSignedPhoneResponse() }

        /**
         * The OAuth URL is rebuilt on every call from the current debug host, so a host change
         * takes effect on the next request.
         */
        override fun sendGetAccessToken(
            appId: Long,
            args: VkGetOauthTokenArgs,
            tokenKey: String?
        ): Observable<WebAuthAnswer> {
            // A null tokenKey falls back to "access_token" as the response type.
            val responseType = tokenKey ?: DEFAULT_RESPONSE_TYPE
            val oauthBaseUrl = "https://${SuperappApiCore.debugConfig().debugOAuthHost()}/authorize"
            return WebAuthApiCommand(oauthBaseUrl, args, responseType)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        /**
         * superappToken is sent both as a request argument and as the request's superapp token.
         */
        override fun sendGetProfileShortInfo(
            accessToken: String?,
            superappToken: String?
        ): Single<ProfileShortInfo> = AccountService()
            .accountGetProfileShortInfo(superappToken)
            .toWebApiRequest()
            .apply {
                // An explicit access token replaces the default auth; when it is null the default
                // auth stays.
                accessToken?.let { overrideAuth(it, null) }
                superappToken?.let { setSuperappToken(it) }
            }
            .toUiSingle()
            .map(mapper::mapToProfileShortInfo)

        /**
         * Base auth parameters are added on top of the request's own arguments before it is sent.
         */
        override fun validateBirthday(birthday: String): Single<Boolean> = AccountService()
            .accountValidateBirthday(birthday)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiSingle()
            .map { it == BaseOkResponseDto.OK }
    }

    class App : SuperappApi.App {
        /**
         * Never emits or terminates, so subscribers wait until they dispose.
         */
        override fun editProfileServices(addAppId: Long, removeAppId: Long, privacy: String, ttl: Int): Single<Boolean> {
            return Single.never()
        }

        override fun markAppAsRecommended(appId: Long, isRecommended: Boolean): Single<Boolean> {
            return Single.never()
        }

        // The request is built but its result is ignored; no suggestion is emitted.
        override fun needToShowAction(appId: Long, url: String?): Observable<AddActionSuggestion> = AppsService()
            .appsNeedToShowAction(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .let { Observable.empty<AddActionSuggestion>() }

        override fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean> {
            return Observable.empty()
        }

        override fun sendAppCancelUserSubscription(
            appId: Long,
            subscriptionId: Int
        ): Observable<OrdersCancelUserSubscription.CancelResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCancelUserSubscription(appId.toInt(), subscriptionId),
            null, 1, null, "empty()"
        )

        override fun sendAppConfirmGameSubscription(
            appId: Long,
            orderId: Int,
            confirmHash: String
        ): Observable<SubscriptionConfirmResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersConfirmSubscription(appId.toInt(), orderId, confirmHash),
            null, 1, null, "empty()"
        )

        override fun sendAppConfirmOrder(
            appId: Long,
            orderId: Int,
            confirmHash: String,
            autoBuyStatus: AutoBuyStatus
        ): Observable<ConfirmResult> = ObservableFallbacks.orEmpty(
            OrdersService()
                .ordersConfirmOrder(
                    appId.toInt(),
                    orderId,
                    confirmHash,
                    when (autoBuyStatus) {
                        AutoBuyStatus.CHECKED -> OrdersConfirmOrderAutoBuyCheckedDto.CHECKED
                        AutoBuyStatus.UNCHECKED -> OrdersConfirmOrderAutoBuyCheckedDto.UNCHECKED
                        AutoBuyStatus.DISABLED -> OrdersConfirmOrderAutoBuyCheckedDto.DISABLED
                        // NULL sends no auto-buy value at all, rather than one of the three flags.
                        AutoBuyStatus.NULL -> null
                    }
                ),
            null, 1, null, "empty()"
        )

        override fun sendAppCreateOrder(appId: Long, itemId: String, orderId: Int?): Observable<WebOrderInfo> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCreateOrder(appId.toInt(), itemId, orderId),
            null, 1, null, "empty()"
        )

        override fun sendAppCreateSubscription(
            appId: Long,
            itemId: String,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCreateSubscription(appId.toInt(), itemId, orderId),
            null, 1, null, "empty()"
        )

        override fun sendAppGetUserSubscription(appId: Long, subscriptionId: Int): Observable<GameSubscription> = ObservableFallbacks.orEmpty(
            OrdersService().ordersGetUserSubscription(appId.toInt(), subscriptionId),
            null, 1, null, "empty()"
        )

        override fun sendAppInviteRequest(appId: Long, userIds: List<UserId>): Observable<Boolean> {
            return Observable.empty()
        }

        override fun sendAppOrder(appId: Long, type: String?, item: String?, orderId: Int): Observable<WebOrder> = ObservableFallbacks.orEmpty(
            OrdersService()
                .ordersBuyItem(
                    appId = appId.toInt(),
                    item = type.orEmpty(),
                    productType = item,
                    receiptNumber = orderId
                ),
            null, 1, null, "empty()"
        )

        /**
         * The response is compared with the raw YES value, not the enum, so only that exact value
         * yields true.
         */
        override fun sendAppRequest(appId: Long, userTo: UserId, message: String, requestKey: String): Observable<Boolean> = AppsService()
            .appsSendRequest(
                toUserId = userTo,
                appId = appId.toInt(),
                message = message,
                requestKey = requestKey
            )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseBoolIntDto.YES.value }

        override fun sendAppResolveByUrl(url: String, ref: String?): Observable<ResolvingResult> {
            return Observable.empty()
        }

        override fun sendAppResumeSubscription(
            appId: Long,
            subscriptionId: Int,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersResumeSubscription(appId.toInt(), subscriptionId, orderId),
            null, 1, null, "empty()"
        )

        /**
         * True only when the response equals OK; any other response is false.
         */
        override fun sendAppUninstall(appId: Long): Observable<Boolean> = AppsService()
            .appsUninstall(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    /**
     * Response type used for OAuth when the caller gives no token key.
     */
    private companion object {
        private const val DEFAULT_RESPONSE_TYPE: String = "access_token"
    }
}
