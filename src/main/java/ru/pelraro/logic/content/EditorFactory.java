/*
 * Serializable factory that records which mails, threads, meta threads and folders a user action
 * targets, then builds a single CompositeEditor for them in edit. Subclasses decide how mail and
 * thread ids become editors, which entity the action concerns, how the address-book sender check
 * command is built, and whether a header is among the edited items. Folder ids for access checks
 * come from the shared EditOperationContext. The three nested factories cover mails only, threads
 * only, and a mixed selection.
 */
package ru.pelraro.logic.content;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookComposite;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CompositeEditor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.dialogs.EntityAction;

public abstract class EditorFactory implements Serializable {

    private static final long serialVersionUID = 1640778388611706416L;
    /**
     * Holds the folder ids and the newsletter and search flags; subclasses read isSearchContext
     * from it when they build editors.
     */
    protected final EditOperationContext mOperationContext;
    /**
     * The lists default to empty so getCount and the emptiness checks in edit work before any
     * setter runs. The setters store the given list itself, not a copy.
     */
    private List<String> mMailIds = Collections.emptyList();
    private List<String> mThreadIds = Collections.emptyList();

    @NonNull
    private List<MetaThread> mMetaThreadsInjection = Collections.emptyList();

    @NonNull
    private List<MailBoxFolder> mFolders = Collections.emptyList();

    protected EditorFactory(EditOperationContext editOperationContext) {
        mOperationContext = editOperationContext;
    }

    /**
     * Adds one folder access check for each folder id in the operation context; with no folders it
     * adds none.
     */
    protected void configureAccessChecks(Editor<? extends Editor<?>> builder) {
        long[] folders = getFolders();
        for (long folderId : folders) {
            builder.withFolderAccessCheck(folderId);
        }
    }

    /**
     * Folder targets take precedence: when any folders are set, mail and thread ids are ignored
     * and only the folder editor is added. Otherwise a mails editor or a threads editor is added
     * only for a non-empty id list, so the null-returning getters of the single-kind factories
     * below are not reached. Meta threads are appended in either case. For example, two mail ids,
     * one meta thread and no threads or folders give a composite of a mails editor and a
     * meta-thread editor.
     */
    public Editor<? extends Editor<?>> edit(DataManager dataManager) {
        Application appContext = dataManager.getApplicationContext();
        CommonDataManager commonDataManager = CommonDataManager.getInstance(appContext);
        CompositeEditor compositeEditor = new CompositeEditor(appContext, commonDataManager);
        if (!mFolders.isEmpty()) {
            compositeEditor.addEditor(dataManager.getMailBoxFolderManager().edit(mFolders));
        } else {
            if (!mMailIds.isEmpty()) {
                compositeEditor.addEditor(getMailsEditor(dataManager));
            }
            if (!mThreadIds.isEmpty()) {
                compositeEditor.addEditor(getThreadsEditor(dataManager));
            }
        }
        if (hasMetaThreads()) {
            compositeEditor.addEditor(dataManager.getMetaThreadManager().edit(mMetaThreadsInjection));
        }
        return compositeEditor;
    }

    protected void setMailIds(List<String> mailIds) {
        mMailIds = mailIds;
    }

    protected void setThreadsIds(List<String> threadIds) {
        mThreadIds = threadIds;
    }

    public void setMetaThreadsInjection(@NonNull List<MetaThread> metaThreadsInjection) {
        mMetaThreadsInjection = metaThreadsInjection;
    }

    public void setFolders(@NonNull List<MailBoxFolder> folders) {
        mFolders = folders;
    }

    public boolean hasNewsletters() {
        return mOperationContext.hasNewsletters();
    }

    /**
     * Counts mails, threads and meta threads but not folders; two mail ids, one thread id and no
     * meta threads give 3.
     */
    @Keep
    public int getCount() {
        return mMailIds.size() + mThreadIds.size() + mMetaThreadsInjection.size();
    }

    public boolean hasMetaThreads() {
        return !mMetaThreadsInjection.isEmpty();
    }

