package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** Reads the installed version code of the app; null when the package can't be read. */
internal class AppVersionProvider(private val context: Context) {

    fun versionCode(): Long? = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
