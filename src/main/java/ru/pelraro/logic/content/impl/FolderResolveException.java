package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

/**
 * No folder with the id is known for the mailbox.
 */
public class FolderResolveException extends AccessibilityException {

    private static final long serialVersionUID = -6022468950021374406L;
    private final long folderId;

    public FolderResolveException(long folderId) {
        super("cannot resolve folder " + folderId);
        this.folderId = folderId;
    }

    public long getFolderId() {
        return folderId;
    }
}
