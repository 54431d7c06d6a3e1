/*
 * Opens a saved draft in the compose screen and fills the whole form from the loaded draft, body
 * included. newInstance builds the arguments with the DRAFT way of opening and both HTML and
 * plain-text content types. After that, the draft's reply, forward and sending-mode ids and its
 * draft type are all read from messageContent, which must be loaded first. The attachments stay
 * with the draft. loadDraftData lets the base class load first, then re-reads the BCC addresses
 * from the draft and refreshes the recipient fields.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "DraftMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class DraftMailFragment extends Hilt_DraftMailFragment {

    /**
     * Splits the draft's raw BCC header into RFC 822 tokens, for example one token per address.
     * messageContent must be non-null when this is called.
     */
    private Rfc822Token[] getBccTokens() {
        return Rfc822Tokenizer.tokenize(messageContent.getBcc());
    }

    public static DraftMailFragment newInstance(NewMailParameters getter, MailAppAnalytics appAnalytics) {
        DraftMailFragment fragment = new DraftMailFragment();
        // The arguments come from FilledMailFragment.createArguments, with HTML passed before
        // plain text as the content types.
        fragment.setArguments(FilledMailFragment.createArguments(getter,
                WayToOpenNewEmail.DRAFT,
                appAnalytics,
                SelectMailContent.ContentType.HTML,
                SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected boolean hasMessageContent() {
        // True as soon as the draft content has been assigned, even before the form is filled.
        return messageContent != null;
    }

    /**
     * The loaded content is the draft's own: it fills the whole form, its body too.
     */
    @Override
    protected void fillFromMessageContent() {
        // The base class fills the fields first, so onContentFilled sees a completed form.
        super.fillFromMessageContent();
        onContentFilled();
    }

    /**
     * A draft's files stay with it.
     */
    @Override
    protected boolean keepsAttaches() {
        return true;
    }

    @Override
    protected void showBody(String body) {
        // When the plain body opens with the "--" separator line, two line breaks are put in front
        // of it, so "--\nsig" becomes "\n\n--\nsig". The text shown comes from the bodyPlain
        // field.
        if (bodyPlain != null && bodyPlain.startsWith("--\n")) {
            bodyPlain = "\n\n" + bodyPlain;
        }
        // The SPANNABLE buffer type lets spans be added to the editable text later.
        bodyView.setText(new SpannableStringBuilder(bodyPlain), TextView.BufferType.SPANNABLE);
    }

    /**
     * A draft's whole text stands in its editable body: nothing is quoted below it.
     */
    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
    }

    @Override
    protected DraftType getDraftType() {
        // Needs loaded content, like the other getters that read messageContent.
        return messageContent.getDraftType();
    }

    @Override
    protected boolean canSend() {
        // A draft can be sent once the base checks pass, with or without attachments.
        return super.canSend();
    }

    @Override
    protected String getForwardMessageId() {
        return messageContent.getForwardMessageId();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The state is refreshed only after the base view setup has finished.
        refreshState();
    }

    @Override
    protected String getSendingModeMessageId() {
        return messageContent.getId();
    }

    /**
     * Returns the text unchanged.
     */
    protected String normalizeText(String text) {
        return text;
    }

    @Override
    protected String getReplyMessageId() {
        return messageContent.getReplyMessageId();
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.DRAFT;
    }

    @Override
    public boolean isFormEmpty() {
        // Before the draft content has loaded, the form counts as empty.
        return messageContent == null || super.isFormEmpty();
    }

    @Override
    protected void loadDraftData() {
        // The BCC tokens are reassigned after the base load, so the draft's BCC value replaces
        // whatever the base load set, and only then are the recipient fields redrawn.
        super.loadDraftData();
        bccTokens = getBccTokens();
        updateRecipientFields();
    }
}
