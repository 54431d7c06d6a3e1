package ru.pelraro.data.entities;

/**
 * What a saved draft answers: nothing (a new letter), a reply, a reply to all, or a forward.
 */
public enum DraftType {
    NULL,
    REPLY,
    REPLYALL,
    FORWARD
}
