package ru.pelraro.ui;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Who hears how a password-protected folder's sign-in ended.
 */
public interface FolderPasswordDialogHost {

    void onFolderLoginCancelled(@NonNull MailBoxFolder folder);

    void onFolderLoginCompleted(MailBoxFolder folder);

    void onFolderLoginDenied();
}
