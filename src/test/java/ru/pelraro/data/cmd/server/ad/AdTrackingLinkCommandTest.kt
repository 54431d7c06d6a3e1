/*
 * A loopback HTTP server answers every path with a 302 whose Location depends on the path, and
 * records each requested path in order. The run helper executes the tracking link command through
 * an OkHttp service and then reads the command's result field, so tests see both the final status
 * and the exact sequence of hops. The installed-app test instead goes through the ad tracking
 * repository of the BackendTestHost application and polls until an activity start is recorded.
 */
package ru.pelraro.data.cmd.server.ad

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.util.log.EmptyLogger
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * A tracking link followed one redirect at a time against a local HTTP server, and what a
 * banner's click opens where it ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdTrackingLinkCommandTest {

    private lateinit var server: HttpServer
    /**
     * Synchronized, because the server's handler thread appends while the test thread reads.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Set only after the server starts, since the port is unknown before; the handler reads it
     * when building Location headers.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One root context catches every path: /click leads to /hop, /hop to the store link, and
        // any other path to /loop, which then redirects to itself.
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path)
            when (path) {
                "/click" -> exchange.responseHeaders.add("Location", "$base/hop")
                "/hop" -> exchange.responseHeaders.add("Location", "market://details?id=app.example")
                else -> exchange.responseHeaders.add("Location", "$base/loop")
            }
            // 302 with length -1: a redirect without a body.
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /**
     * Passes a no-op two-argument callback, waits up to 20 seconds, and returns the command's
     * result property rather than the value from execute.
     */
    private fun run(link: String): Any? {
        val command = AdTrackingLinkCommand(RuntimeEnvironment.getApplication(), OkHttpService(OkHttpClient()),
                { _, _ -> }, link, EmptyLogger())
        command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)
        return command.result
    }

    @Test
    fun redirectsAreFollowedUntilStoreLink() {
        val result = run("$base/click")

        assertTrue(result is AdTrackingLinkCommand.GooglePlayRedirect)
        assertEquals("market://details?id=app.example", (result as CommandStatus<*>).data)
        // Only two paths were requested: the store-scheme Location comes back as the result's data
        // and is never fetched.
        assertEquals(listOf("/click", "/hop"), requests)
    }

    @Test
    @Config(application = BackendTestHost.App::class)
    fun clickOnStoreLinkOfAnInstalledAppLaunchesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val main = ComponentName("app.example", "app.example.MainActivity")
        val packages = Shadows.shadowOf(app.packageManager)
        // An activity with a MAIN and LAUNCHER filter makes the package look installed and
        // launchable to the shadow package manager.
        packages.addActivityIfNotPresent(main)
        packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // A banner's click in the letter list, with the app's package.
        AdEntryPoint.getAdTrackingRepository(app).trackClick("market://details?id=app.example", "app.example")

        var started: Intent? = null
        // Polls until an intent appears; nextStartedActivity returns the next recorded start, or
        // null while there is none yet.
        BackendTestHost.await("the started app") {
            started = Shadows.shadowOf(app).nextStartedActivity
            started != null
        }
        assertEquals(main, started!!.component)
    }

    @Test
    fun endlessRedirectsStopAtRetryLimit() {
        val result = run("$base/loop")

        // Six requests are the first /loop plus five followed redirects, after which the command
        // gives up with ERROR_RETRY_LIMIT_EXCEEDED instead of looping forever.
        assertTrue(result is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<*>)
        assertEquals(6, requests.size)
    }
}
