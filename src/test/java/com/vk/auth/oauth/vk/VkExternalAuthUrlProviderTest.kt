/*
 * Drives the address provider through a reflective proxy of the auth API, which answers the remote
 * config and the continuation request with ready Singles. One provider serves a phone-confirmation
 * request and then a default request. The shared counter shows how many config fetches the two
 * requests caused between them.
 */
package com.vk.auth.oauth.vk

import android.app.Application
import android.util.Base64
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/**
 * The web sign-in address comes from the service's configured template (asked once per service),
 * and after a confirmed phone it carries the continuation token as its encoded action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkExternalAuthUrlProviderTest {

    /**
     * Counts config fetches. The test expects one fetch for two requests made on one provider with
     * the same service id, 7.
     */
    private var configRequests = 0

    /**
     * Builds an interface proxy that routes every call by method name. Reflection passes a null
     * args array for methods without parameters, so it is replaced by an empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun phoneConfirmationAddressCarriesTheToken() {
        val auth = proxy<SuperappApi.VkAuth> { name, args ->
            when (name) {
                "getVkConnectConfig" -> {
                    configRequests++
                    Single.just(VkConnectRemoteConfig("https://id.example/auth", null))
                }
                "getContinuationForService" -> Single.just(VkAuthGetContinuationForServiceResponse("tok-${args[3]}"))
                else -> throw UnsupportedOperationException(name)
            }
        }
        superappApi = proxy<SuperappApiBridge> { name, _ ->
            if (name == "getAuth") auth else throw UnsupportedOperationException(name)
        }
        val provider = VkExternalAuthUrlProvider()

        val observer = provider.getAuthUri(
            VkExternalAuthUrlProvider.GetAuthUrlSource.PhoneConfirmation("sid1", 7, "u-1", "app://back")
        ).test()
        val plain = provider.getAuthUri(VkExternalAuthUrlProvider.GetAuthUrlSource.Default(7, "u-2", "app://back")).test()
        // Lets any work posted to the main looper finish before the observers' values are read.
        ShadowLooper.idleMainLooper()

        val uri = observer.values().single()
        assertEquals("id.example", uri.host)
        assertEquals("u-1", uri.getQueryParameter("uuid"))
        // The action parameter is URL-safe Base64 of a JSON object. Decoding it gives back the
        // name and token fields.
        val action = JSONObject(String(Base64.decode(uri.getQueryParameter("action"), Base64.URL_SAFE)))
        assertEquals("login_with_user_external", action.getString("name"))
        assertEquals("tok-sid1", action.getString("token"))
        assertEquals(null, plain.values().single().getQueryParameter("action"))
        assertEquals(1, configRequests)
    }
}
