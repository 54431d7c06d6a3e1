/*
 * Warns that some queued sendings are outdated and asks whether to send or delete them. The
 * message combines the count passed to newInstance with the configured threshold converted to
 * days. Each button starts the matching SendMailService action, dismisses the dialog and records
 * "send" or "discard" to analytics. The dialog cannot be cancelled, so the only ways to close it
 * are the two buttons.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.uikit.dialog.AlertDialog;

public class OperationOnOutdatedSendingMailsDialog extends AbstractAccessDialogFragment {

    /**
     * toDays truncates, so a threshold of 200000 seconds (about 2.3 days) is shown as 2 days.
     */
    private int getOutdatedDays() {
        ConfigurationRepository repository = ConfigurationRepository.from(getContext());
        // configured period is stored in seconds
        return (int) TimeUnit.SECONDS.toDays(repository.getConfiguration().getSendingOutdateThreshold());
    }

    private int getOutdatedMailsCount() {
        return getArguments().getInt("extra_outdated_mails_count");
    }

    /**
     * Each quantity both chooses the plural form and fills its placeholder. The two phrases are
     * joined by a space and end with a period, for example count 3 and days 2.
     */
    private String getOutdatedMessage() {
        int outdatedMailsCount = getOutdatedMailsCount();
        int outdatedDays = getOutdatedDays();
        return
                getResources().getQuantityString(R.plurals.outdated_mail_sendings, outdatedMailsCount, outdatedMailsCount)
                        + " "
                        + getResources().getQuantityString(R.plurals.outdated_days, outdatedDays, outdatedDays)
                        + ".";
    }

    public static OperationOnOutdatedSendingMailsDialog newInstance(int count){
        OperationOnOutdatedSendingMailsDialog dialog = new OperationOnOutdatedSendingMailsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("extra_outdated_mails_count", count);
        dialog.setArguments(arguments);
        return dialog;
    }

    private void discardOutdatedMails() {
        SendMailService.startDeleteOutdatedMails(getContext());
        dismiss();
        MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("discard");
    }

    private void sendOutdatedMails() {
        SendMailService.startSendOutdatedMails(getContext());
        dismiss();
        MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("send");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off cancellation stops back presses and outside touches from closing the dialog,
        // so the user must choose send or delete.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The uikit AlertDialog builder is used, and getDialog on the built object supplies the
        // platform Dialog the fragment must return.
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.outdated_mail_sending)
                .setMessage(getOutdatedMessage())
                .setPositiveButton(R.string.send_outdated, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOutdatedMails();
                    }
                })
                .setNegativeButton(R.string.delete_outdated, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardOutdatedMails();
                    }
                }).create().getDialog();
    }

}
