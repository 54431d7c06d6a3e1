/*
 * Starts a local HTTP server on a free port that records each form-encoded request with its path
 * and answers with JSON bodies the test queues in order. An API manager is pointed at it through a
 * custom endpoint, and the test checks a plain user call, an anonymous call that is repeated after
 * an error, and a call whose error surfaces as an exception.
 */
package com.vk.api.external

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.auth.VKAccessTokenProvider
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.core.api.ApiProvider
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalApiManagerTest {

    private lateinit var server: HttpServer
    /**
     * One decoded map per request, in arrival order, with the request path added under the key
     * path.
     */
    private val forms = mutableListOf<Map<String, String>>()
    /**
     * Replies are taken from the front, one per request, so each step queues exactly as many
     * answers as the requests it causes.
     */
    private val answers = ArrayDeque<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which the test reads back through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/method/") { exchange ->
            val form = exchange.requestBody.readBytes().decodeToString().split("&").associate {
                // limit = 2 keeps any '=' that appears inside a value.
                val (k, v) = it.split("=", limit = 2)
                k to URLDecoder.decode(v, "UTF-8")
            }
            forms += form + ("path" to exchange.requestURI.path)
            val body = answers.removeFirst().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun methodCallsGoToTheConfiguredHostWithTheRightTokenAndAreParsed() {
        val endpoint = "http://127.0.0.1:${server.address.port}/method"
        // The config fixes the app id 7, the device id dev-1, this server's endpoint and an
        // anonymous token provider that returns anon-tok every time.
        val manager = ApiProvider.Config({
            VKApiConfig(
                RuntimeEnvironment.getApplication(), 7,
                deviceId = lazy { "dev-1" },
                customApiEndpoint = { endpoint },
                anonymousTokenProvider = lazy { VKAccessTokenProvider { "anon-tok" } }
            )
        }).provide()
        manager.setCredentials("user-tok", null, 0, 0)
        val firstName = VKApiJSONResponseParser { it.getJSONObject("response").getString("first_name") }

        answers += """{"response":{"first_name":"Ann"}}"""
        val call = InternalMethodCall.Builder().method("users.get").args("user_ids", "1,2").build()
        assertEquals("Ann", manager.execute(call, firstName))
        val sent = forms.last()
        // The method name is appended to the endpoint path, and the form carries the call's
        // arguments plus the user token, device id and default API version.
        assertEquals("/method/users.get", sent["path"])
        assertEquals("1,2", sent["user_ids"])
        assertEquals("user-tok", sent["access_token"])
        assertEquals("dev-1", sent["device_id"])
        assertEquals(VKApiConfig.DEFAULT_API_VERSION, sent["v"])

        // Without the user's token an anonymous call goes with the anonymous one; an expired
        // anonymous token is asked again and the call repeated.
        answers += """{"error":{"error_code":1116,"error_msg":"expired"}}"""
        answers += """{"response":{"first_name":"Bob"}}"""
        val anonymous = InternalMethodCall.Builder().forceRemoveAccessToken(true)
            .method("auth.validatePhone").setAnonymous(true).build()
        assertEquals("Bob", manager.execute(anonymous, firstName))
        // Both requests of the anonymous call carried anon-tok even though a user token is set:
        // the first got the queued error, the repeat got Bob.
        assertEquals(listOf("anon-tok", "anon-tok"), forms.takeLast(2).map { it["access_token"] })

        // This error has no repeat path, so it surfaces as VKApiExecutionException carrying its
        // code and the method name of the call.
        answers += """{"error":{"error_code":100,"error_msg":"bad param"}}"""
        try {
            manager.execute(call, firstName)
            // Reached only if execute returned normally.
            fail()
        } catch (e: VKApiExecutionException) {
            assertEquals(100, e.code)
            assertEquals("users.get", e.apiMethod)
        }
    }
}
