package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.pelraro.search.portalwidget.util.createPortalWidgetView

/**
 * The portal widget on the home screen: each update shows the kept informers and accounts at once,
 * then the informers loaded anew.
 */
class PortalWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        scope.launch {
            try {
                createPortalWidgetView(context).update()
            } finally {
                pending.finish()
            }
        }
    }

    private companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
