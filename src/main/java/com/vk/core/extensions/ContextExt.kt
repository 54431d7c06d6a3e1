package com.vk.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/** The activity this context is or wraps, or null. */
fun Context.toActivitySafe(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/** The activity this context is or wraps; throws when there is none. */
fun Context.toActivityUnsafe(): Activity =
    toActivitySafe() ?: throw IllegalStateException("Context $this is not an activity")

/** This context as an activity, when it is one. */
fun Context.castToActivity(): Activity? = this as? Activity

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

fun Context.getDimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** The plural text for count, with count put into it. */
fun Context.getQuantityString(@PluralsRes id: Int, count: Int): String =
    resources.getQuantityString(id, count, count)

private fun Context.resolveAttribute(@AttrRes attr: Int): TypedValue {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) {
        throw IllegalArgumentException("Attribute ${resources.getResourceName(attr)} is not set in the theme")
    }
    return value
}

/** The colour that the theme gives the attribute. */
@ColorInt
fun Context.resolveColor(@AttrRes attr: Int): Int {
    val value = resolveAttribute(attr)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

fun Context.resolveInt(@AttrRes attr: Int): Int = resolveAttribute(attr).data

/** The resource id that the theme gives the attribute. */
fun Context.resolveReference(@AttrRes attr: Int): Int = resolveAttribute(attr).resourceId

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/** Starts the activity; from a context that is no activity, in a new task. */
fun Context.startActivityWithNewTaskFlag(intent: Intent) {
    if (toActivitySafe() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
