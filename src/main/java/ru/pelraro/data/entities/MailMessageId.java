package ru.pelraro.data.entities;

/**
 * Anything that carries the server id of one mail message: list items and the header of an open
 * message, so that they can be compared with each other.
 */
public interface MailMessageId {

    String getMailMessageId();
}
