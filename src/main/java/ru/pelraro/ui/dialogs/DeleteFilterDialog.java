/*
 * Deleting the filter runs through an access event. newInstance stores the account and filter id
 * in the arguments, and startCommand dispatches a DeleteFilterEvent whose access reads them back
 * from the owner dialog and asks the data manager to delete. The listener from getCallHandler
 * closes the dialog on either outcome.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;

/**
 * Progress dialog that deletes one filter of an account. A deleted filter sends RESULT_OK to the
 * target, which then reloads its filters; a failure shows a toast and sends nothing.
 */
public class DeleteFilterDialog extends BaseCommandCompleteDialog {

    public static DeleteFilterDialog newInstance(String accountName, String filterId) {
        DeleteFilterDialog dialog = new DeleteFilterDialog();
        // The base arguments take 0 and the progress message. The account name and filter id are
        // added under keys that access reads back, so both places must use the same keys.
        Bundle args = BaseCommandCompleteDialog.createArgs(0, R.string.filter_deleting_progress);
        args.putString("account_name", accountName);
        args.putString("filter_id", filterId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void startCommand() {
        getAccessorComponent().dispatchAccessEvent(new DeleteFilterEvent(this));
    }

    private static class DeleteFilterEvent extends FragmentAccessEvent<DeleteFilterDialog, DataManager.DeleteFilterListener> {
        private static final long serialVersionUID = 6140735285209318412L;

        protected DeleteFilterEvent(DeleteFilterDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The account and filter id are read from the owner's arguments at access time, under
            // the keys newInstance wrote.
            Bundle args = getOwnerOrThrow().getArguments();
            getDataManagerOrThrow().deleteFilters(accessCallBackHolder, this, args.getString("account_name"),
                    args.getString("filter_id"));
        }

        @NonNull
        @Override
        protected DataManager.DeleteFilterListener getCallHandler(@NonNull final DeleteFilterDialog dialog) {
            // Both branches dismiss with state loss allowed, because the answer may arrive after
            // the fragment's state has been saved.
            return new DataManager.DeleteFilterListener() {
                @Override
                public void onError(String login) {
                    dialog.dismissAllowingStateLoss();
                    Toast.makeText(dialog.getActivity(), R.string.unable_to_delete_filter, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess() {
                    dialog.dismissAllowingStateLoss();
                    dialog.sendOkResult();
                }
            };
        }
    }
}
