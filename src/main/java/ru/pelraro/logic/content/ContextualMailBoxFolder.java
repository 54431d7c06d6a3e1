package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A folder of the mailbox the app works in, with the rules that tell the system folders apart by
 * their fixed ids (MailBoxFolder names them) and the meta-thread categories and virtual folders by
 * theirs.
 */
public abstract class ContextualMailBoxFolder implements MailBoxFolderEntry {

    public static final long FOLDER_ID_SOCIALS = 500011L;
    public static final long FOLDER_ID_MAILINGS = 500012L;
    public static final long FOLDER_ID_DISCOUNTS = 500013L;
    public static final long FOLDER_ID_TO_MYSELF = 500016L;
    public static final long FOLDER_ID_OFFICIAL_NEWS = 500020L;
    public static final long FOLDER_ID_RECEIPTS = 500021L;
    public static final long FOLDER_ID_META_OTHER = 500022L;

    /** The meta-thread categories, each shown as a folder of its own. */
    private static final Set<Long> META_FOLDER_IDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            FOLDER_ID_SOCIALS, FOLDER_ID_MAILINGS, FOLDER_ID_DISCOUNTS, FOLDER_ID_TO_MYSELF,
            FOLDER_ID_OFFICIAL_NEWS, FOLDER_ID_RECEIPTS, FOLDER_ID_META_OTHER)));

    private static long idOf(@Nullable MailBoxFolderEntry folder) {
        return folder == null || folder.getId() == null ? Long.MIN_VALUE : folder.getId();
    }

    public static boolean isIncoming(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_INBOX;
    }

    public static boolean isIncoming(MailBoxFolderEntry folder) {
        return isIncoming(idOf(folder));
    }

    public static boolean isSent(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_SENT;
    }

    public static boolean isSent(MailBoxFolderEntry folder) {
        return isSent(idOf(folder));
    }

    public static boolean isDraft(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_DRAFTS;
    }

    public static boolean isDraft(MailBoxFolderEntry folder) {
        return isDraft(idOf(folder));
    }

    /** The trash of the current account, whose id the server may change. */
    public static boolean isTrash(long folderId) {
        return folderId == MailBoxFolder.trashFolderId();
    }

    public static boolean isTrash(MailBoxFolderEntry folder) {
        return isTrash(idOf(folder));
    }

    public static boolean isPermanentTrash(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_PERMANENT_TRASH;
    }

    /** The trash of a child's account, which the parent looks after. */
    public static boolean isKidsTrash(MailBoxFolderEntry folder) {
        return folder != null && folder.getFolderType() == FolderType.CHILD_TRASH;
    }

    public static boolean isSpam(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_SPAM;
    }

    public static boolean isSpam(MailBoxFolderEntry folder) {
        return isSpam(idOf(folder));
    }

    public static boolean isTemplate(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_TEMPLATES;
    }

    public static boolean isAllMail(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_ALL_MAIL;
    }

    public static boolean isAllMail(MailBoxFolderEntry folder) {
        return isAllMail(idOf(folder));
    }

    public static boolean isArchiveFolder(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_ARCHIVE;
    }

    public static boolean isArchiveFolder(MailBoxFolderEntry folder) {
        return isArchiveFolder(idOf(folder));
    }

    public static boolean isOutbox(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_OUTBOX;
    }

    public static boolean isOutbox(MailBoxFolderEntry folder) {
        return isOutbox(idOf(folder));
    }

    public static boolean isOnCheck(long folderId) {
        return folderId == MailBoxFolder.FOLDER_ID_ON_CHECK;
    }

    public static boolean isOnCheck(MailBoxFolderEntry folder) {
        return isOnCheck(idOf(folder));
    }

    public static boolean isMetaFolder(long folderId) {
        return META_FOLDER_IDS.contains(folderId);
    }

    public static boolean isSocials(long folderId) {
        return folderId == FOLDER_ID_SOCIALS;
    }

    public static boolean isMailings(long folderId) {
        return folderId == FOLDER_ID_MAILINGS;
    }

    public static boolean isDiscounts(long folderId) {
        return folderId == FOLDER_ID_DISCOUNTS;
    }

    public static boolean isToMyself(long folderId) {
        return folderId == FOLDER_ID_TO_MYSELF;
    }

    public static boolean isOfficialNews(long folderId) {
        return folderId == FOLDER_ID_OFFICIAL_NEWS;
    }

    public static boolean isReceipts(long folderId) {
        return folderId == FOLDER_ID_RECEIPTS;
    }

    public static boolean isVirtual(long folderId) {
        return VirtualFoldersContainer.containsVirtualFolder(folderId);
    }

    public static boolean isVirtual(MailBoxFolderEntry folder) {
        return isVirtual(idOf(folder));
    }

    public static boolean isVirtualUnread(MailBoxFolderEntry folder) {
        return idOf(folder) == VirtualFoldersContainer.FOLDER_ID_UNREAD;
    }

    public static boolean isVirtualFlagged(MailBoxFolderEntry folder) {
        return idOf(folder) == VirtualFoldersContainer.FOLDER_ID_FLAGGED;
    }

    public static boolean isVirtualWithAttachments(MailBoxFolderEntry folder) {
        return idOf(folder) == VirtualFoldersContainer.FOLDER_ID_WITH_ATTACHMENTS;
    }

    /**
     * Whether the folder's list can be narrowed by a filter (unread, flagged, with attachments):
     * not in the virtual folders, which are such a filter already, the meta-thread categories and
     * the outbox.
     */
    public static boolean supportFilter(MailBoxFolderEntry folder) {
        long folderId = idOf(folder);
        return folder != null && !isVirtual(folderId) && !isMetaFolder(folderId) && !isOutbox(folderId);
    }

    /** The folders without the all-mail folder, in their order. */
    public static <T extends MailBoxFolderEntry> List<T> foldersWithoutAllMail(Collection<T> folders) {
        List<T> result = new ArrayList<>(folders.size());
        for (T folder : folders) {
            if (!isAllMail(folder)) {
                result.add(folder);
            }
        }
        return result;
    }

    /** A header only heads a group of folders in a list; every other entry is a folder. */
    @Override
    public EnumHolderType getHolderType() {
        return getFolderType() == FolderType.HEADER ? EnumHolderType.HEADER : EnumHolderType.FOLDER;
    }

    public boolean isHeader() {
        return getFolderType() == FolderType.HEADER;
    }

    public boolean isVirtual() {
        return isVirtual(this);
    }
}
