package com.vk.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Factory functions named like the type, so callers write PermissionHost(activity) or
 * PermissionHost(fragment).
 */
fun PermissionHost(activity: Activity): PermissionHost = ActivityHost(activity)

fun PermissionHost(fragment: Fragment): PermissionHost = FragmentHost(fragment)

/** Where permissions are asked from: an activity or a fragment. */
sealed class PermissionHost {
    abstract fun retrieveActivity(): Activity?
    abstract fun retrieveContext(): Context?
}

class ActivityHost(val activity: Activity) : PermissionHost() {
    override fun retrieveActivity(): Activity = activity
    override fun retrieveContext(): Context = activity
}

/** A fragment's activity and context, null once it is detached. */
class FragmentHost(val fragment: Fragment) : PermissionHost() {
    override fun retrieveActivity(): Activity? = fragment.activity
    override fun retrieveContext(): Context? = fragment.context
}
