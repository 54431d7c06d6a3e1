package ru.pelraro.logic.content;

/**
 * The kind of a folder, stored as its int code in the folder's type column. Headers are not real
 * folders: they only head a group of folders in a list.
 */
public enum FolderType {
    USUAL(0),
    INBOX(1),
    SENT(2),
    DRAFTS(3),
    TRASH(4),
    SPAM(5),
    ARCHIVE(6),
    CHILD_TRASH(7),
    HEADER(8);

    private final int type;

    FolderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The kind stored under the code; an unknown code is a usual folder. */
    public static FolderType fromType(int type) {
        for (FolderType folderType : values()) {
            if (folderType.type == type) {
                return folderType;
            }
        }
        return USUAL;
    }
}
