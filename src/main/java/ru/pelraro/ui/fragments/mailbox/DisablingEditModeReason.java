/*
 * Lists the ways edit mode can be left. Each constant carries a fixed label that toString returns,
 * so string concatenation and logs show the label.
 */
package ru.pelraro.ui.fragments.mailbox;

/**
 * Why edit mode was left; toString gives the label used for logging.
 */
public enum DisablingEditModeReason {
    ACTION_PERFORMED("ActionPerformed"),
    SYSTEM_BACK_BUTTON("SystemBackButton"),
    SOFT_BACK_BUTTON("SoftBackButton"),
    TOOLBAR_UNSELECT_ALL("ToolbarUnselectAll"),
    LAST_ITEM_CLICK("LastItemClick"),
    META_THREAD_CANCEL_EDIT("MetaThreadCancelEdit"),
    META_THREAD_MARK_ALL_READ("MetaThreadMarkAllRead"),
    META_THREAD_UNSELECT_ALL("MetaThreadUnselectAll"),
    META_THREAD_DELETE_ALL("MetaThreadDeleteAll");

    private final String label;

    DisablingEditModeReason(String label) {
        this.label = label;
    }

    /**
     * Because this overrides Enum.toString, valueOf(toString()) throws IllegalArgumentException;
     * use name() to turn a constant back into its value.
     */
    @Override
    public String toString() {
        return label;
    }
}
