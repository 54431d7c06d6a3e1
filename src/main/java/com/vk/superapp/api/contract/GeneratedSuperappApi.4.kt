package com.vk.superapp.api.contract

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.base.dto.BaseUserGroupFieldsDto
import com.vk.superapp.api.contract.execute.notification.AppsNewNotificationsCountGet
import com.vk.superapp.api.contract.execute.notification.AppsNotificationsGet
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.generated.ads.AdsService
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.explore.ExploreService
import com.vk.superapp.api.generated.notifications.NotificationsService
import com.vk.superapp.api.generated.statEvents.StatEventsService
import com.vk.superapp.api.generated.stats.StatsService
import com.vk.superapp.api.generated.storage.StorageService
import com.vk.superapp.api.generated.widgetsKit.WidgetsKitService
import com.vk.superapp.api.internal.extensions.addBaseAuthParams
import com.vk.superapp.api.internal.extensions.addRegistrationStatsFields
import com.vk.superapp.api.internal.extensions.toJsonWebApiRequest
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.internal.requests.qr.ProcessAuthCode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import kotlin.collections.listOf
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Groups one nested implementation per SuperappApi area; each nested class builds a fresh service
 * object per call and keeps no state.
 */
open class GeneratedSuperappApi : SuperappApi {
    class Notification : SuperappApi.Notification {
        override fun getNewNotificationCount(): Single<Int> =
            AppsNewNotificationsCountGet()
                .toUiSingle()

        override fun getNotifications(
            nextFrom: String?,
            count: Int,
            markAsViewedBeforeTime: Int,
            markAsViewedAfter: Boolean,
            startTime: Int?
        ): Single<AppsNotificationsGetResponse> = AppsNotificationsGet(
            nextFrom,
            count,
            markAsViewedBeforeTime,
            markAsViewedAfter,
            startTime
        )
            .toUiSingle()

        /**
         * Only YES maps to true; any other value yields false instead of an error.
         */
        override fun hideNotification(query: String?): Single<Boolean> = NotificationsService().notificationsHide(query)
            .toWebApiRequest()
            .toUiSingle()
            .map { it == BaseBoolIntDto.YES }

        /**
         * toInt() keeps only the low 32 bits of appId, so 4294967297L is sent as 1; the other
         * appId conversions in this file behave the same way.
         */
        override fun sendAppsAllowNotifications(appId: Long): Observable<Boolean> = AppsService().appsAllowNotifications(
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }

        override fun sendAppsDenyNotifications(appId: Long): Observable<Boolean> = AppsService().appsDenyNotifications(
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }

        override fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean> = AppsService().appsIsNotificationsAllowed(
            appId = appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it.isAllowed }
    }

    class Permission : SuperappApi.Permission {
        override fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions> {
            // The request is built but never subscribed to; callers always get an empty stream.
            AppsService().appsGetDevicePermissions(
                appId.toInt(),
                SuperappApiCore.deviceId
            )
                .toWebApiRequest()
                .toUiObservable()
            return Observable.empty()
        }

