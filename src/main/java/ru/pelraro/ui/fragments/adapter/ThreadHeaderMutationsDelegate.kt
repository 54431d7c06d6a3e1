/*
 * Creates five payment plate delegates and an attachment opener for a thread header, then acts as
 * the one owner and host they all call back into. Plate views go into the adapter's plates
 * container, and the divider is toggled so it is hidden while a plate is shown. Thread data is
 * read from adapter.threadModel on every call, while sender and date come from the fragment's
 * first mail item. applyMutations builds the candidate mutations and passes them to
 * applyHighestPriorityMutation, and the save, restore and release methods reach all five plates in
 * one fixed order.
 */
package ru.pelraro.ui.fragments.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.ui.fragments.mailbox.mutations.OrderMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ThreadMessagesHost
import ru.pelraro.ui.fragments.mailbox.mutations.applyHighestPriorityMutation
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.ThreadPlateDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.webview.BaseOpenAttachDelegate
import ru.pelraro.ui.webview.FragmentOpenAttachDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Hosts the payment plates and mutations shown in a thread header.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadHeaderMutationsDelegate")
class ThreadHeaderMutationsDelegate(private val adapter: ThreadMessagesHeaderAdapter) :
    ThreadMessagesHost,
    AbstractPlateDelegate.PlateOwner,
    AbstractPlateDelegate.PlateViewOwner,
    ReceiptViewDelegate.AttachOwner,
    MonetaViewDelegate.MessageCategoryProvider {

    /**
     * The five plates are returned by the getters in this order: receipt, cart, fines, mobiles
     * payment and moneta.
     */
    private val primaryPlateDelegate: AbstractPlateDelegate
    private val secondaryPlateDelegate: AbstractPlateDelegate
    private val tertiaryPlateDelegate: AbstractPlateDelegate
    private val quaternaryPlateDelegate: AbstractPlateDelegate
    private val quinaryPlateDelegate: AbstractPlateDelegate
    private val openAttachDelegate: BaseOpenAttachDelegate

    init {
        val plateDelegatesFactory = ThreadPlateDelegatesFactory()
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // delegate can only be built while the fragment has an activity.
        val activity: FragmentActivity = adapter.fragment.requireActivity()
        val paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory = adapter.fragment.paymentPlatesFactory

        // The receipt and moneta delegates take this object one extra time, filling its
        // AttachOwner and MessageCategoryProvider roles respectively.
        primaryPlateDelegate = plateDelegatesFactory.createReceiptDelegate(this, this, activity, this, paymentPlatesPresenterFactory)
        secondaryPlateDelegate = plateDelegatesFactory.createAbandonedCartDelegate(this, this, activity, paymentPlatesPresenterFactory)
        tertiaryPlateDelegate = plateDelegatesFactory.createFinesDelegate(this, this, activity, paymentPlatesPresenterFactory)
        quaternaryPlateDelegate = plateDelegatesFactory.createMobilesPaymentDelegate(this, this, activity, paymentPlatesPresenterFactory)
        quinaryPlateDelegate = plateDelegatesFactory.createMonetaDelegate(this, this, activity, this, paymentPlatesPresenterFactory)
        openAttachDelegate = FragmentOpenAttachDelegate(adapter.fragment, activity)
    }

    fun applyMutations() {
        // Every mutation gets the same weight of 100 in createMutations, so weight alone does not
        // separate them.
        createMutations().applyHighestPriorityMutation()
    }

    override fun getReceiptPlate(): AbstractPlateDelegate = primaryPlateDelegate
    override fun getCartPlate(): AbstractPlateDelegate = secondaryPlateDelegate
    override fun getFinesPlate(): AbstractPlateDelegate = tertiaryPlateDelegate
    override fun getMobilesPaymentPlate(): AbstractPlateDelegate = quaternaryPlateDelegate
    override fun getMonetaPlate(): AbstractPlateDelegate = quinaryPlateDelegate

    override fun getThreadId(): String = adapter.threadModel.mailThreadId
    /**
     * Yields an empty string when the thread has no last message id, so callers always get a
     * non-null value.
     */
    override fun getMessageId(): String = adapter.threadModel.lastMessageId.orEmpty()
    override fun getEventIcsMeta(): String? = adapter.threadModel.eventICSMeta

    /**
     * The divider is updated even when platesContainer is null, which leaves it visible with no
     * plate removed.
     */
    override fun hidePlate(plate: View) {
        adapter.platesContainer?.removeView(plate)
        adapter.divider?.visibility = View.VISIBLE
    }

    /**
     * The divider is hidden first, then the container gets padding on its left, right and bottom
     * from one dimension, with no top padding, before the plate is added.
     */
    override fun showPlate(plate: View) {
        adapter.divider?.visibility = View.GONE
        val resources = plate.resources
        val side = resources.getDimensionPixelSize(R.dimen.payment_plate_thread_header_padding)
        adapter.platesContainer?.let { platesContainer: ViewGroup ->
            platesContainer.setPadding(side, 0, side, side)
            platesContainer.addView(plate)
        }
    }

    fun getMessageDateSeconds(): String? {
        // Date.time is in milliseconds, so dividing by 1000 gives whole seconds; for example,
        // 1699999999999 ms becomes "1699999999". The result is null when there are no items or the
        // first item is not a MailMessage.
        return (adapter.fragment.getMailItems().firstOrNull() as? MailMessage)?.let { (it.date.time / 1000L).toString() }
    }

    override fun addPlateView(view: View) {
        adapter.platesContainer?.addView(view)
    }

    override fun removePlateView(view: View) {
        adapter.platesContainer?.removeView(view)
    }

    /**
     * Fixed at true when the object is constructed, so the header always reports itself as
     * visible.
     */
    override val isCurrentlyVisible: Boolean = true

    override fun getMailCategory(): MailItemTransactionCategory? = adapter.threadModel.category

    /**
     * Uses fragment.activity, which may be null, unlike requireActivity in init. A null current
     * token becomes an empty string.
     */
    override fun getOwnerName(): String = CommonDataManager.getInstance(adapter.fragment.activity).currentToken.orEmpty()

    override fun getOwnerId(): String = adapter.threadModel.accountName

    /** The sender of the thread's first message, as [getMessageDateSeconds] takes its date. */
    override fun getSender(): String? = (adapter.fragment.getMailItems().firstOrNull() as? MailMessage)?.from

    override fun getSubject(): String = adapter.threadModel.subject

    override fun getFolderId(): Long = adapter.threadModel.folderId

    /**
     * Only a JSONException is caught. It is logged as a warning and yields null, so plates treat
     * bad JSON the same as missing meta, while other exceptions propagate.
     */
    override fun getMailPaymentsMeta(): MailPaymentsMeta? = try {
        MailPaymentsMetaUtils.fromJson(adapter.threadModel.mailPaymentsMeta)
    } catch (e: JSONException) {
        log.w("Getting MailPaymentsMeta failed!", e)
        null
    }

    /**
     * Opens the loaded part of the thread's last message at position 0, and does nothing when that
     * id is null or blank.
     */
    override fun onAttachPartLoaded(partId: String) {
        val lastMessageId = adapter.threadModel.lastMessageId
        if (!lastMessageId.isNullOrBlank()) {
            openAttachDelegate.openPart(lastMessageId, partId, 0)
        }
    }

    fun downloadAttach(content: MailMessageContent, targetAttachId: String, pos: Int) {
        openAttachDelegate.openAttachById(content, targetAttachId, pos)
    }

    fun openAttachInfo(content: MailMessageContent, targetAttachInfo: AttachInformation, pos: Int) {
        openAttachDelegate.openAttachByInfo(content, targetAttachInfo, pos)
    }

    /**
     * Releases only the attachment opener; plate views are torn down separately by releasePlates.
     */
    fun clearAttachDelegate() {
        openAttachDelegate.release()
    }

    /**
     * Every plate reads from the same bundle, in the same order that saveState writes to it.
     */
    fun restoreState(savedState: Bundle) {
        with(savedState) {
            getReceiptPlate().restoreDelegateState(this)
            getCartPlate().restoreDelegateState(this)
            getFinesPlate().restoreDelegateState(this)
            getMobilesPaymentPlate().restoreDelegateState(this)
            getMonetaPlate().restoreDelegateState(this)
        }
    }

    /**
     * Every plate writes its own state into the shared bundle, which restoreState later reads
     * back.
     */
    fun saveState(outState: Bundle) {
        with(outState) {
            getReceiptPlate().saveDelegateState(this)
            getCartPlate().saveDelegateState(this)
            getFinesPlate().saveDelegateState(this)
            getMobilesPaymentPlate().saveDelegateState(this)
            getMonetaPlate().saveDelegateState(this)
        }
    }

    /**
     * Destroys the views of all five plates, leaving the attachment opener untouched.
     */
    fun releasePlates() {
        getReceiptPlate().destroyView()
        getCartPlate().destroyView()
        getFinesPlate().destroyView()
        getMobilesPaymentPlate().destroyView()
        getMonetaPlate().destroyView()
    }

    /**
     * Builds a new list on each call. OrderMutation works from the adapter's orderBinder and
     * context, while the others reach plates and thread data through this object as owner.
     */
    private fun createMutations(): List<Mutation> {
        val weight = 100
        val owner = this
        return listOf(
            OrderMutation(weight, adapter.orderBinder, adapter.fragment.context),
            ReceiptViewMutation(weight, owner),
            AbandonedCartViewMutation(weight, owner),
            FinesViewMutation(weight, owner),
            MobilesPaymentViewMutation(weight, owner),
            MonetaMutation(weight, owner)
        )
    }

    companion object {
        /**
         * Used by getMailPaymentsMeta to log JSON parse failures.
         */
        private val log = Log.getLog(ThreadHeaderMutationsDelegate::class.java)
    }
}
