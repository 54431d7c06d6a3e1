/*
 * Password prompt for a locked mail folder. The title names the folder and the input is masked. A
 * confirmed non-empty password adds a FolderLoginProgressDialog under "tag_progress" to the parent
 * fragment manager. The host and the interactor accessor are not in the arguments, so callers must
 * supply them through setHosts, which also passes them on to a progress dialog already under that
 * tag. A one-shot flag lets only the first positive or negative click act.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderAccessProcessor;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

@LogConfig(logLevel = Level.D, logTag = "FolderPasswordDialog")
public class FolderPasswordDialog extends RawTextInputDialog {

    private static final Log log = Log.getLog(FolderPasswordDialog.class);

    public static FolderPasswordDialog newInstance(@NonNull MailBoxFolder folder) {
        FolderPasswordDialog dialog = new FolderPasswordDialog();
        Bundle arguments = createArguments(folder);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Set by the first button click; it is not saved, so a recreated instance starts unset.
     */
    private boolean handled;

    @NonNull
    private MailBoxFolder folder;
    private FolderPasswordDialogHost host;
    private InteractorAccessor interactorAccessor;

    /**
     * Returns null without a processor host; the cast throws if the fragment under that tag is not
     * a FolderLoginProgressDialog.
     */
    private FolderLoginProgressDialog findProgressDialog(@Nullable FolderAccessProcessor.Host host) {
      return host != null ? (FolderLoginProgressDialog) host.findFragmentByTag("tag_progress") : null;
    }

    protected static Bundle createArguments(MailBoxFolder folder) {
        Bundle args = TextInputDialog.createArguments(R.string.dlg_folder_password_title, 0);
        // The key "folderName" holds the whole folder object.
        args.putSerializable("folderName", folder);
        return args;
    }

    /**
     * Must be called before any click, because both click handlers call host; it also reconnects a
     * progress dialog that survived recreation.
     */
    public void setHosts(FolderPasswordDialogHost host, FolderAccessProcessor.Host processor, InteractorAccessor interactorAccessor) {
        this.host = host;
        this.interactorAccessor = interactorAccessor;
        FolderLoginProgressDialog progressDialog = findProgressDialog(processor);
        if (progressDialog != null) {
            progressDialog.setHostAndAccessor(host, interactorAccessor);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        folder = (MailBoxFolder) getArguments().getSerializable("folderName");
        log.d("onAttach");
    }

    @Override
    public void onDetach() {
        // Drops the host reference before detaching, so a detached dialog holds no reference to
        // it.
        clearHost();
        super.onDetach();
    }

    @Override
    protected View createInputView(LayoutInflater inflater) {
        View view = super.createInputView(inflater);
        getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return view;
    }

    @Override
    public CharSequence getDialogTitle() {
        // The title resource id from the arguments is formatted with the folder's name, which
        // relies on folder already being set by onAttach.
        return getString(getArguments().getInt("title"), folder.getName(getActivity()));
    }

    @Override
    protected void onNegativeClick() {
        if (tryAcquireAction()) {
            super.onNegativeClick();
            host.onFolderLoginCancelled(folder);
        }
    }

    @Override
    protected void onPositiveClick() {
        if (tryAcquireAction()) {
            super.onPositiveClick();
            String password = getInput().getText().toString();
            // An empty password shows a long error and reports the login as denied; because
            // handled stays true, later clicks on this instance do nothing.
            if (TextUtils.isEmpty(password)) {
                AbstractErrorReporter.from(getContext())
                    .createBuilder()
                    .withMessage(getString(R.string.mailbox_folder_need_input_password))
                    .withLongPeriod()
                    .show();
                host.onFolderLoginDenied();
            } else {
                // The new progress dialog gets the same host and accessor, and is added under the
                // tag that findProgressDialog searches for.
                FolderLoginProgressDialog progressDialog = FolderLoginProgressDialog.newInstance(folder, password);
                progressDialog.setHostAndAccessor(host, interactorAccessor);
                getParentFragmentManager().beginTransaction()
                        .add(progressDialog, "tag_progress")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true only on the first call per instance.
     */
    private boolean tryAcquireAction() {
        if (!handled) {
            handled = true;
            return true;
        }
        return false;
    }

    public void clearHost() {
        host = null;
    }
}
