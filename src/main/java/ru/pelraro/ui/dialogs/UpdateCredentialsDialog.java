/*
 * Choice dialog built on ArraySelectionDialog. Its entries are the UpdateCredentialsActions
 * values, and its title is formatted with the profile's login. The login also travels in the
 * arguments and is copied into the result intent built for the chosen entry. Back press and
 * outside taps are turned off, so the dialog closes only through one of its entries.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateCredentialsDialog extends ArraySelectionDialog {

    protected static Bundle createArguments(Context context, MailboxProfile profile) {
        Bundle args = new Bundle();
        args.putSerializable("actions", UpdateCredentialsActions.values());
        args.putString("title_string", context.getString(R.string.update_credentials_dialog_title, profile.getLogin()));
        // Stored with putSerializable but read with getString in configureResultIntent; this works
        // because the value is a String kept under the same key.
        args.putSerializable("login", profile.getLogin());
        return args;
    }

    public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
        UpdateCredentialsDialog dialog = new UpdateCredentialsDialog();
        dialog.setArguments(createArguments(context, profile));
        return dialog;
    }

    @Override
    protected void configureResultIntent(Intent result, int value) {
        // The base fills in the result for the chosen value first; the login is added after it so
        // the receiver knows which account the choice applies to.
        super.configureResultIntent(result, value);
        result.putExtra("login", getArguments().getString("login"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Disallow cancelling via back or a touch outside
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public enum UpdateCredentialsActions implements ArraySelectionDialog.ActionEnum {

        SIGN_IN(R.string.sign_in, R.string.tag_sign_in),
        DISCONNECT(R.string.update_credentials_dialog_disconnect, R.string.tag_disconnect),
        CANCEL(com.vk.qr.R.string.cancel, R.string.tag_cancel);

        /**
         * resId is the entry's label and tagResId its tag string; both are resolved against the
         * caller's context on every call.
         */
        int resId;
        int tagResId;

        UpdateCredentialsActions(int resId, int tagResId) {
            this.resId = resId;
            this.tagResId = tagResId;
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(resId);
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(tagResId);
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public int getId() {
            // The id is the ordinal: SIGN_IN 0, DISCONNECT 1, CANCEL 2. Reordering the constants
            // therefore changes the ids a receiver sees.
            return ordinal();
        }
    }
}
