/*
 * Drives a carousel of ad cards. setCards either reports at once when an earlier preload has
 * ended, or stores the cards and listener and preloads the first images. CardsPreloadListener then
 * works through the internal fields, which both classes share. CardsMarginItemDecorator spaces the
 * cards apart.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.ad.AdsCard
import ru.pelraro.logic.content.ad.AdsCardImageSize
import ru.pelraro.ui.fragments.adapter.CardsListItemDecorator
import ru.pelraro.ui.fragments.adapter.OnItemClickListener
import ru.pelraro.ui.fragments.adapter.ad.BannerLoadProgressResolver
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader

class RbCarouselCardsViewController {
    private lateinit var preloader: GlideImagePreLoader
    internal lateinit var cards: ArrayList<AdsCard>
    internal var preloaded: Boolean = false
    private var loadCompleteListener: OnAdLoadCompleteListener? = null
    private lateinit var adapter: RbCarouselCardsBannerAdapter
    internal var clickListener: OnItemClickListener<AdsCard>? = null
    private lateinit var imageSize: AdsCardImageSize
    internal var progressResolver: BannerLoadProgressResolver? = null
    private lateinit var itemDecorator: CardsListItemDecorator
    /**
     * Calls onAdLoadFailed on the listener given to setCards, and does nothing if no listener has
     * been given yet.
     */
    internal fun notifyPreloadDone() {
        loadCompleteListener?.onAdLoadFailed()
    }

    companion object Factory

    /**
     * Keeps the cards and click listener so that CardsPreloadListener can hand both to the adapter
     * once the images are ready.
     */
    private fun preloadImages(cards: List<AdsCard>, onClickListener: OnItemClickListener<AdsCard>) {
        progressResolver?.onLoadStarted()
        this.cards.clear()
        this.cards.addAll(cards)
        clickListener = onClickListener
        // Preload the images of the first three cards
        val urlsToPreload = cards.take(3)
            .mapIndexed { _, card -> imageSize.getImageUrl(card.cardImages) }
            .toTypedArray()
        preloader.preload(*urlsToPreload)
    }

    internal fun setCardsInAdapter(cards: List<AdsCard>, onCardClickListener: OnItemClickListener<AdsCard>) {
        adapter.apply {
            setItemClickListener(onCardClickListener)
            setItems(cards)
        }
    }

    fun setCards(cards: List<AdsCard>, onClickListener: OnItemClickListener<AdsCard>, onAdLoadListener: OnAdLoadCompleteListener) {
        loadCompleteListener = onAdLoadListener
        // Once preloaded is true, new cards are neither stored nor shown; only the listener is
        // notified.
        if (preloaded) {
            notifyPreloadDone()
        } else {
            preloadImages(cards, onClickListener)
        }
    }

    fun bindHolder(holder: RbServerCarouselBannerHolder) {
        itemDecorator.checkBanners(holder.carouselCardsList)
    }

    class CardsMarginItemDecorator : RecyclerView.ItemDecoration() {
        private var margin: Int = 0
        private lateinit var adapter: RecyclerView.Adapter<*>
        private fun isFirstPosition(position: Int): Boolean =
            position == 0

        private fun isLastPosition(position: Int): Boolean =
            position == adapter.itemCount - 1

        /**
         * Every card but the first gets a left margin, and every card but the last gets a right
         * margin. With three cards, position 0 gets only right, 1 gets both and 2 gets only left;
         * a single card gets neither. With no adapter, the offsets stay as super set them.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            adapter = parent.adapter ?: return
            val adapterPosition = parent.getChildViewHolder(view).adapterPosition
            outRect.left = if (!isFirstPosition(adapterPosition)) margin else 0
            outRect.right = if (!isLastPosition(adapterPosition)) margin else 0
        }
    }
}
