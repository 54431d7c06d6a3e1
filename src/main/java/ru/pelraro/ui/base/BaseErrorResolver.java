package ru.pelraro.ui.base;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.Permission;

/**
 * Resolves what goes wrong while a screen reaches the mailbox: a folder login the user cancelled,
 * permissions that are missing, a folder to load again. Only the cancelled folder login has no
 * common answer; the other steps lead to each other and may be replaced one by one.
 */
public interface BaseErrorResolver {

    void onFolderLoginCancelled(MailBoxFolder folder);

    /**
     * An error was reported; by default it counts as resolved at once.
     */
    default void onError() {
        onErrorResolved();
    }

    default void onErrorResolved() {
    }

    default void onPermissionsRequired(@Nullable List<Permission> permissions) {
        showVitalPermissions(permissions);
    }

    default void showVitalPermissions(@Nullable List<Permission> permissions) {
    }

    /**
     * A newly selected folder is loaded again from the server.
     */
    default void onFolderSelected(@Nullable MailBoxFolder folder) {
        refreshFolder(folder);
    }

    default void refreshFolder(@Nullable MailBoxFolder folder) {
    }
}
