package ru.pelraro.mailbox.cmd;

/**
 * How urgent a piece of work is.
 */
public enum Priority {
    LOW,
    MEDIUM
}
