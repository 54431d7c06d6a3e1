package ru.pelraro.data.cmd.database;

import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

/**
 * The outbox order, as the schedule merger's SQL sorts it: scheduled messages by ascending send
 * date, unscheduled ones (send date 0) last, and messages of one send date in their natural
 * order (the greater id first).
 */
public class OutboxMessageComparator implements Comparator<MailMessage> {

    @Override
    public int compare(MailMessage first, MailMessage second) {
        boolean firstUnscheduled = first.getSendDate() == 0;
        boolean secondUnscheduled = second.getSendDate() == 0;
        if (firstUnscheduled != secondUnscheduled) {
            return firstUnscheduled ? 1 : -1;
        }
        int byDate = Long.compare(first.getSendDate(), second.getSendDate());
        return byDate != 0 ? byDate : first.compareTo(second);
    }
}
