package ru.pelraro.serverapi;

/**
 * The folder a request is about; a request may move it on.
 */
public interface FolderState {

    long getFolderId();

    void setFolderId(long folderId);
}
