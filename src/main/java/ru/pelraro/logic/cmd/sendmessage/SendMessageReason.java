package ru.pelraro.logic.cmd.sendmessage;

/**
 * Why send parameters were stored: to send the letter now, to keep it as a draft, or to send it
 * at a scheduled time. Stored by the constant's name in the send parameters table.
 */
public enum SendMessageReason {
    NEW_MAIL,
    DRAFT,
    SCHEDULE
}
