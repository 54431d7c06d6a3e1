package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * An intent for a settings screen. A context that is not an activity has no task to start in,
 * so the intent then asks for a new one.
 */
fun createIntent(context: Context, activityClass: Class<out Activity>): Intent {
    val intent = Intent(context, activityClass)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}
