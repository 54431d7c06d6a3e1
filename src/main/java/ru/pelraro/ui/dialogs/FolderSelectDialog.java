/*
 * Shows a dialog listing mailbox folders and turns a tap on one into a follow-up dialog for the
 * chosen folder. Callers build it through newInstance, which packs the title, editor factory, undo
 * helpers, move-dialog factory, folder owner and folder ids into the arguments Bundle, and every
 * later step reads them back from there. onCreateDialog builds the adapter, wires item and cancel
 * clicks, and starts loadRealFolders, whose event hands folders back through showFolders into that
 * same adapter. A tap goes through onFolderSelected, which opens either the spam confirmation or a
 * move-complete dialog aimed at this dialog's target fragment.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.vk.qr.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.Locator;

/**
 * Implements LoadRealFoldersEvent.Receiver so the load event started in loadRealFolders can call
 * showFolders on this instance.
 */
public class FolderSelectDialog extends MailboxContextOperationDialog implements LoadRealFoldersEvent.Receiver {

    /**
     * Extra key under which sendResult stores the chosen folder id; public so the receiving side
     * can read it back.
     */
    public static final String FOLDER_ID_ARG_NAME = "folder_id";
    private static final String TITLE_ARG = "title";
    private static final String FOLDER_IDS_ARG = "folder_ids";
    private static final String FOLDER_OWNER_ARG = "folder_owner";
    private static final String UNDO_LISTENER_FABRIC_ARG = "undo_listener_fabric";
    private static final String MOVE_DIALOG_FACTORY_ARG = "move_dialog_factory";
    private static final String UNDO_MESSAGES_PROVIDER_ARG = "undo_messages_provider";
    /**
     * Created in onCreateDialog and null before that, so getFoldersAdapter, showFolders and
     * onFolderItemClick all depend on the dialog having been created first.
     */
    private BaseFoldersListAdapter foldersAdapter;

    /**
     * Builds the full argument set; the factories and providers go in through putSerializable, and
     * the private getters below cast them back to their types.
     */
    protected static Bundle createArguments(@StringRes int title, EditorFactory editorFactory, final UndoStringProvider undoStringProvider, final UndoListenerFabric undoListenerFabric, MoveCompleteDialogAbstractFactory moveDialogFactory, String folderOwner, long... folderIds) {
        Bundle args = new Bundle();
        args.putInt(TITLE_ARG, title);
        args.putString(FOLDER_OWNER_ARG, folderOwner);
        // The editor factory is stored under the literal key "editor_factory", which
        // getEditorFactory and the Intent extra in sendResult also use, so all three must change
        // together.
        args.putSerializable("editor_factory", editorFactory);
        args.putLongArray(FOLDER_IDS_ARG, folderIds);
        args.putSerializable(UNDO_LISTENER_FABRIC_ARG, undoListenerFabric);
        args.putSerializable(UNDO_MESSAGES_PROVIDER_ARG, undoStringProvider);
        args.putSerializable(MOVE_DIALOG_FACTORY_ARG, moveDialogFactory);
        return args;
    }

    /**
     * Leaves out the owner, undo fabric, undo provider and move factory keys, so on a dialog built
     * from this Bundle the owner read in loadRealFolders is null and the other getters find no
     * value.
     */
    protected static Bundle createArgumentsWithoutUndo(@StringRes int title, EditorFactory editorFactory, long... folderIds) {
        Bundle args = new Bundle();
        args.putInt(TITLE_ARG, title);
        args.putSerializable("editor_factory", editorFactory);
        args.putLongArray(FOLDER_IDS_ARG, folderIds);
        return args;
    }

