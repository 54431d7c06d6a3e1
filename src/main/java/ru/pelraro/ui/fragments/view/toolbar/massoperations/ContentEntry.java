/*
 * Pairs a UiRole with a string resource for the entry's label; getAction turns the role into a
 * call on MassOperationsToolBar.ActionsCallback. The callback is passed only when the action runs,
 * so the entry keeps no reference to the toolbar or screen and can be built before either exists.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;

/**
 * One operation of the mass operations toolbar: its title and the action its role runs on click.
 */
public class ContentEntry {

    private final UiRole role;
    @StringRes
    private final int title;

    public ContentEntry(UiRole role, @StringRes int title) {
        this.role = role;
        this.title = title;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    /**
     * Each call builds a new anonymous Action; it reads the final role field when execute runs, so
     * every action from one entry runs the same callback method.
     */
    public Action getAction() {
        return new Action() {
            @Override
            public void execute(@NonNull MassOperationsToolBar.ActionsCallback callback) {
                // A Java switch on an enum throws NullPointerException for a null role, so the
                // constructor must get a non-null role; with no default branch, a role not listed
                // here makes the click do nothing.
                switch (role) {
                    case ENTER_EDIT_MODE:
                        callback.onEdit();
                        break;
                    case EXIT_EDIT_MODE:
                        callback.onCancelEdit();
                        break;
                    case DELETE_ALL:
                        callback.onDeleteAll();
                        break;
                    case SELECT_ALL:
                        callback.onSelectAll();
                        break;
                    case MARK_ALL_READ:
                        callback.onMarkAllRead();
                        break;
                    case MUTE_NOTIFICATIONS:
                        callback.onMuteFilter();
                        break;
                    case UNMUTE_NOTIFICATIONS:
                        callback.onUnmuteFilter();
                        break;
                }
            }
        };
    }

    /**
     * What a click on the entry does with the toolbar's callback.
     */
    public interface Action {
        void execute(@NonNull MassOperationsToolBar.ActionsCallback callback);
    }
}
