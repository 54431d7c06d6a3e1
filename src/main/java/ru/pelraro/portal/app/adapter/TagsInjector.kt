package ru.pelraro.portal.app.adapter

import android.view.View

/**
 * Puts tags on the portal's front layout each time the backdrop opens or closes (whether it is
 * expanded).
 */
interface TagsInjector {

    fun injectTags(view: View?, isExpanded: Boolean)
}
