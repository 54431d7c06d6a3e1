/*
 * Reacts to a failure to open a link. It logs the error, then shows a message through an executor
 * chosen by the type of the context. In custom tab mode, only an ActivityNotFoundException
 * produces a message, which names the link's scheme; other errors are only logged. In browser
 * mode, every error shows the same no-browser message.
 */
package ru.pelraro.logic.chrometabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabErrorProcessor
import ru.pelraro.webcomponent.chrometabs.OpenMode

@LogConfig(logTag = "CustomTabErrorProcessorImpl")
class CustomTabErrorProcessorImpl : CustomTabErrorProcessor {

    override fun process(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
        log.e("Custom tab open error: uri=$uri openMode=$openMode", error)
        when (openMode) {
            OpenMode.CUSTOM_TAB -> {
                when (error) {
                    is ActivityNotFoundException -> showNoAppToOpenLink(uri, context)
                }
            }
            OpenMode.BROWSER -> showMessage(context, context.getString(R.string.no_browser_to_open_link))
        }
    }

    private fun showNoAppToOpenLink(uri: Uri, context: Context) {
        // A URI without a scheme gets no message, because the text is formatted with the scheme.
        uri.scheme?.let {
            showMessage(context, String.format(context.getString(R.string.no_app_to_open_link), it))
        }
    }

    private fun showMessage(context: Context, msg: String) {
        // An Activity context gets an activity-bound executor; any other context, such as the
        // application one, goes through the app-context executor.
        if (context is Activity) {
            ActivityContextExecutor(context).showError(msg)
        } else {
            AppContextExecutor(context).showError(msg)
        }
    }

    companion object {

        private val log = Log.getLog(CustomTabErrorProcessorImpl::class.java)
    }
}
