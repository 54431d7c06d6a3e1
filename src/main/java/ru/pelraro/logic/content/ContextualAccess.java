package ru.pelraro.logic.content;

/**
 * An access check made for one mailbox context (its profile, folder logins and transport).
 */
public abstract class ContextualAccess {

    private MailboxContext mailboxContext;

    protected ContextualAccess(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }
}
