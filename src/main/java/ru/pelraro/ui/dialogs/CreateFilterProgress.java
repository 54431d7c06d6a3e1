/*
 * newInstance stores the filter parameters and the account name in the dialog's arguments.
 * startCommand dispatches a CreateFilterEvent through the accessor component. The event's access
 * reads those arguments back and asks the DataManager to create the filter, passing the event
 * itself. The DataManager then reports to the listener that getCallHandler builds for the owning
 * dialog. Each outcome first dismisses the dialog, then shows a toast and/or sends RESULT_OK to
 * the target.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.utils.streams.StringUtils;

/**
 * Progress dialog that creates a filter for an account. A created filter (also one created with a
 * warning) sends RESULT_OK to the target; a rejected or failed one shows a toast and sends nothing.
 */
public class CreateFilterProgress extends BaseCommandCompleteDialog {

    public static CreateFilterProgress newInstance(FilterParameters filterParameters, String accountName) {
        CreateFilterProgress dialog = new CreateFilterProgress();
        // The base arguments carry the progress message. The keys added below are read back in
        // access by the same names, so the two places must match.
        Bundle args = BaseCommandCompleteDialog.createArgs(0, R.string.filter_saving_progress);
        args.putSerializable("filter_parameters", filterParameters);
        args.putString("account_name", accountName);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Names the senders that already had a filter; nothing is shown for none.
     */
    private void showAlreadyExistToast(List<String> existedFilters) {
        // A null or empty list shows nothing. Otherwise the list size picks the plural form, and
        // the joined names fill its placeholder. For example, two senders give the form for 2,
        // naming both senders.
        if (existedFilters != null && existedFilters.size() > 0) {
            String plural = getResources().getQuantityString(R.plurals.filterAlreadyExist, existedFilters.size());
            Toast.makeText(getActivity(), String.format(plural, StringUtils.join(existedFilters)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reason goes only to analytics; the user sees a generic message.
     */
    private void showError(String reason) {
        Toast.makeText(getActivity(), R.string.unable_to_create_filter, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(reason);
    }

    @Override
    protected void startCommand() {
        getAccessorComponent().dispatchAccessEvent(new CreateFilterEvent(this));
    }

    private static class CreateFilterEvent extends FragmentAccessEvent<CreateFilterProgress, DataManager.CreateFilterListener> {
        /**
         * A fixed serialVersionUID keeps serialized events of this class compatible while their
         * fields stay the same.
         */
        private static final long serialVersionUID = 4718263150937142201L;

        protected CreateFilterEvent(CreateFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The owner's arguments are the ones set in newInstance.
            Bundle args = getOwnerOrThrow().getArguments();
            FilterParameters filterParameters = (FilterParameters) args.getSerializable("filter_parameters");
            String accountName = args.getString("account_name");
            // The event itself is passed in, and getCallHandler supplies the listener the
            // DataManager reports to.
            getDataManagerOrThrow().createFilter(accountName, accessCallBackHolder, filterParameters, this);
        }

        @NonNull
        @Override
        protected DataManager.CreateFilterListener getCallHandler(@NonNull final CreateFilterProgress progress) {
            return new DataManager.CreateFilterListener() {
                @Override
                public void onFilterCreated(List<String> existedFilters) {
                    progress.dismissAllowingStateLoss();
                    // The toast names the senders that already had filters. The result is still
                    // OK, because the filter was created.
                    progress.showAlreadyExistToast(existedFilters);
                    progress.sendOkResult();
                }

                @Override
                public void onFilterCreateWarning(String login) {
                    // A warning counts as success: no toast is shown, but the target still gets
                    // RESULT_OK.
                    progress.dismissAllowingStateLoss();
                    progress.sendOkResult();
                }

                @Override
                public void onFilterCreateRejected(String login) {
                    progress.dismissAllowingStateLoss();
                    // The rejected path and the error path differ only in the reason sent to
                    // analytics. Neither sends a result to the target.
                    progress.showError("rejected");
                }

                @Override
                public void onError(String login) {
                    progress.dismissAllowingStateLoss();
                    progress.showError("error");
                }
            };
        }
    }
}
