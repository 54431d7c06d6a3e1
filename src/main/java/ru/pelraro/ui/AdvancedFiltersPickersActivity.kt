/*
 * Hosts one picker dialog per launch, chosen by the intent action: labels, date period, folder or
 * transaction category. The companion's create*Intent helpers build launch intents carrying
 * optional preselected values and an optional ResultReceiver. The get* helpers read the same keys
 * back from a result Intent or Bundle. Each dialog is shown in a back-stack transaction, so
 * closing it empties the back stack and the listener registered in onCreate finishes the activity.
 * A confirmed choice goes through finishWithResult, which returns it through the receiver when one
 * was passed and otherwise through setResult, then finishes.
 */
package ru.pelraro.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.ui.fragments.mailbox.TransactionCategoryDialog
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsInteractor
import ru.pelraro.uikit.dialog.DatePeriodPickerDialog

@AndroidEntryPoint
class AdvancedFiltersPickersActivity : Hilt_AdvancedFiltersPickersActivity(), DatePeriodPickerDialog.DatePickerResultHandler {

    companion object {
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"

        private const val EXTRA_END_DATE = "extra_end_date"

        private const val EXTRA_FOLDER = "extra_folder"

        private const val EXTRA_FOLDER_NAME = "extra_folder_name"

        private const val EXTRA_TRANSACTION_CATEGORY = "extra_transaction_category"

        private const val EXTRA_TRANSACTION_CATEGORY_NAME = "extra_transaction_category_name"

        private const val EXTRA_RESULT_RECEIVER = "extra_result_receiver"

        private const val ACTION_DATE_PICKER = "action_date_picker"

        private const val ACTION_FOLDER_PICKER = "action_folder_picker"

        private const val ACTION_LABEL_PICKER = "action_label_picker"

        private const val ACTION_TRANSACTION_PICKER = "action_transaction_picker"

        private const val LABEL_PICKER_DIALOG_TAG = "label_picker_dialog"

        private const val DATE_PICKER_DIALOG_TAG = "date_picker_dialog"

        private const val FOLDER_PICKER_DIALOG_TAG = "folder_picker_dialog"

        private const val TRANSACTION_PICKER_DIALOG_TAG = "transaction_picker_dialog"

        /**
         * A missing key gives null, but the `as Date?` cast throws ClassCastException if the key
         * holds some other Serializable.
         */
        private fun getDateExtra(extras: Bundle, extraName: String): Date? {
            return extras.getSerializable(extraName) as Date?
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, AdvancedFiltersPickersActivity::class.java)
        }

        /**
         * The *FromIntent readers return null when the intent carries no extras at all. The Bundle
         * overloads read the same keys from the bundle that a ResultReceiver gets, because
         * finishWithResult sends only data.extras.
         */
        fun getBeginDateFromIntent(intent: Intent): Date? {
            return intent.extras?.let { getBeginDate(it) }
        }

        fun getBeginDate(bundle: Bundle): Date? {
            return getDateExtra(bundle, EXTRA_BEGIN_DATE)
        }

        fun getEndDateFromIntent(intent: Intent): Date? {
            return intent.extras?.let { getEndDate(it) }
        }

        fun getEndDate(bundle: Bundle): Date? {
            return getDateExtra(bundle, EXTRA_END_DATE)
        }

        fun getFolderFromIntent(intent: Intent): MailBoxFolder? {
            return intent.extras?.let { getFolder(it) }
        }

        fun getFolder(bundle: Bundle): MailBoxFolder? {
            return bundle.getParcelable(EXTRA_FOLDER)
        }

        /**
         * Only a folder-picker result carries this key; any other result gives null here.
         */
        fun getFolderName(bundle: Bundle): String? {
            return bundle.getString(EXTRA_FOLDER_NAME)
        }

        fun getTransactionCategoryFromIntent(intent: Intent): MailItemTransactionCategory? {
            return intent.extras?.let { getTransactionCategory(it) }
        }

        fun getTransactionCategory(bundle: Bundle): MailItemTransactionCategory? {
            return bundle.getSerializable(EXTRA_TRANSACTION_CATEGORY) as MailItemTransactionCategory?
        }

        fun getTransactionCategoryName(bundle: Bundle): String? {
            return bundle.getString(EXTRA_TRANSACTION_CATEGORY_NAME)
        }

