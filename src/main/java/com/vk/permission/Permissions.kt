/*
 * Splits requested permission names into those the context holds and those it lacks, checking each
 * name once per list.
 */
package com.vk.permission

import android.content.Context
import com.vk.core.extensions.hasPermission

data class Permissions(
    val granted: List<String>,
    val denied: List<String>
) {

    constructor(
        context: Context,
        requested: Iterable<String>
    ) : this(
        granted = requested.filter(context::hasPermission),
        denied = requested.filter { !context.hasPermission(it) }
    )

    /**
     * True if any name in other was among the requested names, whether granted or denied.
     */
    fun containsAny(other: Array<String>): Boolean {
        val list = other.toList()
        return granted.intersect(list).isNotEmpty() || denied.intersect(list).isNotEmpty()
    }
}
