/*
 * Edit-mode controller for thread lists. It supplies the thread toolbar menu with its action and
 * sub-action ids, a thread-specific undo string provider, and turns undo on. Each bulk action
 * calls the parent first and then logs a thread-list analytics event with the selected count and
 * the evaluator's value for it. createEditorFactory maps adapter row ids to thread ids and records
 * whether any selected row is a newsletter; that flag reaches the editor inside its operation
 * context.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;

public class EditModeThreadsController extends EditModeController {

    /**
     * Shared by all the analytics calls below to derive the second reported value from the
     * selected count.
     */
    private final MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeThreadsController(MailsAbstractFragment fragment,
                                        MoveCompleteDialogAbstractFactory moveDialogCompleteFactory) {
        super(fragment, moveDialogCompleteFactory);
    }

    /**
     * The sub-action ids point at thread-specific toolbar entries, so the parent matches clicks
     * against the thread menu rather than the single-mail one.
     */
    @Override
    protected int getSubReadActionId() {
        return R.id.toolbar_thread_sub_action_read;
    }

    @Override
    protected int getSubUnflagActionId() {
        return R.id.toolbar_thread_sub_action_unflag;
    }

    @Override
    protected int getSubUnreadActionId() {
        return R.id.toolbar_thread_sub_action_unread;
    }

    /**
     * A new provider is created on each call, keyed by the given id.
     */
    @Override
    public UndoStringProvider createUndoStringProvider(int id) {
        return new ThreadsUndoStringProvider(id);
    }

    @Override
    protected boolean isUndoEnabled() {
        return true;
    }

    @Override
    void markItems(EditViewModel editViewModel, MarkOperation operation, EditorFactory factory) {
        super.markItems(editViewModel, operation, factory);
        // The count comes from the factory, so it reflects the ids actually handed to the editor.
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectThreadList(operation.getNameForLogger(),
                factory.getCount());
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        super.markNotSpam(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        super.markSpam(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void moveItems(EditViewModel editViewModel) {
        super.moveItems(editViewModel);
        int selectedCount = getSelectedCount();
        // Reports the type of the folder the fragment is showing, read after the parent move has
        // run.
        MailAppDependencies.analytics(getContext()).moveSelectedItemsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount), getFolderType(getFragment().getCurrentFolder()));
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        super.moveToTrash(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount), String.valueOf(MailBoxFolder.trashFolderType().getType()));
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        super.archiveItems(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        super.deleteItems(editViewModel);
        int selectedCount = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsThreadList(selectedCount,
                operationCountEvaluator.evaluate(selectedCount));
    }

    @Override
    protected int getArchiveActionId() {
        return R.id.toolbar_thread_action_archive;
    }

    @Override
    protected int getDeleteActionId() {
        return R.id.toolbar_thread_action_delete;
    }

    @Override
    protected int getFlagActionId() {
        return R.id.toolbar_thread_action_flag;
    }

    @Override
    protected int getMoveActionId() {
        return R.id.toolbar_thread_action_move;
    }

    @Override
    protected int getReadActionId() {
        return R.id.toolbar_thread_action_read;
    }

    @Override
    protected int getSpamActionId() {
        return R.id.toolbar_thread_action_spam;
    }

    @Override
    public int getUnflagActionId() {
        return R.id.toolbar_thread_action_unflag;
    }

    @Override
    protected int getUnspamActionId() {
        return R.id.toolbar_thread_action_unspam;
    }

    @Override
    protected int getUnreadActionId() {
        return R.id.toolbar_thread_action_unread;
    }

    /**
     * Each id must resolve in the fragment's adapter to a MailThreadRepresentation; a null lookup
     * would throw a NullPointerException at getMailThread. Output ids keep the input order, and an
     * empty input yields an empty list with the newsletter flag left false.
     */
    @Override
    public EditorFactory createEditorFactory(List<String> itemsToMark) {
        boolean hasNewsletter = false;
        // Presized to the input, because exactly one thread id is added per item.
        List<String> ids = new ArrayList<>(itemsToMark.size());
        for (String mailItem : itemsToMark) {
            MailThreadRepresentation item = getFragment().getAdapter().findFirstById(MailThreadRepresentation.class, mailItem);
            ids.add(item.getMailThread().getId());
            // Works as a sticky OR: once true, the flag stays true. Rows plain, newsletter, plain
            // give false, true, true, so the context is built with true.
            hasNewsletter = !hasNewsletter ? item.isNewsletter() : hasNewsletter;
        }
        return new EditorFactory.ThreadEditorFactory(ids, new EditOperationContextImpl(hasNewsletter));
    }

    @Override
    protected int getMenuResId() {
        // The menu layout comes from the shared toolbar configuration rather than a fixed resource
        // id.
        return toolbarConfiguration.getThreadsEditMenu();
    }

    @Override
    protected int getSubFlagActionId() {
        return R.id.toolbar_thread_sub_action_flag;
    }
}
