package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService
import ru.pelraro.webcomponent.utils.PackageManagerUtils

/**
 * Finds the browser that shows Custom Tabs for a link.
 */
object CustomTabHelper {

    /**
     * The package of an app that handles the view intent and offers the Custom Tabs service: the
     * default handler when it does, else the first such app; null when none does.
     */
    @JvmStatic
    fun findCustomTabsPackage(context: Context, viewIntent: Intent): String? {
        val defaultPackage = PackageManagerUtils.resolveComponent(context, viewIntent)?.packageName
        val supporting = PackageManagerUtils.queryActivities(context, viewIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { supportsCustomTabs(context, it) }
        return if (defaultPackage != null && defaultPackage in supporting) defaultPackage else supporting.firstOrNull()
    }

    private fun supportsCustomTabs(context: Context, packageName: String): Boolean {
        val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
        return try {
            context.packageManager.resolveService(serviceIntent, 0) != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Makes the plain view intent for a link that the browsers are asked about.
     */
    class DefaultIntentFactory private constructor(private val uri: Uri) {

        fun makeIntent(): Intent = Intent(Intent.ACTION_VIEW, uri)

        companion object {
            @JvmStatic
            fun getInstance(uri: Uri) = DefaultIntentFactory(uri)
        }
    }
}
