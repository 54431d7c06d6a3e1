/*
 * Exposes a single value, getTotalSize, for commands that handle attachments.
 */
package ru.pelraro.logic.cmd;

public interface AttachmentManagementCommand {
    public long getTotalSize();
}
