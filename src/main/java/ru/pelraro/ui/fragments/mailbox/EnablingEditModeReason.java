/*
 * Lists the reasons edit mode can be switched on, each rendered by toString as a short camel-case
 * label. A constant without a branch falls back to its enum name.
 */
package ru.pelraro.ui.fragments.mailbox;

public enum EnablingEditModeReason {
    AVATAR_TAP, LONG_ITEM_CLICK, META_THREAD_EDIT, META_THREAD_SELECT_ALL;

    @Override
    public String toString() {
        if (this==AVATAR_TAP) {
            return "AvatarTap";
        }
        else if (this==LONG_ITEM_CLICK) {
            return "LongTap";
        }
        else if (this==META_THREAD_EDIT) {
            return "MetaThreadEdit";
        }
        else if (this==META_THREAD_SELECT_ALL) {
            return "MetaThreadSelectAll";
        }
        return super.toString();
    }
}
