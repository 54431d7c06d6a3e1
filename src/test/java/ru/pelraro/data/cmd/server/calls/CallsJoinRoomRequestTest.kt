/*
 * Each test runs one calls request command against a loopback HTTP server. The server logs the
 * method, path and Authorization header of every request, and answers with whatever answerCode and
 * answerBody hold at that moment. setUp points the calls scheme and host preferences at that
 * server. It registers the network, analytics, platform info and account manager settings in the
 * locator, and adds an account that holds an access token. The requests then carry that token as a
 * bearer header. Tests compare the returned status, its data and the logged request lines.
 */
package ru.pelraro.data.cmd.server.calls

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.MailApiTokenTypeFactory
import ru.pelraro.serverapi.PlatformInfo
import ru.pelraro.BackendTestHost
import ru.pelraro.utils.Locator
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Joining a calls room against a local server that the "calls" host preferences point at: the
 * path, the bearer header of the auth provider, and a refused join reported as no access; and
 * marking a room's invitation received, declining an invitation, reading the room's actions and
 * the room's details on the same server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class, shadows = [CallsJoinRoomRequestTest.ShadowAdvertisingIdClient::class])
class CallsJoinRoomRequestTest {

    /** The advertising id of a device with Google services, which the calls headers carry. */
    @Implements(AdvertisingIdClient::class)
    class ShadowAdvertisingIdClient {
        companion object {
            @JvmStatic
            @Implementation
            fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info = AdvertisingIdClient.Info("gaid", false)
        }
    }


    private lateinit var server: HttpServer
    private lateinit var context: Context
    /**
     * Synchronized, because the server's handler thread appends while the test thread reads.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Volatile, because a test sets it on its own thread and the server thread reads it; it
     * defaults to 200.
     */
    @Volatile
    private var answerCode = 200
    /**
     * Null means the handler sends no body, with length -1.
     */
    @Volatile
    private var answerBody: String? = null

    /**
     * Delegates the store and the header building to CallsBaseAuthStrategy, reports a
     * non-anonymous user, and does nothing on init.
     */
    private val authProvider = object : CallsAuthProvider {
        override fun getAuthStore(): CallsAuthProvider.AuthStore = CallsBaseAuthStrategy.getAuthStore()
        override fun getAuthHeaders(authToken: String?) = CallsBaseAuthStrategy.createAuthHeaders(authToken)
        override fun isAnonymous() = false
        override fun init() {}
    }

    /**
     * Fixed platform values: a URL pattern that matches any string, no extra allowed schemes, and
     * a package name equal to the account type used below.
     */
    private val platformInfo = object : PlatformInfo {
        override fun getPlatformName() = "android"
        override fun getAppId() = "test"
        override fun isDebugBuild() = true
        override fun getVersionName() = "1"
        override fun getVersionCode() = 1
        override fun addPlatformParams(builder: Uri.Builder) {}
        override fun getUserAgent() = "test-agent"
        override fun getUrlPattern(): Pattern = Pattern.compile(".*")
        override fun getPackageName() = "com.my.mail"
        override fun getAllowedSchemes(): Collection<String> = emptyList()
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add(exchange.requestMethod + " " + exchange.requestURI.path + " " +
                    exchange.requestHeaders.getFirst("Authorization"))
            // With a body, its exact byte length is announced before writing; without one, -1
            // tells the server no body follows.
            val body = answerBody?.toByteArray()
            exchange.sendResponseHeaders(answerCode, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()

        context = RuntimeEnvironment.getApplication()
        val locator = Locator.from(context)
        val client = OkHttpClient()
        locator.register(NetworkServiceFactory::class.java, NetworkServiceFactory { OkHttpService(client) })
        locator.register(RequestDurationAnalytics::class.java, RequestDurationAnalytics { _, _ -> })
        locator.register(PlatformInfo::class.java, platformInfo)
        // Returns the same type string as the account added below.
        locator.register(AccountManagerSettings::class.java, AccountManagerSettings { "com.my.mail" })
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_calls", "http")
                .putString("ru.pelraro.preference_host_calls", "127.0.0.1:" + server.address.port)
                .apply()
        val account = Account("user@mail.example", "com.my.mail")
        AccountManager.get(context).addAccountExplicitly(account, null, null)
        // Stored under the access token type; the expected request lines show it as "Bearer
        // t0ken".
        AccountManager.get(context).setAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, "t0ken")
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun join(): CommandStatus<*> {
        // Targets room r1 for the account added in setUp.
        val params = CallsJoinRoomRequest.Params("r1", "user@mail.example", "User", null)
        return CallsJoinRoomV1Request(context, params, authProvider)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS) as CommandStatus<*>
    }

