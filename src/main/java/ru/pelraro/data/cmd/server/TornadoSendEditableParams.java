/*
 * Setters that fill in a letter before TornadoSendCommand is built from it. SendRequest.Params
 * copies the values in its constructor, so anything set after the command exists is not sent.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * The send parameters while a send factory fills them in.
 */
public interface TornadoSendEditableParams extends TornadoSendParams {

    void setTo(String to);

    void setCc(String cc);

    void setBcc(String bcc);

    void setFrom(String from);

    void setSubject(String subject);

    void setBodyText(String bodyText);

    /**
     * The html as written, without the quote. It is returned by getBodyHtml only while no quoted
     * body is set.
     */
    void setOriginalBodyHtml(String bodyHtml);

    /**
     * When this is non-null, getBodyHtml returns it in place of the original html.
     */
    void setBodyHtmlWithQuote(String bodyHtmlWithQuote);

    void setBlockQuote(String blockQuote);

    void setPriority(Priority priority);

    void setAttachmentsEditor(AttachmentsEditor attachmentsEditor);

    void setHasInlineAttaches(boolean hasInlineAttaches);

    /**
     * The send time in milliseconds. A value of zero or less means the letter goes at once.
     */
    void setSendDate(long sendDate);

    void setReply(String reply);

    void setForward(String forward);

    void setDraft(String draft);

    void setRedirect(String redirect);

    void setProgressListener(ProgressListener<ProgressData> listener);
}
