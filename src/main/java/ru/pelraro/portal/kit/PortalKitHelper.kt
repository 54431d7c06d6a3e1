package ru.pelraro.portal.kit

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import ru.pelraro.portal.kit.single.SingleMailAppActivity

/**
 * Opens a portal app (a service or a module, each named by its app id) from a screen outside the
 * portal's tabs.
 */
object PortalKitHelper {

    @JvmStatic
    @JvmOverloads
    fun openApp(context: Context, appId: String, params: Parcelable? = null) {
        context.startActivity(SingleMailAppActivity.createIntent(context, appId, params))
    }

    @JvmStatic
    fun openService(activity: Activity, serviceId: String) {
        openApp(activity, serviceId)
    }

    @JvmStatic
    fun openModule(activity: Activity, moduleId: String) {
        openApp(activity, moduleId)
    }
}
