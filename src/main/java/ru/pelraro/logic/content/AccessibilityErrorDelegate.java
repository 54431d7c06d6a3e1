package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Resolves why an operation could not be accessed (an activity that is not resumed, a lost
 * session, a data manager that is not ready, a protected or missing folder, a missing
 * permission), and then calls back the operation's AccessCallBack.
 */
public interface AccessibilityErrorDelegate {

    void onAccessibilityException(AccessCallBack callback);

    void onActivityNotResumed(AccessCallBack callback);

    void onAuthAccessDenied(AccessCallBack callback, MailboxProfile profile);

    void onCannotResolveFolder(AccessCallBack callback, long folderId);

    void onDataManagerNotReady(AccessCallBack callback, DataManager dataManager);

    void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder);

    void onPermissionDenied(AccessCallBack callback, List<Permission> permissions);
}
