/*
 * Starts a JDK HttpServer on a free loopback port and points SuperappApiCore at it. A generated
 * API call must be sent and parsed. A call that keeps failing through toUiObservableOrEmpty must
 * end with neither an item nor an error. A CustomApiRequest must go to its own url with the API
 * defaults and surface an error answer as VKApiExecutionException.
 */
package outlined

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.vk.api.generated.utils.dto.UtilsGuessUserSexResponseDto
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.requests.common.CustomApiRequest
import com.vk.superapp.api.generated.utils.UtilsService
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import io.reactivex.rxjava3.observers.TestObserver
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["outlined"]) // its own sandbox: the API core keeps the first config it is given
class ObservableFallbacksTest {

    @Test
    fun theSuperappApisCallIsSentAndAFailedOneEndsEmpty() {
        // Requests in arrival order: path plus form body for /method/, full URI for /custom/.
        val methods = mutableListOf<String>()
        // The first call gets sex 1 and the second error 10; once the queue is empty the handler
        // answers with that same error, so every retry of the failing call fails too.
        val answers = ArrayDeque(listOf("""{"response":{"sex":"1"}}""", """{"error":{"error_code":10,"error_msg":"x"}}"""))
        // Port 0 lets the system choose a free port, read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/method/") { exchange ->
            methods += exchange.requestURI.path + "?" + exchange.requestBody.readBytes().decodeToString()
            val body = answers.removeFirstOrNull() ?: """{"error":{"error_code":10,"error_msg":"x"}}"""
            // The bodies are ASCII, so their character count equals their byte count.
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.createContext("/custom/") { exchange ->
            methods += exchange.requestURI.toString()
            // GET answers count 2; any other method, such as the POST below, gets error code 15.
            val body = if (exchange.requestMethod == "GET") """{"response":{"count":2}}""" else """{"error":{"error_code":15}}"""
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val endpoint = "http://127.0.0.1:${server.address.port}/method"
            // The endpoint ends in /method, so each API call lands on /method/<name> in the first
            // context.
            SuperappApiCore.init(
                SuperappConfig.Builder(app)
                    .setApplicationInfo(SuperappConfig.AppInfo("mail", "1", "1.0"))
                    .setApiProvider(ApiProvider.Config({ VKApiConfig(app, 1, customApiEndpoint = { endpoint }) }))
                    .build()
            )

            val guessed = await(UtilsService().utilsGuessUserSex(firstName = "Ann").toUiObservableOrEmpty(null, 1, null, "empty()"))
            // The answer's sex "1" is parsed as FEMALE.
            assertEquals(listOf(UtilsGuessUserSexResponseDto(UtilsGuessUserSexResponseDto.SexDto.FEMALE)), guessed.values())
            // The form body starts with first_name=Ann, followed by the parameters the API core
            // adds.
            assert(methods[0].startsWith("/method/utils.guessUserSex?first_name=Ann&"))

            // Server errors are repeated, then the call ends without an item and without an error.
            val failed = await(UtilsService().utilsGuessUserSex(firstName = "Bo").toUiObservableOrEmpty<Any>(null, 1, null, "empty()"))
            failed.assertNoValues().assertNoErrors()

            // A mini app's own request goes to its url with the API defaults; an error answer fails.
            val custom = CustomApiRequest.Builder.fromUrl("http://127.0.0.1:${server.address.port}/custom")
            val got = await(custom.withMethodName("apps.get").withMethod(CustomApiRequest.RequestMethod.GET).build().toUiObservable())
            assertEquals(2, got.values().single().getJSONObject("response").getInt("count"))
            // The GET carries v with the core's API version, lang=en and https=1 as its query.
            assert(methods.last().startsWith("/custom/apps.get?v=${SuperappApiCore.apiVersion}&lang=en&https=1"))
            await(custom.withMethodName("apps.set").withMethod(CustomApiRequest.RequestMethod.POST).build().toUiObservable(), complete = false)
                .assertError { it is VKApiExecutionException && it.code == 15 }
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0)
        }
    }

    /**
     * Subscribes, then alternates idling the main looper with a 10 ms wait for a terminal event,
     * up to 10 seconds; with complete it asserts completion, otherwise it returns the observer for
     * the caller's own checks.
     */
    private fun <T : Any> await(source: io.reactivex.rxjava3.core.Observable<T>, complete: Boolean = true): TestObserver<T> {
        val observer = source.test()
        val until = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < until)
        return if (complete) observer.assertComplete() else observer
    }
}
