/*
 * Pairs a fetched message with the folder it came from, so search results from several folders can
 * be sorted and deduplicated together. Ordering comes from a shared date-and-UID message
 * comparator, with the folder's full name as the tie-breaker. Equality and hash use the same three
 * values: message number, folder and received date.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import com.sun.mail.imap.MessageDateAndUidComparator;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;

class SearchItem implements Comparable<SearchItem> {

    private static final MessageDateAndUidComparator dateAndUidComparator = new MessageDateAndUidComparator();

    private final MailBoxFolder folder;
    private final Message message;

    public SearchItem(MailBoxFolder folder, Message message) {
        this.folder = folder;
        this.message = message;
    }

    @Override
    public int compareTo(@NonNull SearchItem another) {
        // When the comparator gives 0, the items are ordered by folder full name, so equal
        // messages from two folders still get a stable order.
        int dateCompare = dateAndUidComparator.compare(message, another.message);
        if (dateCompare == 0) {
            return folder.getFullName().compareTo(another.folder.getFullName());
        }
        return dateCompare;
    }

    public Date getReceivedDate() {
        try {
            return message.getReceivedDate();
        } catch (MessagingException e) {
            // The checked exception is rethrown unchecked, so equals and hashCode can also throw
            // when the received date cannot be read.
            throw new RuntimeException(e);
        }
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public int getMessageNumber() {
        return message.getMessageNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchItem that = (SearchItem) o;

        return getMessageNumber() == that.getMessageNumber() && getFolder().equals(that.getFolder()) && getReceivedDate().equals(that.getReceivedDate());

    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, which keeps hashCode consistent with it.
        int result = getFolder().hashCode();
        result = 31 * result + getReceivedDate().hashCode();
        result = 31 * result + getMessageNumber();
        return result;
    }
}
