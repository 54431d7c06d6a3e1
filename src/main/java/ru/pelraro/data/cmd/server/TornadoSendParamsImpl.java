/*
 * Holds one letter's send parameters as plain mutable fields. The account info and folder state
 * are fixed from the mailbox context when the object is built. Every other field starts as null,
 * false or 0, except priority, which starts as NORMAL. The setters overwrite values with no
 * checks, and the getters return them as they are, except getBodyHtml, which picks between two
 * stored html bodies.
 */
package ru.pelraro.data.cmd.server;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Send parameters of one letter of the mailbox context's account; the account's session comes
 * through the data manager.
 */
public class TornadoSendParamsImpl implements TornadoSendEditableParams {

    /**
     * Built once from the mailbox context with the data manager, and never replaced afterwards.
     */
    private final AccountInfo accountInfo;
    private final FolderState folderState;
    private String to;
    private String cc;
    private String bcc;
    private String from;
    private String subject;
    private String bodyText;
    private String originalBodyHtml;
    private String bodyHtmlWithQuote;
    private String blockQuote;
    /**
     * The default lets SendRequest.Params read getPriority().getValue() even when no setter was
     * called.
     */
    private Priority priority = Priority.NORMAL;
    /**
     * Null means the send carries no "attaches" field and no file parts.
     */
    private AttachmentsEditor attachmentsEditor;
    private boolean hasInlineAttaches;
    /**
     * In milliseconds. SendRequest.Params divides it by 1000 and sends no "send_date" when it is 0
     * or less.
     */
    private long sendDate;
    private String reply;
    private String forward;
    private String draft;
    private String redirect;
    /**
     * Read once, when TornadoSendCommand is built, so a listener set later receives no progress.
     */
    private ProgressListener<ProgressData> progressListener;

    /**
     * The account info comes from the mailbox context with the data manager, and the folder state
     * from the mailbox context alone.
     */
    public TornadoSendParamsImpl(MailboxContext mailboxContext, CommonDataManager dataManager) {
        this.accountInfo = MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager);
        this.folderState = MailboxContextUtil.toFolderState(mailboxContext);
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public FolderState getFolderState() {
        return folderState;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String getCc() {
        return cc;
    }

    @Override
    public void setCc(String cc) {
        this.cc = cc;
    }

    @Override
    public String getBcc() {
        return bcc;
    }

    @Override
    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String getBodyText() {
        return bodyText;
    }

    @Override
    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    @Override
    public String getBodyHtml() {
        // For example, with both bodies set, the quoted one is returned. Setting the quoted body
        // back to null makes the original html the result again.
        return bodyHtmlWithQuote != null ? bodyHtmlWithQuote : originalBodyHtml;
    }

    @Override
    public void setOriginalBodyHtml(String bodyHtml) {
        this.originalBodyHtml = bodyHtml;
    }

    @Override
    public void setBodyHtmlWithQuote(String bodyHtmlWithQuote) {
        this.bodyHtmlWithQuote = bodyHtmlWithQuote;
    }

    @Nullable
    @Override
    public String getBlockQuote() {
        return blockQuote;
    }

    @Override
    public void setBlockQuote(String blockQuote) {
        this.blockQuote = blockQuote;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public AttachmentsEditor getAttachmentsEditor() {
        return attachmentsEditor;
    }

    @Override
    public void setAttachmentsEditor(AttachmentsEditor attachmentsEditor) {
        this.attachmentsEditor = attachmentsEditor;
    }

    @Override
    public boolean hasInlineAttaches() {
        return hasInlineAttaches;
    }

    @Override
    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        this.hasInlineAttaches = hasInlineAttaches;
    }

    @Override
    public long getSendDate() {
        return sendDate;
    }

    @Override
    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    @Nullable
    @Override
    public String getReply() {
        return reply;
    }

    @Override
    public void setReply(String reply) {
        this.reply = reply;
    }

    @Nullable
    @Override
    public String getForward() {
        return forward;
    }

    @Override
    public void setForward(String forward) {
        this.forward = forward;
    }

    @Nullable
    @Override
    public String getDraft() {
        return draft;
    }

    @Override
    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Nullable
    @Override
    public String getRedirect() {
        return redirect;
    }

    @Override
    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    @Nullable
    @Override
    public ProgressListener<ProgressData> getProgressListener() {
        return progressListener;
    }

    @Override
    public void setProgressListener(ProgressListener<ProgressData> listener) {
        this.progressListener = listener;
    }
}
