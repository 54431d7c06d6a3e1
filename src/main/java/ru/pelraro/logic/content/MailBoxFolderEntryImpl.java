/*
 * Immutable mailbox folder snapshot. The constructor fixes its id, name, message and unread
 * counts, nesting, flags, and type and share kinds. Its id also serves as the holder id, and setId
 * always throws, so a different id needs a new instance. Equality requires the exact class and
 * compares most of the fields. The hash uses only fields that equals also compares, so equal
 * folders hash alike.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MailBoxFolderEntryImpl extends ContextualMailBoxFolder {
    private final boolean accessRestricted;
    private final EnumHolderType holderType;
    private final Long id;
    private final FolderType folderType;
    private final int messagesCount;
    private final String name;
    private final boolean hasParent;
    private final int nestingLevel;
    private final int unreadMessagesCount;
    private final boolean archive;
    private final EnumShareType shareType;
    private final boolean system;

    /**
     * defaultName is stored as the folder name and returned by getName.
     */
    public MailBoxFolderEntryImpl(Long id, String defaultName, boolean hasParent, int messagesCount, boolean accessRestricted, int unreadMessagesCount,
            int nestingLevel, boolean archive, EnumHolderType holderType, boolean system, FolderType folderType, EnumShareType shareType) {
        this.id = id;
        name = defaultName;
        this.hasParent = hasParent;
        this.messagesCount = messagesCount;
        this.accessRestricted = accessRestricted;
        this.unreadMessagesCount = unreadMessagesCount;
        this.nestingLevel = nestingLevel;
        this.archive = archive;
        this.holderType = holderType;
        this.system = system;
        this.folderType = folderType;
        this.shareType = shareType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // archive and holderType are not part of this comparison, so two folders that differ only
        // in those are equal.
        if (o == null || MailBoxFolderEntryImpl.class != o.getClass()) {
            return false;
        }
        MailBoxFolderEntryImpl that = (MailBoxFolderEntryImpl) o;
        return hasParent == that.hasParent &&
                messagesCount == that.messagesCount &&
                accessRestricted == that.accessRestricted &&
                unreadMessagesCount == that.unreadMessagesCount &&
                nestingLevel == that.nestingLevel &&
                id.equals(that.id) &&
                name.equals(that.name) &&
                folderType.equals(that.folderType) &&
                shareType.equals(that.shareType) &&
                system == that.system;
    }

    @Override
    public FolderType getFolderType() {
        return folderType;
    }

    @Nullable
    @Override
    public Long getHolderId() {
        // The holder id is the folder's own id, so it is null only when the id is.
        return id;
    }

    @NotNull
    @NonNull
    @Override
    public EnumHolderType getHolderType() {
        return holderType;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int getMessagesCount() {
        return messagesCount;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNestingLevel() {
        return nestingLevel;
    }

    @Override
    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public boolean hasParent() {
        return hasParent;
    }

    @Override
    public int hashCode() {
        // Leaves out system, archive and holderType. Every field hashed here is also compared in
        // equals, so equal instances always hash alike.
        return Objects.hash(id, name, hasParent, messagesCount, accessRestricted, unreadMessagesCount, nestingLevel, folderType, shareType);
    }

    @Override
    public boolean isAccessRestricted() {
        return accessRestricted;
    }

    @Override
    public boolean isArchive() {
        return archive;
    }

    @Override
    public void setId(Long id) {
        // Always throws, and the message includes the id that was passed.
        throw new UnsupportedOperationException("setId doesn't supported for this entry, clazz = " + MailBoxFolderEntryImpl.class + " id = " + id);
    }
}
