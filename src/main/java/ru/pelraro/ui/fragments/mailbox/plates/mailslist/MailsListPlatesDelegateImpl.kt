/*
 * getPlateInfo first empties the row's container, then binds the chosen plate and records which
 * plate owns each view the binding added. recyclePlate uses that record to hand each removed view
 * back to its owner's cache. For this to work, every change to the container must go through these
 * two methods. The record has weak keys, so views dropped elsewhere can still be collected. The
 * companion builds the plate list once per delegate, from whichever factories and handlers are
 * present. The list's order is the plates' priority.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.gotoaction.GoToActionMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesWithMapMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsMailsListPlate
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

/**
 * The plates of one mail list, in the order they are tried: a row shows the first plate that
 * applies to its item (fines before other payments, then go-to-action, then the attachment
 * previews). The plate views a recycled row gives back go to the plate that bound them, which binds
 * them again for a later row.
 */
class MailsListPlatesDelegateImpl private constructor(
    private val plates: List<MailsListPlate>
) : MailsListPlatesDelegate {

    /** Which plate bound each view now in a row's container. */
    private val boundViews = WeakHashMap<View, MailsListPlate>()

    /**
     * The first plate that accepts the item wins, so the list order decides between plates that
     * both apply.
     */
    private fun findPlate(item: MailThreadItem<*>): MailsListPlate? = plates.firstOrNull { it.isApplicable(item) }

    override fun getPlateInfo(
        container: ViewGroup,
        item: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo? {
        // Clearing first returns the previous row's plate views to their caches, so the plate
        // bound next can take them back out with getCachedView.
        recyclePlate(container)
        // When no plate applies, the container stays empty and null is returned.
        val plate = findPlate(item) ?: return null
        val info = plate.bindPlate(item, container, delegate)
        // Every child present now was added by bindPlate, since the container was emptied just
        // before. All of them are recorded as this plate's.
        for (i in 0 until container.childCount) {
            boundViews[container.getChildAt(i)] = plate
        }
        return info
    }

    /**
     * Uses the same first-match search as getPlateInfo, so the row layout and the bound plate
     * agree. An item no plate accepts lays out as NO_PLATE.
     */
    override fun getPlateType(item: MailThreadItem<*>): MailsListPlate.PlateType =
        findPlate(item)?.getPlateType() ?: MailsListPlate.PlateType.NO_PLATE

    override fun recyclePlate(container: ViewGroup) {
        // The children are copied out before removeAllViews, which would otherwise leave nothing
        // to hand back.
        val views = (0 until container.childCount).map { container.getChildAt(it) }
        container.removeAllViews()
        // A view no plate recorded, or one whose plate is not an AbstractMailsListPlate, is
        // dropped from the record without being cached.
        for (view in views) {
            (boundViews.remove(view) as? AbstractMailsListPlate)?.recycleView(view)
        }
    }

    companion object {

        /** The plates of the letters list. */
        @JvmStatic
        fun create(
            context: Context,
            presenterFactory: PresenterFactory,
            paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
            goToActionHandler: GoToActionInMailsListHandler?,
            goToActionAnalyticTracker: GoToActionAnalyticTracker?
        ): MailsListPlatesDelegate = MailsListPlatesDelegateImpl(
            listPlates(context, presenterFactory, paymentPlatesPresenterFactory, goToActionHandler, goToActionAnalyticTracker)
        )

        /** The plates of the threads list: the same plates as the letters list. */
        @JvmStatic
        fun createForThreads(
            context: Context,
            presenterFactory: PresenterFactory,
            paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
            goToActionHandler: GoToActionInMailsListHandler?,
            goToActionAnalyticTracker: GoToActionAnalyticTracker?
        ): MailsListPlatesDelegate = MailsListPlatesDelegateImpl(
            listPlates(context, presenterFactory, paymentPlatesPresenterFactory, goToActionHandler, goToActionAnalyticTracker)
        )

        /**
         * The plates of a thread's letters: the attachment previews (no payment or go-to-action
         * factory is handed to a thread's list).
         */
        @JvmStatic
        fun createForThreadMessages(
            context: Context,
            threadModel: ThreadModel,
            smartReplyActionDelegate: SmartReplyActionDelegate<*>?,
            fastReplyResolver: FastReplyResolver,
            presenterFactory: PresenterFactory
        ): MailsListPlatesDelegate = MailsListPlatesDelegateImpl(
            listOf(AttachesPreviewListPlate(context, presenterFactory.createAttachesPreviewListPlatePresenter()))
        )

        /**
         * Example: with a payment factory, a go-to-action handler and the map enabled, the list is
         * fines with map, payments, go-to-action, attachment previews. With neither a factory nor
         * a handler, it is the previews alone.
         */
        private fun listPlates(
            context: Context,
            presenterFactory: PresenterFactory,
            paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
            goToActionHandler: GoToActionInMailsListHandler?,
            goToActionAnalyticTracker: GoToActionAnalyticTracker?
        ): List<MailsListPlate> {
            val plates = mutableListOf<MailsListPlate>()
            if (paymentPlatesPresenterFactory != null) {
                // The map flag is read once, when the delegate is built. A later change only takes
                // effect in a delegate built afterwards.
                val isMapEnabled = ConfigurationRepository.from(context).configuration
                    .mailsListPaymentPlatesConfig.isMapEnabled
                plates.add(
                    if (isMapEnabled) FinesWithMapMailsListPlate(context, paymentPlatesPresenterFactory)
                    else FinesMailsListPlate(context, paymentPlatesPresenterFactory)
                )
                // Payments come after fines, so a message that both accept shows the fines plate.
                plates.add(PaymentsMailsListPlate(context, paymentPlatesPresenterFactory))
            }
            // Without a handler the go-to-action plate is left out entirely; the tracker alone may
            // still be null when the plate is added.
            if (goToActionHandler != null) {
                plates.add(GoToActionMailsListPlate(context, goToActionHandler, goToActionAnalyticTracker))
            }
            // The previews are always last, so they show only when no earlier plate accepts the
            // item.
            plates.add(AttachesPreviewListPlate(context, presenterFactory.createAttachesPreviewListPlatePresenter()))
            return plates
        }
    }
}
