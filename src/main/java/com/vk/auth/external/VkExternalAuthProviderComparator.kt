/*
 * Orders provider package names: non-null before null, then names the filter accepts before
 * rejected ones, then alphabetically.
 */
package com.vk.auth.external

import android.content.Context
import java.util.Comparator

internal class VkExternalAuthProviderComparator(context: Context) : Comparator<String?> {

    private val filter = VkExternalAuthProviderFilter(context)

    override fun compare(a: String?, b: String?): Int {
        return when {
            a == null && b == null -> 0
            a == null -> 1
            b == null -> -1
            else -> {
                val b1 = filter.checkProvider(a)
                val b2 = filter.checkProvider(b)

                when {
                    // Example: "a.x" sorts before "b.y" when both are accepted or both rejected,
                    // but an accepted "b.y" precedes a rejected "a.x".
                    b1 == b2 -> a.compareTo(b)
                    b1 -> -1
                    else -> 1
                }
            }
        }
    }
}
