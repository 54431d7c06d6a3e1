/*
 * Handles a denied folder access by asking for the folder password in a dialog fragment tagged
 * "FolderPassword" on the host. Pending access is then retried or cancelled when the dialog
 * reports back. The dialogShown flag stops a second dialog from opening while one is up. The flag
 * is transient, so after deserialization setHost rebuilds it from whether the tagged fragment
 * still exists. This processor and the InteractorAccessor are handed to the dialog each time it is
 * shown or the host changes.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class FolderAccessProcessor extends AccessProcessor<FolderAccessProcessor.Host> implements FolderPasswordDialogHost {

    private static final long serialVersionUID = -6007505521869035699L;

    /**
     * Lowered when the dialog is dismissed, cancelled or denied, or when a folder refresh arrives.
     */
    private transient boolean dialogShown;

    private InteractorAccessor mInteractorAccessor;

    private FolderPasswordDialog findFolderPasswordDialog(@Nullable Host host) {
        return host != null ? (FolderPasswordDialog) host.findFragmentByTag("FolderPassword") : null;
    }

    /**
     * Lowers the flag only when the fragment is found. It then dismisses allowing state loss, so
     * this works even after the host has saved its state.
     */
    private void dismissFolderPasswordDialog() {
        FolderPasswordDialog folderPasswordDialog = findFolderPasswordDialog(getHost());
        if (folderPasswordDialog != null) {
            dialogShown = false;
            folderPasswordDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Dismisses any existing dialog first, so at most one fragment with this tag is present.
     */
    private void showFolderPasswordDialog(@NonNull MailBoxFolder folder) {
        dismissFolderPasswordDialog();
        dialogShown = true;
        FolderPasswordDialog dialog = FolderPasswordDialog.newInstance(folder);
        dialog.setHosts(this, getHost(), mInteractorAccessor);
        getHost().addFragment(dialog, "FolderPassword");
    }

    @Override
    public void clear() {
        super.clear();
        dismissFolderPasswordDialog();
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostActive();
    }

    /**
     * The callback is told of the denial at once and kept for the later retry or cancel. With a
     * folder and no dialog up, an active host gets the password dialog; otherwise the access is
     * retried straight away. A null folder or an already shown dialog leaves only the registered
     * callback.
     */
    public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
        callback.onAccessDenied();
        addAccessCallback(callback);
        if (folder != null && !dialogShown) {
            if (isStateGoodEnoughForProblemResolve()) {
                showFolderPasswordDialog(folder);
            } else {
                retryAccess();
            }
            if (getHost() != null) {
                getHost().notifyStateChanged();
            }
        }
    }

    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
        getHost().onFolderLoginCancelled(folder);
        dialogShown = false;
        cancelAccess();
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        getHost().onFolderUnlocked(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        dialogShown = false;
        retryAccess();
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        dialogShown = false;
        retryAccess();
    }

    /**
     * Looks the dialog up on the new host before super.setHost and re-links it, so its results
     * still reach this processor after the host is recreated.
     */
    @Override
    public void setHost(@Nullable Host host) {
        FolderPasswordDialog folderPasswordDialog = findFolderPasswordDialog(host);
        dialogShown = folderPasswordDialog != null;
        super.setHost(host);
        if (folderPasswordDialog != null) {
            folderPasswordDialog.setHosts(this, host, mInteractorAccessor);
        }
    }

    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        mInteractorAccessor = interactorAccessor;
    }

    public interface Host {

        void notifyStateChanged();

        Fragment findFragmentByTag(String tag);

        void addFragment(@NonNull Fragment fragment, String tag);

        void onFolderLoginCancelled(@NonNull MailBoxFolder folder);

        boolean isHostActive();

        void onFolderUnlocked(MailBoxFolder folder);
    }

}
