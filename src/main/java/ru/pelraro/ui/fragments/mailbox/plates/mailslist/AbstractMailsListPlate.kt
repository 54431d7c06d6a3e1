package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View

/**
 * Base of the mail list plates: each plate inflates and binds its views with the list's context.
 * Plate views given back when their row is recycled are kept by their tag's name and bound again
 * for the next row that shows the same plate.
 */
abstract class AbstractMailsListPlate(val context: Context) : MailsListPlate {

    private val viewCache: MutableMap<String, MutableList<View>> = HashMap()

    /**
     * A kept view of the plate named so, taken out of the cache; null when none is kept.
     */
    protected fun getCachedView(name: String): View? = viewCache[name]?.removeLastOrNull()

    /**
     * Keeps a plate view that a recycled row gave back, under its tag's name; a view without a
     * plate tag is not kept.
     */
    fun recycleView(view: View) {
        val name = (view.tag as? MailsListPlate.Tag)?.getName() ?: return
        viewCache.getOrPut(name) { mutableListOf() }.add(view)
    }
}
