package ru.pelraro.logic.content;

/**
 * How an attachment travels with a letter: as a regular attachment, or as a link to a copy in the
 * cloud (for files over the attachment limits).
 */
public enum UploadType {
    DEFAULT,
    CLOUD
}