        /**
         * The last argument is always true, so this call only ever grants the named permission.
         */
        override fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean> = AppsService().appsSetDevicePermissions(
            appId.toInt(),
            SuperappApiCore.deviceId,
            name,
            true
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    class Stat : SuperappApi.Stat {
        /**
         * The reply body is discarded; success always emits true, and failures arrive only through
         * onError.
         */
        override fun sendStatEventsAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAdd(events, null)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .toUiObservable()
            .map { true }

        /**
         * Anonymous variants attach the base auth params in place of the registration stats
         * fields.
         */
        override fun sendStatEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddAnonymously(events)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiObservable()
            .map { true }

        override fun sendStatSAKMobileEventsAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddSAKMobile(events)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .toUiObservable()
            .map { true }

        override fun sendStatSAKMobileEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddSAKMobileAnonymously(events)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiObservable()
            .map { true }

        /**
         * allowNoAuth lets this request go out without a user session; the empty map turns the
         * reply into Unit.
         */
        override fun sendStatsTrackEventsRequest(events: String, appId: Long): Observable<Any> = StatsService().statsTrackEvents(events, null)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .apply { allowNoAuth() }
            .toUiObservable()
            .map {  }

        override fun sendStatsTrackVisitorRequest(appId: Long): Observable<Boolean> = StatsService().statsTrackVisitor(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    class Storage : SuperappApi.Storage {
        override fun sendStorageGet(keys: Array<String>, appId: Long): Observable<JSONArray> = StorageService().storageGet(
            null,
            keys.toList(),
            null,
            appId.toInt()
        )
            .toJsonWebApiRequest()
            .toUiObservable()
            .map {
                // A missing or non-array "response" makes getJSONArray throw, and the exception
                // thrown inside map reaches subscribers as onError.
                it.getJSONArray("response")
            }

        override fun sendStorageGetKeys(appId: Long, offset: Int, count: Int): Observable<JSONArray> = StorageService().storageGetKeys(
            null,
            appId.toInt(),
            offset,
            count
        )
            .toJsonWebApiRequest()
            .toUiObservable()
            .map {
                // Same rule as sendStorageGet: a missing or non-array "response" ends the stream
                // with an error.
                it.getJSONArray("response")
            }

        override fun sendStorageSet(key: String, value: String, appId: Long): Observable<Boolean> = StorageService().storageSet(
            key,
            value,
            null,
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    class Advertisement : SuperappApi.Advertisement {
        /**
         * A null conversionEvent is sent as an empty string, while a null appId stays null.
         */
        override fun sendConversionHitRequest(params: SuperappApi.Advertisement.ConversionHitParams): Observable<Boolean> = AdsService().adsConversionHit(
            params.baseParams.code,
            params.conversionEvent.orEmpty(),
            params.conversionValue,
            params.baseParams.httpRef,
            params.baseParams.appId?.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map {
                it == BaseBoolIntDto.YES
            }

        override fun sendRequestBanner(params: Map<String, String>): Observable<String> {
            // Nothing is sent until subscription.
            return Observable.create { emitter ->
                val urlBuilder = SuperappApiCore.adUrl.newBuilder()
                // addQueryParameter percent-encodes keys and values and appends them after any
                // query already on adUrl, in the map's iteration order.
                for (entry in params.entries) {
                    urlBuilder.addQueryParameter(entry.key, entry.value)
                }

                val url: HttpUrl = urlBuilder.build()
                val request: Request = Request.Builder()
                    .url(url)
                    .build()

                // The call is enqueued once per subscription, so each subscriber sends its own
                // banner request.
                FirebasePerfOkHttpClient.enqueue(SuperappApiCore.apiConfig.okHttpProvider.getClient().newCall(request), object :
                    Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        emitter.onError(e)
                    }

                    // OkHttp calls this for every HTTP status, so error pages are emitted as text
                    // too; only a null body (via !!) or a failed read becomes onError.
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val body: ResponseBody? = response.body
                            emitter.onNext(body!!.string())
                            emitter.onComplete()
                        } catch (t: Throwable) {
                            emitter.onError(t)
                        }
                    }
                })
            }
        }

        override fun sendRetargetingHitRequest(params: SuperappApi.Advertisement.RetargetingHitParams): Observable<Boolean> = AdsService().adsRetargetingHit(
            params.baseParams.code,
            params.event,
            params.targetGroupId?.toInt(),
            params.priceListId?.toInt(),
            params.productsEvent,
            params.productsParams,
            params.baseParams.httpRef,
            params.baseParams.appId?.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map {
                // success is nullable; null is treated the same as false.
                it.success == true
            }
    }

    class Widgets : SuperappApi.Widgets {
        /**
         * The getter builds a new request on every access; the result is not cached between reads.
         */
        override val uniWidgets: Observable<JSONObject>
            get() = ExploreService().exploreGetWidgetsTest(
                listOf(
                    BaseUserGroupFieldsDto.PHOTO_50,
                    BaseUserGroupFieldsDto.PHOTO_100,
                    BaseUserGroupFieldsDto.PHOTO_200,
                )
            )
                .toJsonWebApiRequest()
                .toUiObservable()
                .map {
                    // getJSONObject throws if "response" is absent or not an object, which ends
                    // the stream with an error.
                    it.getJSONObject("response")
                }

        /**
         * The service takes widgetId before peerId, the reverse of this method's parameter order.
         */
        override fun sendCallbackEvent(peerId: String, widgetId: Int, action: WebActionCallback): Single<Boolean> = WidgetsKitService().widgetsKitSendCallbackEvent(
            widgetId,
            peerId,
            action.payload
        )
            .toWebApiRequest()
            .toUiSingle()
            .map {
                it == BaseOkResponseDto.OK
            }
    }

    class VkAuth : SuperappApi.VkAuth {
        /**
         * Unlike the other calls here, this request is run through SuperappApiCore.apiManager,
         * passed in explicitly.
         */
        override fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse> = ProcessAuthCode(
            action = ProcessAuthCode.Companion.Action.ALLOW,
            authCode = authCode
        )
            .toUiObservable(SuperappApiCore.apiManager)
    }

}
