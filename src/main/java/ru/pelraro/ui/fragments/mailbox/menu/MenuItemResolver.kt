/*
 * Base for one menu item's rule: subclasses must decide visibility and may override title or
 * show-as-action, which default to null.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager

abstract class MenuItemResolver<ResolveContext>(val context: Context) {
    /**
     * Fetched on first use, then reused by every check of this resolver.
     */
    protected val dataManager: CommonDataManager by lazy { CommonDataManager.getInstance(context) }

    abstract fun isVisible(resolveContext: ResolveContext): Boolean

    open fun getShowAsAction(resolveContext: ResolveContext): Int? = null

    open fun getTitle(resolveContext: ResolveContext): CharSequence? = null
}
