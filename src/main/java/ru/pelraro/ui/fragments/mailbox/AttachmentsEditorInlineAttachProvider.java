package ru.pelraro.ui.fragments.mailbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * The inline pictures of a letter being edited: the server attachments among the editor's inline
 * entries, read each time the web view asks, so that entries removed in the editor are no longer
 * shown.
 */
public class AttachmentsEditorInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

    private final AttachmentsEditor attachmentsEditor;

    public AttachmentsEditorInlineAttachProvider(AttachmentsEditor attachmentsEditor) {
        this.attachmentsEditor = attachmentsEditor;
    }

    @Override
    public Collection<Attach> getAttaches() {
        List<Attach> attaches = new ArrayList<>();
        for (MailAttacheEntry entry : attachmentsEditor.getInlineAttachments()) {
            if (entry instanceof MailAttacheEntryVirtual && ((MailAttacheEntryVirtual) entry).getAttach() != null) {
                attaches.add(((MailAttacheEntryVirtual) entry).getAttach());
            }
        }
        return attaches;
    }
}
