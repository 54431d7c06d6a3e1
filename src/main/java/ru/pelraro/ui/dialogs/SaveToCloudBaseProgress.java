/*
 * Base progress dialog that runs a save-attachments-to-cloud command and reports its outcome.
 * startCommand dispatches an access event carrying the subclass's attachments and folder name, and
 * that event calls the data manager. The event's listener routes each outcome back to the
 * fragment: success shows a snackbar with a View action and sends RESULT_OK, while an error or
 * empty input sends RESULT_CANCELED. Every listener branch then dismisses the dialog. Subclasses
 * supply the attachments, folder, message, snackbar anchor and duration. The View action opens the
 * folder in the cloud app when that app is installed and resolves the intent; otherwise it goes to
 * the install link.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public abstract class SaveToCloudBaseProgress extends BaseCommandCompleteDialog {

    protected SaveToCloudBaseProgress() {
    }

    protected abstract Collection<Attach> getAttachesToSave();

    protected abstract String getFolderName();

    protected abstract String getCompletedMessage(List<String> success, String completionInfoMsg);

    @IdRes
    protected abstract int getSnackbarAnchorId();

    protected abstract int getSnackbarDuration(List<String> success);

    @Override
    protected void startCommand() {
        // The event receives this fragment, and getCallHandler later gets the fragment instance to
        // call back when the data manager answers.
        getAccessorComponent().dispatchAccessEvent(new SaveAttachmentsToCloudEvent(this, getAttachesToSave(), getFolderName()));
    }

    private void showSavedSnackbar(List<String> success, String completionInfoMsg) {
        final FragmentActivity activity = getActivity();
        // The completion info text, not getFolderName, is what the View action uses as the folder
        // path in the cloud URI.
        final ViewCloudClickListener listener = new ViewCloudClickListener(completionInfoMsg, activity);
        final SnackbarParams snackbarParams = new SnackbarParams()
                .setMessage(getCompletedMessage(success, completionInfoMsg))
                .setDuration(getSnackbarDuration(success))
                .setAction(getString(R.string.view), listener);
        // Activities that queue snackbars receive it; otherwise it is shown on the subclass's
        // anchor view.
        if (activity instanceof SnackbarUpdater) {
            ((SnackbarUpdater) activity).addSnackbar(snackbarParams);
        } else {
            SnackbarWrapper.forFragmentId(this, getSnackbarAnchorId()).showSnackbar(snackbarParams);
        }
    }

    private void reportCloudFull() {
        // The message plural follows the number of attachments requested.
        int attachesCount = getAttachesToSave().size();
        final CharSequence quantityText = getResources().getQuantityText(R.plurals.cloud_mail_ru_is_full, attachesCount);
        AppReporter.from(getContext()).createBuilder().withMessage(quantityText.toString()).show();
    }

    private static class SaveAttachmentsToCloudEvent extends FragmentAccessEvent<SaveToCloudBaseProgress, DataManager.SaveAttachToCloudListener> {

        private static final long serialVersionUID = -8745089087503422957L;

        private final Collection<Attach> mAttaches;
        private final String mFolderName;

        protected SaveAttachmentsToCloudEvent(SaveToCloudBaseProgress fragment, Collection<Attach> attaches, String folderName) {
            super(fragment);
            mAttaches = attaches;
            mFolderName = folderName;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // Passes this event to the data manager; getDataManagerOrThrow may throw
            // AccessibilityException, which the signature lets propagate.
            getDataManagerOrThrow().saveAttachesToCloud(accessCallBackHolder, this, mAttaches, mFolderName);
        }

        @NonNull
        @Override
        protected DataManager.SaveAttachToCloudListener getCallHandler(@NonNull final SaveToCloudBaseProgress saveToCloudBaseProgress) {
            return new DataManager.SaveAttachToCloudListener() {
                @Override
                public void onAttachesSaved(List<String> success, String completionInfoMsg) {
                    // Order: snackbar, then RESULT_OK, then dismissal.
                    saveToCloudBaseProgress.showSavedSnackbar(success, completionInfoMsg);
                    saveToCloudBaseProgress.sendResultCode(Activity.RESULT_OK);
                    saveToCloudBaseProgress.dismissAllowingStateLoss();
                }

                // The data manager never reports a full cloud (its listener has no such call).
                public void onCloudFull() {
                    // Shows the report, sends a plain cancel and dismisses.
                    saveToCloudBaseProgress.reportCloudFull();
                    saveToCloudBaseProgress.sendResultCode(Activity.RESULT_CANCELED);
                    saveToCloudBaseProgress.dismissAllowingStateLoss();
                }

                @Override
                public void onNothingToSave() {
                    // Nothing was selected: a plain cancel, no "retry" mark.
                    saveToCloudBaseProgress.sendResultCode(Activity.RESULT_CANCELED);
                    saveToCloudBaseProgress.dismissAllowingStateLoss();
                }

                @Override
                public void onError() {
                    // Errors add retry=true to the cancel result, which lets the receiver tell
                    // them apart from the empty case.
                    saveToCloudBaseProgress.sendResult(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
                    saveToCloudBaseProgress.dismissAllowingStateLoss();
                }
            };
        }
    }

    private static class ViewCloudClickListener implements View.OnClickListener {

        private final String folderName;
        private final Context context;

        public ViewCloudClickListener(String folderName, Context context) {
            this.folderName = folderName;
            this.context = context;
        }

        private static Uri buildCloudUri(String accountName, String fileName) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority("ru.pelraro.cloud.filestructure")
                    .appendPath("openfolder").appendPath(fileName)
                    .appendQueryParameter("account", accountName)
                    .build();
        }

        private Context getContext() {
            return context;
        }

        /**
         * Counts as installed when the package info lookup for the cloud package yields a non-null
         * result.
         */
        private boolean isCloudAppInstalled() {
            return PackageManagerUtil.from(getContext())
                    .getPackageInfo("ru.pelraro.cloud", 0)
                    .withDefault(null)
                    .getResult() != null;
        }

        private void openInCloud() {
            Intent intent = new Intent();
            final Uri openCloudFileUri =
                    buildCloudUri(CommonDataManager.from(getContext()).getMailboxContext().getProfile().getLogin(),
                            folderName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("ru.pelraro.cloud");
            intent.setData(openCloudFileUri);
            // If no activity in that package resolves the view intent, the install link is opened
            // instead.
            if (PackageManagerUtil.from(getContext())
                    .resolveActivity(intent)
                    .withDefault(null)
                    .getResult() == null) {
                openCloudInstallLink();
            } else {
                getContext().startActivity(intent);
            }
        }

        private void openCloudInstallLink() {
            final String mailLink = getContext().getResources()
                    .getString(R.string.cloud_link);
            final String packageName = getContext().getResources()
                    .getString(R.string.cloud_package_name);
            // Goes through the ads manager's link tracker with the link and package name read from
            // resources.
            CommonDataManager.from(getContext())
                    .getAdsManager()
                    .createLinkTracker(mailLink)
                    .withLink(packageName);
        }

        @Override
        public void onClick(View v) {
            // Installation is checked here, and intent resolution is checked again inside
            // openInCloud.
            if (isCloudAppInstalled()) {
                openInCloud();
            } else {
                openCloudInstallLink();
            }
        }

    }
}
