/*
 * Opens an installed app by package name, or its store page as a fallback. Both methods start
 * activities from the application context and return whether anything was launched.
 */
package com.vk.superapp.browser.internal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

internal object WebAppUtils {
    fun openPackageOrPlayMarket(context: Context, packageName: String, openPlayMarket: Boolean): Boolean {
        val appContext = context.applicationContext
        // A blank name, or this app's own package, is never launched or looked up; the result is
        // false.
        if (!packageName.isBlank() && packageName != appContext.packageName) {
            val launchIntent = appContext.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                appContext.startActivity(launchIntent)
                return true
            }
            // Activity not found, lets try to open it google play market
            if (openPlayMarket) {
                // With openPlayMarket false, an app that is not installed just yields false.
                return openPlayMarket(appContext, packageName)
            }
        }
        return false
    }

    fun openPlayMarket(context: Context, packageName: String): Boolean {
        val appContext = context.applicationContext
        // The market: link is tried first, then the same id as a web page. False is returned only
        // when neither has a handler. FLAG_ACTIVITY_NEW_TASK is needed because the application
        // context is not an activity.
        try {
            val appIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            return try {
                val otherIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appContext.startActivity(otherIntent)
                true
            } catch (ignored: ActivityNotFoundException) {
                false
            }
        }

        return true
    }
}
