/*
 * Forward form on top of the quoted-letter composer. The letter is quoted with the fixed forward
 * factory, the subject gets a forward prefix, and the letter's own files are kept. Initial focus
 * goes to the To field, and the draft type and the reply and forward ids come from the loaded
 * content. When the user moves the quote into the text, fillBody replaces the body with an
 * editable version of the letter.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ForwardMailFragment")
@AndroidEntryPoint
public class ForwardMailFragment extends Hilt_ForwardMailFragment {

    /**
     * The arguments mark the form as FORWARD and pass HTML, then PLAIN_TEXT, content types to the
     * shared argument builder.
     */
    public static ForwardMailFragment newInstance(NewMailParameters newMailParams, MailAppAnalytics analytics) {
        ForwardMailFragment fragment = new ForwardMailFragment();
        Bundle args = FilledMailFragment.createArguments(newMailParams, WayToOpenNewEmail.FORWARD, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    /**
     * Overridden as well, so every use returns the forward factory directly without calling
     * createHtmlBodyFactory.
     */
    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.FORWARD;
    }

    /**
     * Needs a linked message, which is dereferenced without a check.
     */
    @Override
    protected String getSendingModeMessageId() {
        return getLinkedMessage().getMailMessageId();
    }

    protected String getInReplyTo() {
        return "";
    }

    protected String getReferences() {
        return "";
    }

    @Nullable
    @Override
    protected DraftType getDraftType() {
        return messageContent.getDraftType();
    }

    @Nullable
    @Override
    protected String getReplyMessageId() {
        return messageContent.getReplyMessageId();
    }

    @Nullable
    @Override
    protected String getForwardMessageId() {
        return messageContent.getForwardMessageId();
    }

    /**
     * Initial focus goes to the To field rather than the body.
     */
    @Override
    protected void requestBodyFocus() {
        toView.requestFocus();
    }

    private void focusBody() {
        bodyView.requestFocus();
        // The caret is placed at the end of the current body text.
        bodyView.setSelection(getBodyText().length());
    }

    /**
     * Focus and caret are set first, and then the body is replaced with the letter's editable
     * version, built with both its inline and its linked attachments.
     */
    @Override
    protected void fillBody() {
        focusBody();
        final FullAttachInfo info = FullAttachInfo.from(getActivity(), messageContent).withInlineAttaches().withLinkedAttaches().build();
        bodyView.setText(getHtmlBodyFactory().toEditableBody(getContext(), messageContent, getBodyText(), HtmlBodyFactory.AttachMetadata.from(info)));
    }

    @Override
    protected void applySubject(String subject) {
        super.applySubject(buildSubject(subject));
    }

    /**
     * SubjectBuilder supplies the empty-subject string as the default and then adds the forward
     * prefix.
     */
    @Override
    protected String buildSubject(String subject) {
        return new SubjectBuilder(subject)
                .withDefaultSubject(getString(R.string.mailbox_mailmessage_empty_subject))
                .addForwardPrefix()
                .getSubject();
    }

    protected void setBodyText(String formattedSubject) {
        bodyView.setText(getBodySpannable(), TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns true, so the base fillFromMessageContent adds the letter's files as server
     * attachments and initial entries.
     */
    @Override
    protected boolean keepsAttaches() {
        return true;
    }

    protected String composeBody(String subject, String to, String quotedBody) {
        return super.composeBody(subject, to, quotedBody);
    }

    /**
     * Applies the current WebViewState to the views once the form has been filled.
     */
    @Override
    protected void fillFromMessageContent() {
        super.fillFromMessageContent();
        refreshState();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createView(inflater, container, savedInstanceState);
        return v;
    }
}
