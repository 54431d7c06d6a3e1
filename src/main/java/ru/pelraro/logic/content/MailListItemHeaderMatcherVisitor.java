/*
 * Decides whether a list item corresponds to a given HeaderInfo. A message matches on equal mail
 * message id, and a thread representation matches on equal non-empty thread id. Meta threads and
 * mail threads never match.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.header.HeaderInfo;

public class MailListItemHeaderMatcherVisitor implements MailListItemVisitor<Boolean> {

    public MailListItemHeaderMatcherVisitor(@NonNull HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    private final @NonNull HeaderInfo headerInfo;

    @Override
    public Boolean visitMailMessage(MailMessage item) {
        // equals is called on the header's id, so that id must be non-null; a null item id just
        // gives false.
        return headerInfo.getMailMessageId().equals(item.getMailMessageId());
    }

    @Override
    public Boolean visitMetaThread(MetaThread item) {
        return false;
    }

    @Override
    public Boolean visitMailThreadRepresentation(MailThreadRepresentation item) {
        // A null or empty header thread id returns false before equals is reached.
        return !TextUtils.isEmpty(headerInfo.getThreadId()) && headerInfo.getThreadId().equals(item.getMailThreadId());
    }

    @Override
    public Boolean visitMailThread(MailThread item) {
        return false;
    }
}
