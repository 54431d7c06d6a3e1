/*
 * Binds the horizontal attachment previews strip of one mail list row. isApplicable lets the plate
 * into MailItem rows the presenter says have previews. bindPlate reuses a cached RecyclerView or
 * builds one, gives it a fresh adapter and posts the fill from the presenter's view model.
 * Whenever scrolling stops, it saves the first visible position back to the presenter.
 * updateAttachesList pushes a view model into a strip: the items go to the adapter, and the saved
 * position is scrolled to the start edge.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

/**
 * The attachment previews strip under a mail list row's snippet, for letters with attachments in
 * the folders the configuration enables. Its horizontal scroll position is kept per letter.
 */
class AttachesPreviewListPlate(
    context: Context,
    private val presenter: AttachesPreviewListPlatePresenter
) : AbstractMailsListPlate(context) {

    override fun getPlateName() = "attaches_preview_plate"

    /**
     * Only MailItem rows qualify; any other thread item is rejected before the presenter is asked.
     */
    override fun <T : MailThreadItem<*>> isApplicable(message: T): Boolean =
        message is MailItem<*> && presenter.hasPreview(message)

    override fun getPlateType() = MailsListPlate.PlateType.ORDINARY

    override fun <T : MailThreadItem<*>> bindPlate(
        message: T,
        container: ViewGroup,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo? {
        // The container is emptied first, so a recycled row drops the strip of the letter it
        // showed before, even when this bind then returns null.
        container.removeAllViews()
        val item = message as? MailItem<*> ?: return null
        val tag = createViewTag(item.mailMessageId)
        // A strip cached under the tag's name is reused; a new one is built when none is found or
        // the cached view is not a RecyclerView.
        val recyclerView = getCachedView(tag.getName()) as? RecyclerView ?: createPlateView(tag)
        val adapter = AttachPreviewsAdapter(presenter, item.mailMessageId, item.folderId)
        recyclerView.adapter = adapter
        // A reused strip still carries the scroll listener of its previous letter, which would
        // save positions against that letter.
        recyclerView.clearOnScrollListeners()
        val viewModel = presenter.createViewModel(item)
        // The list is filled once the strip is laid out in the row, so the saved position applies.
        recyclerView.post(AttachesPreviewRunnable(recyclerView, viewModel))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = view.layoutManager as LinearLayoutManager
                    // The position is saved only once scrolling settles; with no visible item
                    // LinearLayoutManager returns RecyclerView.NO_POSITION (-1).
                    presenter.savePosition(item, manager.findFirstVisibleItemPosition())
                }
            }
        })
        container.addView(recyclerView)
        // The count includes the null slots of previews that are not loaded yet.
        return AttachesPreviewPlateInfo(item.mailMessageId, item.folderId, viewModel.items.size)
    }

    private fun createViewTag(messageId: String) = object : MailsListPlate.Tag {
        override fun getName(): String = "attaches_preview_plate"

        override fun getKey(): String = messageId
    }

    private fun createPlateView(tag: MailsListPlate.Tag): RecyclerView = RecyclerView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        this.tag = tag
    }

    /**
     * What a bound strip showed: the letter and how many attachments it has.
     */
    data class AttachesPreviewPlateInfo(
        override val messageId: String,
        override val folderId: Long,
        private val attachInfos: Int
    ) : MailsListPlatesDelegate.PlateInfo {
        fun getAttachInfos(): Int = attachInfos
    }

    companion object {
        /**
         * Fills the adapter, then scrolls so the saved item sits flush with the start edge;
         * position 3 puts the fourth preview first. Each step is skipped when the adapter or
         * layout manager has another type.
         */
        @JvmStatic
        fun updateAttachesList(recyclerView: RecyclerView, viewModel: AttachesPreviewViewModel) {
            (recyclerView.adapter as? AttachPreviewsAdapter)?.setItems(viewModel.items)
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(viewModel.position, 0)
        }
    }
}
