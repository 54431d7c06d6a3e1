/*
 * Runs one folder password check through the data manager and passes its listener callbacks on to
 * the host, then closes itself. The folder and password travel in the fragment arguments. The host
 * and accessor are plain fields set from outside, so a recreated dialog has neither until
 * setHostAndAccessor is called again. startLogin is tried from both onCreate and
 * setHostAndAccessor, and it only goes on once both fields are set; the started flag limits each
 * dialog instance to one check. Success, denial, cancellation and errors, including the two
 * exceptions caught when starting, all reach the host and then finish.
 */
package ru.pelraro.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import kotlin.Unit;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Shows a spinner while the password entered for a protected folder is checked, then tells the
 * host how it ended: completed, denied (wrong password or an error) or cancelled. The check starts
 * once both the host and the accessor are set.
 */
public class FolderLoginProgressDialog extends DialogFragment implements FoldersManager.FolderLoginListener {

    private static final String ARG_FOLDER = "folder";
    private static final String ARG_PASSWORD = "password";

    @Nullable
    private FolderPasswordDialogHost host;
    @Nullable
    private InteractorAccessor interactorAccessor;
    /**
     * True once a check was started. It is also set on recreation, when a saved state exists, so a
     * rebuilt dialog never starts a second check.
     */
    private boolean started;

    public static FolderLoginProgressDialog newInstance(@NonNull MailBoxFolder folder, @NonNull String password) {
        FolderLoginProgressDialog dialog = new FolderLoginProgressDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FOLDER, folder);
        args.putString(ARG_PASSWORD, password);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Rebinding after recreation does not start a second check.
     */
    public void setHostAndAccessor(FolderPasswordDialogHost host, InteractorAccessor interactorAccessor) {
        this.host = host;
        this.interactorAccessor = interactorAccessor;
        if (isAdded()) {
            startLogin();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = savedInstanceState != null;
        // Does nothing yet if setHostAndAccessor has not run. In that case the check starts from
        // there once the dialog is added.
        startLogin();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.folder_login_progress));
        // Back and an outside touch cannot cancel the dialog, so it only goes away through finish
        // after a listener callback.
        setCancelable(false);
        return dialog.asDialog();
    }

    private MailBoxFolder getFolder() {
        return (MailBoxFolder) requireArguments().getSerializable(ARG_FOLDER);
    }

    private void startLogin() {
        if (started || host == null || interactorAccessor == null) {
            return;
        }
        started = true;
        final CommonDataManager dataManager = CommonDataManager.from(requireContext());
        final FolderLogin login = new FolderLogin(getFolder().getId(), requireArguments().getString(ARG_PASSWORD));
        // The lambda is a Kotlin function, hence the Unit it returns. The dialog itself is the
        // listener for the outcome.
        interactorAccessor.access(null, null, holder -> {
            try {
                dataManager.loginToFolder(holder, dataManager.getMailboxContext(), login, this);
            } catch (DataManagerAccess.DataManagerNotReadyException | AuthAccess.AuthAccessException e) {
                // A data manager or auth that is not ready is reported as a denied login.
                onError();
            }
            return Unit.INSTANCE;
        });
    }

    private void finish() {
        if (isAdded()) {
            // Allowing state loss lets a late callback dismiss the dialog even after the
            // activity's state was saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSuccess() {
        if (host != null) {
            host.onFolderLoginCompleted(getFolder());
        }
        finish();
    }

    @Override
    public void onAccessDenied() {
        if (host != null) {
            host.onFolderLoginDenied();
        }
        finish();
    }

    @Override
    public void onCancelled() {
        if (host != null) {
            host.onFolderLoginCancelled(getFolder());
        }
        finish();
    }

    @Override
    public void onProfileLoaded(@Nullable MailboxProfile profile) {
    }

    @Override
    public void onError() {
        // Any error reaches the host as a denial, which carries no folder.
        onAccessDenied();
    }
}
