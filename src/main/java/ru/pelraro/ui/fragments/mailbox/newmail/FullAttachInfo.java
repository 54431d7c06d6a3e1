/*
 * Builds the list of lines through a builder: from binds the letter, each with-call appends its
 * lines, and build freezes a copy. The order of the with-calls sets the order of the lines, and a
 * builder can go on growing without touching an info already built.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * The attachments of a linked letter that a new letter can only mention in its text (inline
 * pictures and links to files in the cloud), one line each: the name and size, and the address of
 * a link.
 */
public final class FullAttachInfo {

    /**
     * Unmodifiable view; getLines returns this same view.
     */
    private final List<String> lines;

    private FullAttachInfo(List<String> lines) {
        this.lines = Collections.unmodifiableList(lines);
    }

    public static Builder from(Context context, MailMessageContent messageContent) {
        return new Builder(context, messageContent);
    }

    public List<String> getLines() {
        return lines;
    }

    public static final class Builder {
        private final Context context;
        private final MailMessageContent messageContent;
        private final List<String> lines = new ArrayList<>();

        private Builder(Context context, MailMessageContent messageContent) {
            this.context = context;
            this.messageContent = messageContent;
        }

        public Builder withInlineAttaches() {
            // Takes only INLINE attachments; calling this twice lists them twice.
            for (Attach attach : messageContent.getAttachList(Attach.Disposition.INLINE)) {
                lines.add(describe(attach.getFullName(), attach.getFileSizeInBytes()));
            }
            return this;
        }

        public Builder withLinkedAttaches() {
            for (AttachLink link : messageContent.getAttachLinksList()) {
                // Each line reads as name (short size): download link.
                lines.add(describe(link.getFullName(), link.getFileSizeInBytes()) + ": " + link.getDownloadLink());
            }
            return this;
        }

        public FullAttachInfo build() {
            // Copies the lines so later with-calls on this builder leave the built info unchanged.
            return new FullAttachInfo(new ArrayList<>(lines));
        }

        private String describe(String name, long sizeInBytes) {
            // Android's Formatter shortens the size for the context's locale and units.
            return name + " (" + Formatter.formatShortFileSize(context, sizeInBytes) + ")";
        }
    }
}
