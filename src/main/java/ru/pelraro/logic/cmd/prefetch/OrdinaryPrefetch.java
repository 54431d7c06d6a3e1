/*
 * Base for prefetch commands: binds the login and folder state from a mailbox context and adds a
 * cancel switch. Once cancelPrefetch runs, queued commands are removed and every later addCommand
 * is ignored. Subclasses that chain their steps through addCommand therefore stop by themselves.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class OrdinaryPrefetch extends AuthorizedCommandImpl {

    /**
     * Atomic, so a cancel made on one thread is seen by addCommand on another. The flag is never
     * reset.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private final MailboxContext mailboxContext;
    /**
     * Copied once from the mailbox context at construction; later changes to the context are not
     * reflected here.
     */
    private long folderId;

    public OrdinaryPrefetch(Context context, MailboxContext mailboxContext) {
        super(context,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        folderId = mailboxContext.getFolderId();
    }

    public OrdinaryPrefetch(Context context, MailboxContext mailboxContext, boolean isSync) {
        super(context,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        folderId = mailboxContext.getFolderId();
    }

    public OrdinaryPrefetch(CommonDataManager manager, MailboxContext mailboxContext) {
        this(manager.getApplicationContext(), mailboxContext, false);
    }

    public long getFolderId() {
        return folderId;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public void cancelPrefetch() {
        cancelled.set(true);
        removeAllCommands();
    }

    @Override
    public void addCommand(Command<?, ?> cmd) {
        if (!cancelled.get()) {
            super.addCommand(cmd);
        }
    }
}
