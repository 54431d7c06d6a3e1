package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The folders of every account, kept under their generated (database) id as the object cache
 * hands them over. A folder's own id is unique only within its account, so the lookups by folder
 * id take the account's login; those without one look in the current account.
 */
public class FoldersCache implements Cache<MailBoxFolder, Integer> {

    private final MailboxContext mailboxContext;

    private final Map<Integer, MailBoxFolder> folders = new ConcurrentHashMap<>();

    public FoldersCache(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    @Nullable
    private String getCurrentLogin() {
        MailboxProfile profile = mailboxContext.getProfile();
        return profile == null ? null : profile.getLogin();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void clear() {
        folders.clear();
    }

    @Override
    public void close() {
    }

    @Override
    public MailBoxFolder get(Integer generatedId) {
        return folders.get(generatedId);
    }

    @Override
    public void put(Integer generatedId, MailBoxFolder folder) {
        folders.put(generatedId, folder);
    }

    @Override
    public void update(MailBoxFolder folder) {
        folders.put(folder.getGeneratedId(), folder);
    }

    @Override
    public void remove(Integer generatedId) {
        folders.remove(generatedId);
    }

    @Override
    public int size() {
        return folders.size();
    }

    /** The folder with this id in the current account, or null (also with no account). */
    @Nullable
    public MailBoxFolder get(long folderId) {
        return get(folderId, getCurrentLogin());
    }

    @Nullable
    public MailBoxFolder get(long folderId, @Nullable String login) {
        if (login == null) {
            return null;
        }
        for (MailBoxFolder folder : folders.values()) {
            if (folder.getId() == folderId && login.equals(folder.getAccountName())) {
                return folder;
            }
        }
        return null;
    }

    public boolean hasFolders(String login) {
        for (MailBoxFolder folder : folders.values()) {
            if (login.equals(folder.getAccountName())) {
                return true;
            }
        }
        return false;
    }

    /** The folders of the current account; none with no account. */
    public List<MailBoxFolder> getAll() {
        List<MailBoxFolder> result = new ArrayList<>();
        String login = getCurrentLogin();
        if (login != null) {
            for (MailBoxFolder folder : folders.values()) {
                if (login.equals(folder.getAccountName())) {
                    result.add(folder);
                }
            }
        }
        return result;
    }

    /** Drops the folder with this id from the current account. */
    public void remove(long folderId) {
        MailBoxFolder folder = get(folderId);
        if (folder != null) {
            folders.values().remove(folder);
        }
    }
}
