// Project code that lives in JavaMail's IMAP package (not part of JavaMail): it orders messages by
// received date and then by IMAP UID, read through the package-private IMAPMessage.getUID().
package com.sun.mail.imap;

import java.util.Comparator;
import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

public class MessageDateAndUidComparator implements Comparator<Message> {

    /** Older first; a message without a date comes first; equal dates go by UID. */
    @Override
    public int compare(Message first, Message second) {
        int byDate = compareDates(receivedDate(first), receivedDate(second));
        if (byDate != 0) {
            return byDate;
        }
        return Long.compare(uid(first), uid(second));
    }

    private static int compareDates(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return first.compareTo(second);
    }

    private static Date receivedDate(Message message) {
        try {
            return message.getReceivedDate();
        } catch (MessagingException e) {
            return null;
        }
    }

    private static long uid(Message message) {
        if (message instanceof IMAPMessage) {
            return ((IMAPMessage) message).getUID();
        }
        return message.getMessageNumber();
    }
}