    @Test
    fun joinGoesToRoomPathWithBearerToken() {
        val status = join()

        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        // Exactly one line: a single POST to the member path, with no retry or extra call.
        assertEquals(listOf("POST /api/v1/room/r1/member Bearer t0ken"), requests)
    }

    @Test
    fun refusedJoinIsNoAccessToRoom() {
        // Set before the command runs; the handler picks it up through the volatile field.
        answerCode = 403

        val status = join()

        assertTrue(status.toString(), status is CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM)
        // The 403 answer has no body, and the status carries EmptyError as its data.
        assertEquals(CallsRepository.Error.EmptyError, status.data)
    }

    @Test
    fun receivedInvitationIsMarkedOnRoomPath() {
        val params = CallsInviteReceivedRequest.Params("r2", "user@mail.example", null)
        val status = CallsInviteReceivedRequest(context, params, authProvider)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS) as CommandStatus<*>

        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        assertEquals(listOf("PUT /api/v1/room/r2/member/invitation Bearer t0ken"), requests)
    }

    @Test
    fun declinedInvitationIsDeletedOnRoomPath() {
        val params = CallsRespondToInviteRequest.Params("r3", "busy", "friend@mail.example", "user@mail.example", null)
        val status = CallsRespondToInviteRequest(context, params, authProvider)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS) as CommandStatus<*>

        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        assertEquals(listOf("DELETE /api/v1/room/r3/member/invitation Bearer t0ken"), requests)
    }

    @Test
    fun roomActionsGiveFirstKnownCommand() {
        // Three commands: "ping" first, then "add_participant" with call params, then "call". The
        // status data is the Add built from the second, so the first entry is passed over.
        answerBody = """{"commands":[{"command":"ping","id":"a0"},{"command":"add_participant","id":"a1",""" +
                """"call_params":{"conversation_params":"cp1","call_id":"c1","caller_id":"u1"}},{"command":"call","id":"a2"}]}"""
        val params = CallsRoomActionsRequest.Params("user@mail.example", null, "r4")
        val status = CallsRoomActionsRequest(context, params, authProvider)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS) as CommandStatus<*>

        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        val action = status.data as CallsRepository.Action.Add
        // Checks the action id a1 and the three call params together as one list.
        assertEquals(listOf("a1", "cp1", "c1", "u1"), listOf(action.id, action.conversationParams, action.callId, action.callerId))
        assertEquals(listOf("GET /api/v1/room/r4/action Bearer t0ken"), requests)
    }

    @Test
    fun roomInfoReadsRoomAndMembers() {
        // Member u1 has no invite object, while u2 has a pending invite sent by u1.
        answerBody = """{"room":{"room_id":"r5","call_id":"c5","owner_id":"u1","chat_id":"ch5","status":"active",""" +
                """"created":"2026-12-19T23:00:00Z"},"members":[{"user_id":"u1","nickname":"User","ok_id":"o1"},""" +
                """{"user_id":"u2","nickname":"Friend","ok_id":"o2","invite":{"status":"pending","sender":"u1"}}]}"""
        val params = CallsRoomInfoRequest.Params("r5", "r5", "user@mail.example", null)
        val status = CallsRoomInfoRequest(context, params, authProvider)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS) as CommandStatus<*>

        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        // A member without an invite gets empty strings for the invite status and sender; u2 gets
        // pending and u1.
        assertEquals(CallsRepository.RoomInfoResult(
                CallsRepository.RoomInfo("r5", "c5", "u1", "ch5", "active", "2026-12-19T23:00:00Z"),
                listOf(CallsRepository.RoomMemberInfo("u1", "User", "o1", "", ""),
                        CallsRepository.RoomMemberInfo("u2", "Friend", "o2", "pending", "u1"))), status.data)
        assertEquals(listOf("GET /api/v1/room/r5 Bearer t0ken"), requests)
    }
}