        /**
         * With a null receiver the result comes back only through setResult, so the caller must
         * then start this activity for a result.
         */
        fun createLabelPickerIntent(context: Context, receiver: ResultReceiver?): Intent {
            val intent = createIntent(context)
            intent.action = ACTION_LABEL_PICKER
            if (receiver != null) {
                intent.putExtra(EXTRA_RESULT_RECEIVER, receiver)
            }
            return intent
        }

        fun createDatePickerIntent(
            context: Context,
            selectedBeginDate: Date?,
            selectedEndDate: Date?,
            receiver: ResultReceiver?
        ): Intent {
            val intent = createIntent(context)
            intent.action = ACTION_DATE_PICKER
            // Both dates are stored even when null; requestDatePickerDialog reads them back to
            // preselect the period.
            intent.putExtra(EXTRA_BEGIN_DATE, selectedBeginDate)
            intent.putExtra(EXTRA_END_DATE, selectedEndDate)
            if (receiver != null) {
                intent.putExtra(EXTRA_RESULT_RECEIVER, receiver)
            }
            return intent
        }

        fun createFolderPickerIntent(context: Context, receiver: ResultReceiver?): Intent {
            val intent = createIntent(context)
            intent.action = ACTION_FOLDER_PICKER
            if (receiver != null) {
                intent.putExtra(EXTRA_RESULT_RECEIVER, receiver)
            }
            return intent
        }

        fun createTransactionPickerIntent(
            context: Context,
            selectedTransactionCategory: MailItemTransactionCategory?,
            receiver: ResultReceiver?
        ): Intent {
            val intent = createIntent(context)
            intent.action = ACTION_TRANSACTION_PICKER
            // The category stored here is read back by requestTransactionCategoryDialog and passed
            // to the dialog as its starting selection.
            intent.putExtra(EXTRA_TRANSACTION_CATEGORY, selectedTransactionCategory)
            if (receiver != null) {
                intent.putExtra(EXTRA_RESULT_RECEIVER, receiver)
            }
            return intent
        }

