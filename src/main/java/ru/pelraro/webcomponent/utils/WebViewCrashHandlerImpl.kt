/*
 * Chooses a per-process WebView data directory when more than one process of this app is running.
 * That case needs it on Android P and above.
 */
package ru.pelraro.webcomponent.utils

import android.app.ActivityManager
import android.content.Context
import android.webkit.WebView
import ru.pelraro.utils.SdkUtils

class WebViewCrashHandlerImpl(private val context: Context) : WebViewCrashHandler {
    /**
     * Before Pie, or when at most one matching process is found, neither callback is invoked. A
     * null process list counts as zero. Processes are matched by a name containing the package
     * name, so ":remote"-style secondary processes are included.
     */
    override fun handleWebViewDirectoryNotSupported(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit) {
        if (!SdkUtils.isAtLeastPie()) {
            return
        }
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.applicationContext.packageName
        val myProcesses = manager.runningAppProcesses?.filter { it.processName.contains(packageName) }
        val count = myProcesses?.count() ?: 0

        // Several app processes must not share one WebView data directory
        if (count > 1) {
            try {
                // With pid 1234 the suffix is "main_webview_directory_1234".
                // setDataDirectorySuffix throws if WebView was already used in this process, and
                // that turns into onWebViewInitFail.
                val id = MAIN_WEB_VIEW_DATA_DIR_NAME + "_" + pid
                WebView.setDataDirectorySuffix(id)
                onWebViewInitSuccess(id)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                onWebViewInitFail()
            }
        }
    }

    companion object {
        private const val MAIN_WEB_VIEW_DATA_DIR_NAME: String = "main_webview_directory"
    }

}
