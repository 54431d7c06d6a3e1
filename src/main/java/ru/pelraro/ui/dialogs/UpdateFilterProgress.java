/*
 * Progress dialog that saves a mail filter and reports the outcome. newInstance stores the filter
 * parameters, account name and filter id together with a saving message. startCommand dispatches
 * an UpdateFilterEvent, whose access reads those arguments from the owning dialog and calls the
 * data manager's updateFilter with the event as listener. The handler from getCallHandler first
 * dismisses the dialog and announces filters that already exist. On success it then shows a toast
 * and returns RESULT_OK with the updated filter id; on failure it shows an error toast and reports
 * the description to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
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

public class UpdateFilterProgress extends BaseCommandCompleteDialog {

    public static BaseCommandCompleteDialog newInstance(String accountName, FilterParameters filterParameters,
                                                        String filterId) {
        final UpdateFilterProgress dialog = new UpdateFilterProgress();
        Bundle args = BaseCommandCompleteDialog.createArgs(0, R.string.filter_saving_progress);
        args.putSerializable("filter_parameters", filterParameters);
        args.putString("account_name", accountName);
        args.putString("filter_id", filterId);
        dialog.setArguments(args);
        return dialog;
    }

    private void showAlreadyExistToast(List<String> existedFilters) {
        // A null or empty list shows nothing. Otherwise the plural form is chosen by the list size
        // and filled with the names joined by StringUtils.join; two names, for example, select the
        // form for a count of 2.
        if (existedFilters != null && existedFilters.size() > 0) {
            String plural = getResources().getQuantityString(R.plurals.filterAlreadyExist, existedFilters.size());
            String result = String.format(plural, StringUtils.join(existedFilters));
            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
        }
    }

    private void showError(String description) {
        // The toast text is fixed; the description goes only to analytics.
        Toast.makeText(getActivity(), R.string.unable_to_change_filter, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(description);
    }

    /**
     * The id comes from the data layer's callback, not from the arguments, and the result is sent
     * after the handler has dismissed the dialog.
     */
    private void showSuccess(String filterId) {
        Toast.makeText(getActivity(), R.string.filter_has_been_changed, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("updated_filter_id", filterId);
        sendResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void startCommand() {
        getAccessorComponent().dispatchAccessEvent(new UpdateFilterEvent(this));
    }

    private static class UpdateFilterEvent extends FragmentAccessEvent<UpdateFilterProgress,
            DataManager.UpdateFilterListener> {

        private static final long serialVersionUID = 3356667228099994405L;

        protected UpdateFilterEvent(UpdateFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The three values are read from the owner at access time, and getOwnerOrThrow fails
            // if the dialog is gone.
            Bundle args = getOwnerOrThrow().getArguments();
            FilterParameters filterParameters = (FilterParameters) args
                    .getSerializable("filter_parameters");
            String accountName = args.getString("account_name");
            String filterId = args.getString("filter_id");
            getDataManagerOrThrow().updateFilter(accountName, accessCallBackHolder, filterParameters, filterId, this);
        }

        @NonNull
        @Override
        protected DataManager.UpdateFilterListener getCallHandler(@NonNull final UpdateFilterProgress progress) {
            return new DataManager.UpdateFilterListener() {

                // Both outcomes share this step, so either one can show two toasts: first the
                // already-exists notice, then the outcome toast.
                private void dismissAndReportExisting(List<String> existedFilters) {
                    progress.dismissAllowingStateLoss();
                    progress.showAlreadyExistToast(existedFilters);
                }

                @Override
                public void onFilterUpdated(List<String> existedFilters, String filterId) {
                    // For example, a list with one name and the id 42 dismisses the dialog, shows
                    // that the one filter already exists, shows the changed-filter toast and
                    // returns 42 as the result.
                    dismissAndReportExisting(existedFilters);
                    progress.showSuccess(filterId);
                }

                @Override
                public void onFilterUpdateFailed(List<String> existedFilters, String description) {
                    // The failure path sends no result; only the toasts and the analytics report
                    // follow.
                    dismissAndReportExisting(existedFilters);
                    progress.showError(description);
                }
            };
        }
    }
}
