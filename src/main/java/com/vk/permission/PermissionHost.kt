package com.vk.permission

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Factory functions named like the type, so callers write PermissionHost(activity) or
 * PermissionHost(fragment).
 */
fun PermissionHost(activity: Activity): PermissionHost = ActivityHost(activity)

fun PermissionHost(fragment: Fragment): PermissionHost = FragmentHost(fragment)
