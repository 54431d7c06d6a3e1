/*
 * Base for attachment gallery pages that keeps a cache of views keyed by Int and empties it once
 * the fragment's view is destroyed.
 */
package ru.pelraro.ui.attachmentsgallery

import android.view.View
import ru.pelraro.ui.OnBackPressedCallback
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore

abstract class AbstractAttachFragment : AbstractAccessFragmentCore(), ImmerseEffectProducer, OnBackPressedCallback {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    open fun clearViewCache() = viewCache.clear()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
