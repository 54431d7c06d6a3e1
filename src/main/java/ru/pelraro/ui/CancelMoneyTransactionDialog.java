/*
 * Confirmation dialog for deleting a money transfer. The factory stores the transaction id and the
 * message type in the arguments, and the base dialog shows the title, the text and two buttons.
 * Each stage sends an analytics event tagged with the message type: opening sends DeletionAttempt
 * and cancelling sends DeletionCanceled. Confirming asks CommonDataManager to cancel the
 * transaction, returns RESULT_OK with the id to the receiver, and then sends DeletionConfirmed.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;

public class CancelMoneyTransactionDialog extends AlertResultReceiverDialog {

    /**
     * Both extras are read back later by key, so these keys must match the ones used in
     * getMessageType and sendOkResult.
     */
    public static AlertResultReceiverDialog createInstance(String trId, String messageType) {
        final CancelMoneyTransactionDialog dialog = new CancelMoneyTransactionDialog();
        Bundle args = createArgsWithButtons(com.my.mail.R.string.cancel_transaction_title
                , com.my.mail.R.string.cancel_transaction_text
                , com.my.mail.R.string.delete
                , com.vk.qr.R.string.cancel);
        args.putString("extra_tr_id", trId);
        args.putString("extra_message_type", messageType);
        dialog.setArguments(args);
        return dialog;
    }

    @Keep
    private String getMessageType() {
        return getArguments().getString("extra_message_type");
    }

    /**
     * Overrides the base class hook with false for this dialog. What the flag controls is decided
     * in AlertResultReceiverDialog.
     */
    protected boolean isCancelButtonEnabled() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The attempt event is sent each time the dialog is built, and that includes re-creation
        // after a configuration change.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionAttempt", getMessageType());
        return dialog;
    }

    @Override
    protected void cancelResult() {
        super.cancelResult();
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionCanceled", getMessageType());
    }

    @Override
    protected void sendOkResult() {
        final String trID = getArguments().getString("extra_tr_id");
        // The cancel request starts before the result is sent, with null as its second argument.
        // The same id goes into the result intent so the receiver knows which transfer was
        // removed.
        CommonDataManager.getInstance(getContext()).cancelMoneyTransaction(trID, null);
        sendResult(Activity.RESULT_OK, new Intent().putExtra("extra_tr_id", trID));
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionConfirmed", getMessageType());
    }
}
