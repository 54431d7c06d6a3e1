/*
 * Regular mail-list edit mode: undo is enabled, and each mark, spam, move, trash, archive and
 * delete action first logs an analytics event and then runs the inherited behaviour. The logged
 * count comes from getSelectedCount, its evaluated form from MailsOperationCountEvaluator, and the
 * folder name from getFolderAnalyticsName.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;

public class EditModeMailsRegularController extends EditModeMailsController {

    /**
     * The same evaluator class the base uses for getOperationCountText; this one instance is
     * reused by every analytics call here.
     */
    private MailsOperationCountEvaluator countEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsRegularController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        super(fragment, factory);
    }

    @Override
    protected boolean isUndoEnabled() {
        // Allows select-all in shouldShowSelectAll, provided the folder and configuration checks
        // there also pass.
        return true;
    }

    @Override
    protected String getFolderAnalyticsName() {
        return getFragment().getAnalyticsFolderType();
    }

    @Override
    void markItems(EditViewModel mailListViewModel, MarkOperation markOperation, EditorFactory editorFactory) {
        // Logged before super, so the event is sent even when the base only shows the agreement
        // dialog.
        MailAppDependencies.analytics(getContext())
                .markMailsAndUnselectMessageList(getFolderAnalyticsName(), markOperation.getNameForLogger(), editorFactory.getCount());
        super.markItems(mailListViewModel, markOperation, editorFactory);
    }

    @Override
    protected void markNotSpam(EditViewModel mailListViewModel) {
        // Like the other overrides, this logs when the action is chosen, before the dialog that
        // super opens.
        MailAppDependencies.analytics(getContext())
                .markNoSpamSelectedItemsMessageList(getSelectedCount(), getFolderAnalyticsName(), countEvaluator.evaluate(getSelectedCount()));
        super.markNotSpam(mailListViewModel);
    }

    @Override
    protected void markSpam(EditViewModel mailListViewModel) {
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsMessageList(getSelectedCount(), getFolderAnalyticsName(), countEvaluator.evaluate(getSelectedCount()));
        super.markSpam(mailListViewModel);
    }

    @Override
    protected void moveItems(EditViewModel mailListViewModel) {
        // Also records the current folder's type, or the text "null" when there is no current
        // folder.
        MailAppDependencies.analytics(getContext())
                .moveSelectedItemsMessageList(getSelectedCount(), getFolderAnalyticsName(), countEvaluator.evaluate(getSelectedCount()),
                        getFolderType(getFragment().getCurrentFolder()));
        super.moveItems(mailListViewModel);
    }

    @Override
    protected void moveToTrash(EditViewModel mailListViewModel) {
        // The destination type logged is always the Trash folder type.
        MailAppDependencies.analytics(getContext())
                .moveToBinSelectedItemsMessageList(getSelectedCount(),
                        getFolderAnalyticsName(),
                        countEvaluator.evaluate(getSelectedCount()),
                        String.valueOf(MailBoxFolder.trashFolderType().getType()));
        super.moveToTrash(mailListViewModel);
    }

    @Override
    protected void archiveItems(EditViewModel mailListViewModel) {
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsMessageList(getSelectedCount(), getFolderAnalyticsName(), countEvaluator.evaluate(getSelectedCount()));
        super.archiveItems(mailListViewModel);
    }

    @Override
    protected void deleteItems(EditViewModel mailListViewModel) {
        // onMenuItemSelected reaches this from Delete inside Trash; elsewhere Delete goes through
        // moveToTrash.
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsMessageList(getSelectedCount(), getFolderAnalyticsName(), countEvaluator.evaluate(getSelectedCount()));
        super.deleteItems(mailListViewModel);
    }
}
