/*
 * Builds short debug strings for mail list items by visitor dispatch, using one format per item
 * kind, and joins a list of them line by line.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class MailListItemShortDescriptionVisitor implements MailListItemVisitor<String> {

    /**
     * Each description is followed by a newline, including the last one, and an empty list gives
     * an empty string. For two messages the result is "MailMessage(id=a,
     * folderId=1)\nMailMessage(id=b, folderId=2)\n".
     */
    public static <V extends MailListItem<?>> String describeItems(List<V> items) {
        MailListItemShortDescriptionVisitor descriptionVisitor = new MailListItemShortDescriptionVisitor();
        StringBuilder builder = new StringBuilder();
        for (V item : items) {
            builder.append(item.acceptVisitor(descriptionVisitor));
            builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public String visitMailMessage(MailMessage item) {
        return "MailMessage(id=" + item.getMailMessageId() + ", folderId=" + item.getFolderId() + ")";
    }

    @Override
    public String visitMetaThread(MetaThread item) {
        // Only the folder id is printed, with no field label.
        return "MetaThread(" + item.getFolderId() + ")";
    }

    @Override
    public String visitMailThreadRepresentation(MailThreadRepresentation item) {
        return "MailThreadRepresentation(lastMessageId=" + item.getLastMessageId()
                + ", threadId=" + item.getMailThreadId() + ", folderId=" + item.getFolderId() + ")";
    }

    @Override
    public String visitMailThread(MailThread item) {
        return "MailThread(id=" + item.getId() + ")";
    }
}
