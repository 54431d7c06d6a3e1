package ru.pelraro.logic.cmd;

/**
 * An item whose read and flag states can be changed; each state is stored in the database column
 * the item names.
 */
public interface Markable extends ReadMarkable {

    void setUnread(boolean unread);

    void setFlagged(boolean flagged);

    boolean isFlagged();

    String getFlagMarkableFieldName();

    String getReadMarkableFieldName();
}
