package com.vk.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PackageInfoProvider {

    /** The version code of the installed app, or 0 when the package manager does not know it. */
    @JvmStatic
    fun getAppVersionCode(context: Context): Int = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
