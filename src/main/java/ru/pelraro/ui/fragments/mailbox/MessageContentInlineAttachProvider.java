package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * The pictures a loaded letter shows inside its body, for the web view that renders it.
 */
public class MessageContentInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

    private final MailMessageContent messageContent;

    public MessageContentInlineAttachProvider(MailMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public Collection<Attach> getAttaches() {
        return messageContent.getAttachList(Attach.Disposition.INLINE);
    }
}
