/*
 * Takes preload results for an RbCarouselCardsViewController and writes them into it. controller
 * must be assigned before any callback arrives.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader

class CardsPreloadListener : GlideImagePreLoader.GlidePreloadListener {
    lateinit var controller: RbCarouselCardsViewController
    override fun onPreloadFinished() {
        // A copy goes to the adapter because controller.cards is cleared right after.
        val cards = ArrayList(controller.cards)
        val clickListener = controller.clickListener!!
        controller.setCardsInAdapter(cards, clickListener)
        controller.cards.clear()
        controller.progressResolver?.onLoadFinished()
    }

    override fun onPreloadFailed() {
        // Setting preloaded makes a later setCards skip preloading and report failure at once.
        controller.preloaded = true
        controller.progressResolver!!.onLoadFinished()
        controller.notifyPreloadDone()
    }
}