    private MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) requireArguments().getSerializable(MOVE_DIALOG_FACTORY_ARG);
    }

    private EditorFactory getEditorFactory() {
        return (EditorFactory) requireArguments().getSerializable("editor_factory");
    }

    /**
     * Looks up the undo listener per chosen folder, so one fabric in the arguments can supply a
     * different listener for each destination.
     */
    private UndoPreparedListener getUndoListener(long folderId) {
        return ((UndoListenerFabric) requireArguments().getSerializable(UNDO_LISTENER_FABRIC_ARG)).getForFolder(folderId);
    }

    private UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) requireArguments().getSerializable(UNDO_MESSAGES_PROVIDER_ARG);
    }

    private void onFolderItemClick(DialogInterface dialog, int position) {
        onFolderSelected(foldersAdapter.getItem(position));
    }

    /**
     * The folder list's click entry point.
     */
    static void handleFolderClick(FolderSelectDialog dialog, DialogInterface dialogInterface, int position) {
        dialog.onFolderItemClick(dialogInterface, position);
    }

    /**
     * The button listener's entry point.
     */
    static void handleCancelClick(FolderSelectDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.onCancelClick(dialogInterface, which);
    }

    /**
     * Logs the cancellation before dismissing; dismissAllowingStateLoss lets the dismiss go
     * through even after the host has saved its state.
     */
    private void onCancelClick(DialogInterface dialog, int id) {
        MailAppDependencies.analytics(requireContext()).moveToFolderCancelled();
        dismissAllowingStateLoss();
    }

    public static FolderSelectDialog newInstance(@StringRes int title, EditorFactory editorFactory, UndoListenerFabric undoListenerFabric, UndoStringProvider undoStringProvider, final MoveCompleteDialogAbstractFactory moveDialogFactory, String folderOwner, long... folderIds) {
        FolderSelectDialog dialog = new FolderSelectDialog();
        dialog.setArguments(createArguments(title, editorFactory, undoStringProvider, undoListenerFabric, moveDialogFactory, folderOwner, folderIds));
        return dialog;
    }

    /**
     * Reports back only while the fragment is shown as a dialog; otherwise nothing is sent. The
     * Intent carries the folder id and the editor factory under the same keys the arguments use.
     */
    private void sendResult(long mailFolderId, EditorFactory editorFactory) {
        if (getShowsDialog()) {
            Intent data = new Intent();
            data.putExtra(FOLDER_ID_ARG_NAME, mailFolderId);
            data.putExtra("editor_factory", editorFactory);
            sendResult(Activity.RESULT_OK, data);
        }
    }

    public BaseFoldersListAdapter getFoldersAdapter() {
        return foldersAdapter;
    }

    /**
     * Expands the id argument into a list for the adapter: each id is copied in order, and a
     * drafts or sent id is followed by the spam folder id. Example: ids {drafts, sent} give
     * [drafts, spam, sent, spam]; duplicates are kept. A missing array yields an empty list.
     */
    protected List<Long> getFolderIds() {
        List<Long> folderIds = new ArrayList<>();
        final long[] outIds = requireArguments().getLongArray(FOLDER_IDS_ARG);
        if (outIds != null) {
            for (long folderId : outIds) {
                folderIds.add(folderId);
                if (folderId == MailBoxFolder.FOLDER_ID_DRAFTS || folderId == MailBoxFolder.FOLDER_ID_SENT) {
                    folderIds.add(MailBoxFolder.FOLDER_ID_SPAM);
                }
            }
        }
        return folderIds;
    }

    /**
     * Overridable hook; onCreateDialog calls it with the builder's context, so subclasses can
     * supply a different adapter.
     */
    protected BaseFoldersListAdapter createAdapter(Context context) {
        return new FoldersDialogListAdapter(context, getFolderIds());
    }

    /**
     * Fires the load through the EventFactory found by Locator; the folders come back through
     * showFolders. The owner string is passed on as read, null if the arguments lacked it.
     */
    protected void loadRealFolders() {
        String folderOwner = requireArguments().getString(FOLDER_OWNER_ARG);
        Locator.from(getContext())
                .locate(EventFactory.class)
                .createLoadRealFoldersEvent(this, folderOwner);
    }

    /**
     * The spam check compares the chosen id with FolderGrantsManager's spam id for that folder,
     * falling back to FOLDER_ID_SPAM. Spam opens the confirmation dialog under
     * RequestCode.SPAM_DIALOG and sends no result; any other folder opens the factory's
     * move-complete dialog with a request code taken from the editor factory's entity, then calls
     * sendResult. The analytics event fires in both cases.
     */
    protected void onFolderSelected(MailBoxFolderEntry entry) {
        long folderId = entry.getId();
        long spamFolderId = FolderGrantsManager.getSpamFolderIdOrDefault(folderId, MailBoxFolder.FOLDER_ID_SPAM);
        UndoPreparedListener undoListener = getUndoListener(folderId);
        if (folderId == spamFolderId) {
            ResultReceiverDialog spamDialog = ConfirmMarkSpamDialog.newInstance(getEditorFactory(), getUndoStringProvider(), undoListener);
            // The follow-up dialog reports to this dialog's own target fragment, not to this
            // dialog.
            spamDialog.setTargetWithCode(getTargetFragment(), RequestCode.SPAM_DIALOG);
            // commitAllowingStateLoss lets the add go ahead even if the host has already saved its
            // state.
            requireFragmentManager().beginTransaction().add(spamDialog, "MarkSpam").commitAllowingStateLoss();
        } else {
            ResultReceiverDialog resultDialog = getMoveDialogFactory().createMoveCompleteDialog(folderId, getEditorFactory(), getUndoStringProvider(), undoListener);
            resultDialog.setTargetWithCode(getTargetFragment(), EntityAction.MOVE.getCode(getEditorFactory().getEntity()));
            requireFragmentManager().beginTransaction().add(resultDialog, "MoveCompleteDialog").commitAllowingStateLoss();
            sendResult(folderId, getEditorFactory());
        }
        MailAppDependencies.analytics(getContext()).folderSelectDialogAction(entry.getName());
    }

    @Override
    public void showFolders(List<MailBoxFolder> folders) {
        // Replaces the adapter's items with the loaded folders; relies on onCreateDialog having
        // created foldersAdapter first.
        foldersAdapter.setItems(folders);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required because the title, ids and factories are all read from them.
        if (getArguments() == null) {
            throw new IllegalArgumentException("FolderSelectDialogs argument couldn't be null");
        }

        Configuration configuration = Locator.from(requireContext()).locate(ConfigurationRepository.class).getConfiguration();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        // Built from the builder's context rather than the activity, then limited to the
        // configured maximum folder nesting depth.
        foldersAdapter = createAdapter(alertDialogBuilder.getContext());
        foldersAdapter.setNestingLevel(configuration.getMaxNestingFoldersLevel());
        alertDialogBuilder
                .setTitle(getArguments().getInt(TITLE_ARG))
                .setAdapter(foldersAdapter, this::onFolderItemClick)
                .setNegativeButton(R.string.cancel, this::onCancelClick);
        // Loading starts only after the adapter exists, so folders delivered through showFolders
        // have somewhere to go.
        loadRealFolders();
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The fragment shows the platform Dialog held by the uikit AlertDialog wrapper.
        return alertDialog.getDialog();
    }
}
