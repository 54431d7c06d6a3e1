package ru.pelraro.logic.content;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders the app makes itself from a search over the whole mailbox: unread, flagged and with
 * attachments. They have no row on the server, so their ids lie below the real ones.
 */
public final class VirtualFoldersContainer {

    public static final long FOLDER_ID_UNREAD = -2L;
    public static final long FOLDER_ID_FLAGGED = -3L;
    public static final long FOLDER_ID_WITH_ATTACHMENTS = -4L;

    private static final Set<Long> VIRTUAL_FOLDER_IDS = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(FOLDER_ID_UNREAD, FOLDER_ID_FLAGGED, FOLDER_ID_WITH_ATTACHMENTS)));

    private VirtualFoldersContainer() {
    }

    public static boolean containsVirtualFolder(long folderId) {
        return VIRTUAL_FOLDER_IDS.contains(folderId);
    }

    public static boolean isVirtualFolder(MailBoxFolder folder) {
        return folder != null && folder.getId() != null && containsVirtualFolder(folder.getId());
    }

    /** The folders that are themselves a search and so take no part in another one. */
    public static Long[] notInSearchFolders() {
        return new Long[]{FOLDER_ID_UNREAD, FOLDER_ID_FLAGGED, FOLDER_ID_WITH_ATTACHMENTS};
    }
}
