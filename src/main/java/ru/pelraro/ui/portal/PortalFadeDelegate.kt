/*
 * Fades the portal's content and background layouts together, out or in. Each FadableLayout is
 * looked up by id when first needed and kept in a cache.
 */
package ru.pelraro.ui.portal

import com.my.mail.R
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.view.FadableLayout

class PortalFadeDelegate(private val activity: MailPortalActivity) : FadeListener {

    private val layoutIds = listOf(R.id.portal_content_fade, R.id.portal_background_fade)

    private val layoutCache = hashMapOf<Int, FadableLayout>()

    private fun findFadableLayout(id: Int): FadableLayout? {
        // A view that is not found is not cached, so it is looked up again on the next fade. A
        // found view stays cached for the life of the delegate.
        return layoutCache[id] ?: activity.findViewById<FadableLayout>(id)?.also { layout ->
            layoutCache[id] = layout
        }
    }

    override fun onFadeOut() {
        //todo: optimize this
        layoutIds.forEach { id ->
            findFadableLayout(id)?.fadeOut()
        }
    }

    override fun onFadeIn() {
        //todo optimize
        layoutIds.forEach { id ->
            findFadableLayout(id)?.fadeIn()
        }
    }

}