    protected abstract Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager);

    protected abstract Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager);

    /**
     * Returns read-only views over the stored lists, not copies.
     */
    public List<String> getMailsIds() {
        return Collections.unmodifiableList(mMailIds);
    }

    public List<String> getThreadsIds() {
        return Collections.unmodifiableList(mThreadIds);
    }

    /**
     * Copies the context's folder array, so callers may change the result freely.
     */
    public long[] getFolders() {
        final long[] array = mOperationContext.getFolders();
        return Arrays.copyOf(array, array.length);
    }

    public abstract EntityAction.Entity getEntity();

    public abstract Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager contactDataManager);

    public abstract boolean isHeaderEdited(HeaderInfo headerInfo);

    /**
     * Factory for mail ids; the single-id constructor sets no folders, so edit builds a mails
     * editor for that one id.
     */
    public static class MailsEditorFactory extends EditorFactory {

        private static final long serialVersionUID = -622402455529740785L;

        public MailsEditorFactory(String mailId, EditOperationContext operationContext) {
            this(Collections.singletonList(mailId), Collections.<MailBoxFolder>emptyList(), operationContext);
        }

        public MailsEditorFactory(List<String> mailIds, List<MailBoxFolder> folders) {
            this(mailIds, folders, new EditOperationContextImpl());
        }

        public MailsEditorFactory(List<String> mailIds, List<MailBoxFolder> folders, EditOperationContext operationContext) {
            super(operationContext);
            setMailIds(mailIds);
            setFolders(folders);
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            // Mail ids go to the mail manager's editor with the context's search flag, and each
            // context folder then gets an access check.
            Editor<? extends Editor<?>> editor = dataManager.getMailManager().edit(getMailsIds()
                    .toArray(new String[0])).withSearchContext(mOperationContext.isSearchContext());
            configureAccessChecks(editor);
            return editor;
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.MAIL;
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager contactDataManager) {
            return contactDataManager.getEmailsInAddressbookForMails(getMailsIds().toArray(new String[0]));
        }

        /**
         * Returns null; this class's constructors never set thread ids, so edit does not call it.
         */
        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            return null;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            // Matched by mail message id only.
            return getMailsIds().contains(headerInfo.getMailMessageId());
        }
    }

    /**
     * Factory for thread ids; its constructor sets no folders, so edit takes the thread-id path
     * unless setFolders is called later.
     */
    public static class ThreadEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 5777938110892858123L;

        public ThreadEditorFactory(List<String> threadIds, EditOperationContext operationContext) {
            super(operationContext);
            setThreadsIds(threadIds);
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            // Returns null; this class sets no mail ids, so edit does not call it.
            return null;
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> editor = dataManager.getThreadManager().edit(getThreadsIds()
                    .toArray(new String[0])).withSearchContext(mOperationContext.isSearchContext());
            configureAccessChecks(editor);
            return editor;
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.THREAD;
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager contactDataManager) {
            return contactDataManager.getEmailsInAddressbookForThreads(getThreadsIds().toArray(new String[0]));
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            return getThreadsIds().contains(headerInfo.getThreadId());
        }
    }

    /**
     * Mixed selection of mails, threads, meta threads and folders. Unlike the other two factories,
     * it adds no folder access checks to the editors it builds.
     */
    public static class CommonEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 2664497904382994250L;

        public CommonEditorFactory(EditOperationContext operationContext, List<String> mailIds
                , List<String> threadsIds, List<MetaThread> metaThreads, List<MailBoxFolder> folders) {
            super(operationContext);
            setMailIds(mailIds);
            setThreadsIds(threadsIds);
            setMetaThreadsInjection(metaThreads);
            setFolders(folders);
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> editor = dataManager.getMailManager().edit(getMailsIds().toArray(
                    new String[0])).withSearchContext(mOperationContext.isSearchContext());
            return editor;
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> editor = dataManager.getThreadManager().edit(getThreadsIds()
                    .toArray(new String[0])).withSearchContext(mOperationContext.isSearchContext());
            return editor;
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.COMMON;
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager contactDataManager) {
            // Builds a sub-command only for each non-empty id list and leaves the other one null.
            // The composite receives both, so with only thread ids selected the mails command it
            // gets is null.
            GetEmailsInAddressbookBase threadsCommand = null;
            GetEmailsInAddressbookBase mailsCommand = null;
            if (!getThreadsIds().isEmpty()) {
                threadsCommand = contactDataManager.getEmailsInAddressbookForThreads(getThreadsIds().toArray(new String[0]));
            }
            if (!getMailsIds().isEmpty()) {
                mailsCommand = contactDataManager.getEmailsInAddressbookForMails(getMailsIds().toArray(new String[0]));
            }
            return new GetEmailsInAddressbookComposite(new GetEmailsInAddressbookComposite.Params(threadsCommand, mailsCommand));
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            // A header counts as edited when either its mail message id or its thread id is
            // selected.
            return getMailsIds().contains(headerInfo.getMailMessageId()) || getThreadsIds().contains(headerInfo.getThreadId());
        }
    }
}
