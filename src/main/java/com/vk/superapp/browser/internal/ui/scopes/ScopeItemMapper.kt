/*
 * Maps a scope key to a ScopeItem with its title, or returns null when the title is missing or
 * blank.
 */
package com.vk.superapp.browser.internal.ui.scopes

import com.vk.superapp.bridges.dto.ScopeItem

internal class ScopeItemMapper(private val titles: Map<String, String>) : Function1<String, ScopeItem?> {
    override fun invoke(scope: String): ScopeItem? {
        return titles[scope]?.takeIf { it.isNotBlank() }?.let { title ->
            ScopeItem(scope, title)
        }
    }
}
