package ru.pelraro.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks before an edit operation (marking as spam, unsubscribing) runs on the selected letters: it
 * shows their senders and how many letters they hold, and lets the user also delete those
 * letters. The operation runs when the user confirms; the dialog stays until it has completed,
 * then hands RESULT_OK to its target.
 */
@LogConfig(logLevel = Level.D, logTag = "OperationConfirmDialog")
class OperationConfirmDialog : AbstractAccessDialogFragment(), OperationConfirmPresenter.View {

    private lateinit var presenter: OperationConfirmPresenter

    private var sendersText: TextView? = null
    private var countsText: TextView? = null
    private var removeCheckBox: CheckBox? = null

    private val operation: EditOperation
        get() = requireArguments().getSerializable(EXTRA_OPERATION) as EditOperation

    private val analytics: MailAppAnalytics
        get() = MailAppDependencies.analytics(requireContext())

    private val eventName: String
        get() = operation.toString()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        presenter = presenterFactory.createOperationConfirmPresenter(
            this,
            operation,
            requireArguments().getBoolean(EXTRA_NEWSLETTERS_ONLY)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            analytics.operationConfirmDialogShow(eventName)
        }
        presenter.confirm()
    }

    /**
     * The positive button is rebound once the dialog shows, so a tap starts the operation without
     * closing the dialog; it closes on success.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireActivity())
        val layout = LayoutInflater.from(builder.context).inflate(R.layout.operation_confirm_dialog, null)
        sendersText = layout.findViewById(R.id.operation_confirm_senders)
        countsText = layout.findViewById(R.id.operation_confirm_counts)
        removeCheckBox = layout.findViewById<CheckBox>(R.id.operation_confirm_remove).apply {
            isChecked = args.getBoolean(EXTRA_REMOVE_BY_DEFAULT)
            setOnCheckedChangeListener { _, _ -> analytics.operationConfirmDialogToggleCheckBox(eventName) }
        }
        val dialog = builder
            .setTitle(title(args))
            .setMessage(message(args))
            .setView(layout)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { _, _ ->
                analytics.operationConfirmDialogCancel(eventName)
                presenter.onCancel()
            }
            .showButtons()
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                analytics.operationConfirmDialogConfirm(eventName)
                it.isEnabled = false
                presenter.setConfirmed(removeCheckBox?.isChecked == true)
            }
        }
        return dialog.asDialog()
    }

    /**
     * The spam form has no texts of its own; its title and message are the spam confirmation's,
     * worded for newsletters only when the arguments say so.
     */
    private fun title(args: Bundle): String? =
        if (args.getBoolean(EXTRA_SPAM_TEXTS)) getString(R.string.operation_confirm_spam_title) else args.getString(EXTRA_TITLE)

    private fun message(args: Bundle): String? = when {
        !args.getBoolean(EXTRA_SPAM_TEXTS) -> args.getString(EXTRA_MESSAGE)
        args.getBoolean(EXTRA_NEWSLETTERS_ONLY) -> getString(R.string.operation_confirm_spam_newsletters_message)
        else -> getString(R.string.operation_confirm_spam_message)
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun showCountError() {
        countsText?.setText(R.string.operation_confirm_counts_error)
    }

    override fun showError() {
        sendersText?.setText(R.string.operation_confirm_senders_error)
    }

    override fun showMessageCounts(messageNumber: Int, dialogNumber: Int) {
        countsText?.text = getString(R.string.operation_confirm_counts, messageNumber, dialogNumber)
    }

    override fun showNames(senders: Array<String>) {
        sendersText?.text = getString(R.string.operation_confirm_senders, senders.joinToString(", "))
    }

    override fun success() {
        sendOkResult()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_OPERATION = "extra_operation"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_MESSAGE = "extra_message"
        private const val EXTRA_NEWSLETTERS_ONLY = "extra_newsletters_only"
        private const val EXTRA_REMOVE_BY_DEFAULT = "extra_remove_by_default"
        private const val EXTRA_SPAM_TEXTS = "extra_spam_texts"

        private fun create(
            operation: EditOperation,
            title: String?,
            message: String?,
            isSpamTexts: Boolean,
            isNewslettersOnly: Boolean,
            isRemoveByDefault: Boolean
        ) =
            OperationConfirmDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_OPERATION, operation)
                    putString(EXTRA_TITLE, title)
                    putString(EXTRA_MESSAGE, message)
                    putBoolean(EXTRA_SPAM_TEXTS, isSpamTexts)
                    putBoolean(EXTRA_NEWSLETTERS_ONLY, isNewslettersOnly)
                    putBoolean(EXTRA_REMOVE_BY_DEFAULT, isRemoveByDefault)
                }
            }

        /**
         * The confirmation with the configured title and message; deleting the letters is offered
         * unchecked.
         */
        @JvmStatic
        fun newInstance(operation: EditOperation, title: String?, message: String?): OperationConfirmDialog =
            create(operation, title, message, false, false, false)

        /**
         * The spam confirmation: the senders' newsletters only, or all their letters, with
         * deleting them checked when the configuration grants it by default.
         */
        @JvmStatic
        fun newInstance(
            operation: EditOperation,
            isRemoveAfterSpamNewslettersOnly: Boolean,
            isRemoveAfterSpamGrantedByDefault: Boolean
        ): OperationConfirmDialog =
            create(operation, null, null, true, isRemoveAfterSpamNewslettersOnly, isRemoveAfterSpamGrantedByDefault)
    }
}
