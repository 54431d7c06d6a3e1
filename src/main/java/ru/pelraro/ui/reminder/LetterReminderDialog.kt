/*
 * Shows the list of reminder periods and returns the chosen one to the target fragment. onCreate
 * builds the presenter from the reminder configuration. onCreateDialog creates the adapter before
 * calling presenter.onShow, which fills the list through showRemindPeriods; if the adapter were
 * not yet set, that section would be dropped. Tapping an item goes through the presenter to
 * showSelectedPeriod, which dismisses the dialog and sends a result intent. The cancel button and
 * back/outside cancel reach presenter.onCancelled, while the two dismiss callbacks reach
 * presenter.onDismissed.
 */
package ru.pelraro.ui.reminder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.vk.qr.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenterImpl
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.TimeUtils

class LetterReminderDialog : ResultReceiverDialog(), LetterReminderDialogPresenter.View {

    companion object {

        /**
         * The arguments bundle is passed to markCancelAfterConfigChange before it is attached.
         */
        fun create() = LetterReminderDialog().apply {
            val bundle = Bundle()
            markCancelAfterConfigChange(bundle)
            arguments = bundle
        }

        /**
         * Static entry point for the negative-button listener class. Clicks are ignored if
         * onCreate has not yet built a presenter.
         */
        @JvmStatic
        fun onCancelButton(dialog: LetterReminderDialog, dialogInterface: DialogInterface, which: Int) {
            dialog.presenter?.onCancelled()
        }

        /**
         * Assumes each clicked position yields a RemindPeriod; any other item type throws
         * ClassCastException at the cast.
         */
        @JvmStatic
        fun onItemClick(dialog: LetterReminderDialog, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            dialog.adapter?.let {
                val period = it.getItem(position) as RemindPeriod
                dialog.presenter?.onRemindPeriodSelected(period)
            }
        }
    }

    private var adapter: SectionedListAdapter? = null
    private var presenter: LetterReminderDialogPresenter? = null

    /**
     * These keys and types must match what LetterReminderDelegate.onResultIntent reads. For
     * example, a period of type ANOTHER sends extra_custom true.
     */
    private fun buildResultIntent(period: RemindPeriod) = Intent().apply {
        putExtra("extra_remind_time", period.time)
        putExtra("extra_custom", period.type == RemindPeriod.Type.ANOTHER)
    }

    override fun showRemindPeriods(periods: List<RemindPeriod>) {
        // When the dialog is detached, the periods are silently dropped.
        val c = context ?: return
        adapter?.addSection(SectionedListAdapter.Section(RemindPeriodSection(c, periods)))
    }

    override fun showSelectedPeriod(period: RemindPeriod) {
        // The dialog is dismissed before the result is sent, so the target receives the period
        // after the dialog has closed.
        dismissAllowingStateLoss()
        sendResult(Activity.RESULT_OK, buildResultIntent(period))
    }

    override fun onDialogDismissed() {
        presenter?.onDismissed()
    }

    /**
     * The superclass is notified first; then the presenter hears of the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter?.onCancelled()
    }

    /**
     * Handled the same way as onDialogDismissed, not as onCancelled.
     */
    override fun onCancelRequested() {
        presenter?.onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configuration = ConfigurationRepository.from(context).configuration
        val periodProvider = configuration.reminderConfiguration.run {
            ReminderPeriodsProvider(
                morningStartHour,
                afternoonStartHour,
                eveningStartHour,
                diffInMinutes,
                defaultCustomOffset
            )
        }

        // The analytics here get a null provider, unlike the delegate's, which passes the
        // fragment's provider.
        presenter = LetterReminderDialogPresenterImpl(
            this,
            TimeUtils.Time(), periodProvider,
            ReminderAnalyticsImpl(context, null)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.adapter = RemindPeriodAdapter(context)

        val builder = AlertDialog.Builder(
            activity,
            com.my.mail.R.style.SelectCategoryDialog
        )
            .setCustomTitle(
                LayoutInflater.from(context)
                    .inflate(com.my.mail.R.layout.select_remind_period_title, null)
            )
            .setAdapter(adapter, null)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, LetterReminderDialogClickListener(this))

        presenter?.onShow()
        return builder.create().apply {
            // Removes the dividers and uses a transparent selector. The item listener is set here
            // because setAdapter above was given none.
            this.listView.apply {
                setDivider(null)
                setSelector(ColorDrawable(0))
                onItemClickListener = LetterReminderItemClickListener(this@LetterReminderDialog)
            }
        }.dialog
    }


}
