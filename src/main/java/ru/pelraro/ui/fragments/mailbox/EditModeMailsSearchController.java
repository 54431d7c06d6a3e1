/*
 * Extends the mail edit-mode controller for search results. Each bulk action runs the parent's
 * behaviour first and then reports an analytics event tagged for search results. The folder
 * provider gives the folder the search is filtered to, or null when the results span several
 * folders. That value drives both the move event's folder label and the hidden-folder check. Undo
 * is switched off here. Spam, move, trash, archive and delete events send the selected count, read
 * after the parent action returns, together with the evaluator's value for that count.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

public class EditModeMailsSearchController extends EditModeMailsController {

    interface FilterFolderProvider {
        @Nullable
        Long getFolderId();
    }

    /**
     * Turns a selected count into the second value sent with each analytics event. One instance
     * serves every action of this controller.
     */
    private final MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    @NonNull
    private final FilterFolderProvider folderProvider;

    protected EditModeMailsSearchController(MailsAbstractFragment fragment,
                                         @NonNull FilterFolderProvider filterFolderProvider) {
        super(fragment);
        folderProvider = filterFolderProvider;
    }

    /**
     * Builds the folder label for the move event. A null filter folder becomes "multiple", and a
     * filter folder of 42 becomes "42".
     */
    private String getFolderIdForAnalytics() {
        Long currentFolderId = folderProvider.getFolderId();
        return currentFolderId == null ? "multiple" : currentFolderId.toString();
    }

    @Override
    protected boolean isUndoEnabled() {
        return false;
    }

    @Override
    void markItems(EditViewModel editViewModel, MarkOperation operation, EditorFactory factory) {
        super.markItems(editViewModel, operation, factory);
        // Reports the factory's item count rather than getSelectedCount, so the number matches the
        // items the editor was built for.
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectSearchResults(operation.getNameForLogger(),
                factory.getCount());
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        super.markNotSpam(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        super.markSpam(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void moveItems(EditViewModel editViewModel) {
        super.moveItems(editViewModel);
        int selectedCount = getSelectedCount();
        // The folder sent here is the search filter folder, not the destination chosen for the
        // move.
        MailAppDependencies.analytics(getContext()).moveSelectedItemsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount), getFolderIdForAnalytics());
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        super.moveToTrash(editViewModel);
        int selectedCount = getSelectedCount();
        // Trash moves report the trash folder type instead of the filter folder.
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount), String.valueOf(MailBoxFolder.trashFolderType().getType()));
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        super.archiveItems(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        super.deleteItems(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsSearchResults(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    /**
     * With no filter folder, the parent's answer stands. With a filter folder, the result is
     * whether the folders manager lacks that folder, and the folderId argument is ignored. For
     * example, if filter folder 7 is missing from the manager, the method returns true for every
     * folderId. The parent check still runs in both cases.
     */
    @Override
    protected boolean isFolderHidden(DataManager dataManager, long folderId) {
        boolean isHidden = super.isFolderHidden(dataManager, folderId);
        Long currentFolderId = folderProvider.getFolderId();
        return currentFolderId == null ? isHidden : !dataManager.getFoldersManager().hasFolder(currentFolderId);
    }
}