        /**
         * Runs from the back-stack listener set up in onCreate: when the last picker dialog is
         * dismissed and its entry popped, the count reaches 0 and the activity closes without a
         * result.
         */
        private fun finishIfBackStackEmpty(activity: AdvancedFiltersPickersActivity) {
            if (activity.supportFragmentManager.backStackEntryCount == 0) {
                activity.finish()
            }
        }
    }

    /**
     * The folder list arrives asynchronously, and the dialog is pushed only when foldersRequest
     * delivers it. Until then the back stack stays empty and unchanged, so the listener does not
     * fire and the activity stays open.
     */
    private fun requestFolderPickerDialog() {
        val accessor = interactorAccessor
        InteractorObtainers.forActivity(this)
            .obtain(SearchMailsInteractor::class.java) {
                SearchMailsInteractor(accessor, commonDataManager)
            }.apply {
                foldersRequest().observe {
                    showFoldersChooser(it)
                }
            }.start()
    }

    /**
     * Both branches finish. A ResultReceiver gets RESULT_OK with the extras bundle only, while
     * setResult returns the whole Intent.
     */
    private fun finishWithResult(data: Intent) {
        val receiver = intent.getParcelableExtra<ResultReceiver>(EXTRA_RESULT_RECEIVER)
        if (receiver != null) {
            receiver.send(RESULT_OK, data.extras)
        } else {
            setResult(RESULT_OK, data)
        }
        finish()
    }

    private fun requestLabelPickerDialog() {
        val dialog = CategoriesAndLabelsDialog.newInstance()
        // This request code shares the transaction-category branch in onDialogResult, so the label
        // dialog's answer is read from the "selected_category" extra.
        dialog.setRequestCode(RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS)

        // The dialog is added to the back stack, so dismissing it pops that entry, and the pop
        // triggers finishIfBackStackEmpty.
        val transaction = supportFragmentManager.beginTransaction()
            .addToBackStack(null)
        dialog.show(transaction, LABEL_PICKER_DIALOG_TAG)
    }

    /**
     * This dialog reports through onDatePeriodSelected, not onDialogResult. The week start comes
     * from the default locale's Calendar, for example Monday in many European locales and Sunday
     * in the US.
     */
    private fun requestDatePickerDialog() {
        val datePickerDialog = DatePeriodPickerDialog().apply {
            currentDate = Date()
            setSelectedPeriod(getBeginDateFromIntent(intent),
                getEndDateFromIntent(intent))
            arguments = Bundle().apply {
                putInt("startDayOfWeek", Calendar.getInstance().firstDayOfWeek)
                putInt("themeResource", R.style.CaldroidMailApp)
                putBoolean("squareTextViewCell", false)
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
            .addToBackStack(null)
        datePickerDialog.show(transaction, DATE_PICKER_DIALOG_TAG)
    }

    private fun showFoldersChooser(folders: List<MailBoxFolder>) {
        // Only folders with isAccessRestricted set pass the filter. For example, folders 3
        // (restricted) and 7 (not restricted) give [3], which is spread into newInstance as
        // varargs.
        val folderIds = folders.filter { it.isAccessRestricted }.map { it.id }.toLongArray()
        val login = commonDataManager.mailboxContext.profile.login
        val foldersDialog = FoldersDialog.newInstance(login, R.string.advanced_search_folder, *folderIds)
        foldersDialog.setRequestCode(RequestCode.ADVANCED_SEARCH_FOLDER)

        val transaction = supportFragmentManager.beginTransaction()
            .addToBackStack(null)
        foldersDialog.show(transaction, FOLDER_PICKER_DIALOG_TAG)
    }

    private fun requestTransactionCategoryDialog() {
        val dialog = TransactionCategoryDialog.newInstance(getTransactionCategoryFromIntent(intent))
        dialog.setRequestCode(RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY)

        val transaction = supportFragmentManager.beginTransaction()
            .addToBackStack(null)
        dialog.show(transaction, TRANSACTION_PICKER_DIALOG_TAG)
    }

    /**
     * Non-OK results, and OK results with any other request code, fall through to the superclass
     * without finishing here.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        when {
            resultCode == RESULT_OK -> {
                when (requestCode) {
                    RequestCode.ADVANCED_SEARCH_FOLDER -> {
                        // The id falls back to -1 when the dialog returned no data or no
                        // "folder_id" extra, and that value is still passed to findFolder.
                        val folderId = data?.getLongExtra("folder_id", -1) ?: -1
                        val folder = commonDataManager.findFolder(AccessCallBackHolder(accessibilityErrorDelegate, null), folderId)

                        val result = Intent().apply {
                            // The Parcelable cast picks the Parcelable overload of putExtra, which
                            // matches getFolder's getParcelable read.
                            putExtra(EXTRA_FOLDER, folder as Parcelable)
                            putExtra(EXTRA_FOLDER_NAME, folder.getName(this@AdvancedFiltersPickersActivity))
                        }
                        finishWithResult(result)
                    }

                    RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY,
                    RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS -> {
                        // This local shadows the data parameter and may be null. In that case both
                        // the category and its name extra are stored as null. Otherwise the name
                        // is titleRes resolved to a string through getString.
                        val data = data?.getSerializableExtra("selected_category") as MailItemTransactionCategory?
                        finishWithResult(Intent().also {
                            it.putExtra(EXTRA_TRANSACTION_CATEGORY, data)
                            it.putExtra(EXTRA_TRANSACTION_CATEGORY_NAME, data?.transactionInfo?.titleRes?.let { tr -> getString(tr) })
                        })
                    }

                    else -> super.onDialogResult(requestCode, resultCode, data)
                }
            }

            else -> super.onDialogResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager may restore earlier dialog entries, and they are
        // popped so that only the dialog for the current action is shown. The listener is
        // registered only afterwards, so these pops cannot trigger finishIfBackStackEmpty.
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                finishIfBackStackEmpty(this@AdvancedFiltersPickersActivity)
            }
        })

        // A null or unrecognised action shows no dialog. Since the back stack never changes in
        // that case, the activity stays open.
        when (intent.action) {
            ACTION_LABEL_PICKER -> requestLabelPickerDialog()
            ACTION_DATE_PICKER -> requestDatePickerDialog()
            ACTION_FOLDER_PICKER -> requestFolderPickerDialog()
            ACTION_TRANSACTION_PICKER -> requestTransactionCategoryDialog()
        }
    }

    /**
     * Either bound may be null and is passed through unchanged, so getBeginDate and getEndDate
     * then return null.
     */
    override fun onDatePeriodSelected(begin: Date?, end: Date?) {
        finishWithResult(Intent().apply {
            putExtra(EXTRA_BEGIN_DATE, begin)
            putExtra(EXTRA_END_DATE, end)
        })
    }
}
