package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.MailItem;

/**
 * Marking a mail item read, unread, flagged or unflagged: the column it writes, the value it
 * writes there, and the bit of the local "changes" mask that records it until the server has it
 * (bit 0 for the unread state, bit 1 for the flag, as MailMessageMapper reads them).
 */
public enum MarkOperation {
    UNREAD_SET(0, true, "markUnread"),
    UNREAD_UNSET(0, false, "markRead"),
    FLAG_SET(1, true, "markFlagged"),
    FLAG_UNSET(1, false, "markUnflagged");

    private final int bitIndex;
    private final boolean operationResult;
    private final String nameForLogger;

    MarkOperation(int bitIndex, boolean operationResult, String nameForLogger) {
        this.bitIndex = bitIndex;
        this.operationResult = operationResult;
        this.nameForLogger = nameForLogger;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    /**
     * The value the marked column gets: true for UNREAD_SET and FLAG_SET.
     */
    public boolean getOperationResult() {
        return operationResult;
    }

    public String getNameForLogger() {
        return nameForLogger;
    }

    public String getMarkableFieldName(MailItem<?> item) {
        return bitIndex == 0 ? item.getReadMarkableFieldName() : item.getFlagMarkableFieldName();
    }
}
