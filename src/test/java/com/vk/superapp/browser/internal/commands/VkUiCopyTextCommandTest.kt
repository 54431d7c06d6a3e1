/*
 * Runs two bridge commands under Robolectric with a permissions handler that refuses everything.
 * It checks what each command did and which event it sent, by parsing the last script evaluated in
 * the WebView. The copy command must put the text on the system clipboard and report a true
 * result. The join-group command must answer a request carrying only "group":1 with a failure
 * event and error_code 2.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkUiCopyTextCommandTest {

    private object NoPermissions : VkUiPermissionsHandler {
        /**
         * Answers every permission check and request with false, so neither command can rely on a
         * granted permission.
         */
        override fun hasPermissionAsync(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> = Observable.just(false)
        override fun addPermission(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> = Observable.just(false)
        @Deprecated("Deprecated")
        override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean = false
    }

    @Test
    fun theTextGoesToTheClipboardAndThePageHearsItWasCopied() {
        val app = RuntimeEnvironment.getApplication()
        // The core is initialized before the copy command runs; the join-group test does without
        // it.
        SuperappBrowserCore.init(app, false)
        val webView = WebView(app)
        val command = VkUiCopyTextCommand()
        // initialize comes before execute. It hands the command the bridge it answers through and
        // the permissions handler.
        command.initialize(JsVkBrowserBridge(null).apply { init(webView) }, NoPermissions)

        command.execute("""{"text":"promo-42"}""")

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("promo-42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Takes the JSON after "'VKWebAppEvent', " up to the closing "));" and reads its detail
        // object.
        val detail = JSONObject(script.substringAfter("'VKWebAppEvent', ").substringBeforeLast("));")).getJSONObject("detail")
        assertEquals("VKWebAppCopyTextResult", detail.getString("type"))
        assertEquals(true, detail.getJSONObject("data").getBoolean("result"))
    }

    @Test
    fun aJoinRequestWithoutAGroupIsAnsweredMissingParams() {
        val app = RuntimeEnvironment.getApplication()
        val webView = WebView(app)
        // A bare Fragment that is never attached stands as the command's host.
        val command = VkUiJoinGroupCommand(androidx.fragment.app.Fragment())
        command.initialize(JsVkBrowserBridge(null).apply { init(webView) }, NoPermissions)

        command.execute("""{"group":1}""")

        val script = shadowOf(webView).lastEvaluatedJavascript
        val detail = JSONObject(script.substringAfter("'VKWebAppEvent', ").substringBeforeLast("));")).getJSONObject("detail")
        assertEquals("VKWebAppJoinGroupFailed", detail.getString("type"))
        assertEquals(2, detail.getJSONObject("data").getJSONObject("error_data").getInt("error_code"))
    }
}
