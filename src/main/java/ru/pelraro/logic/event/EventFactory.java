package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

/**
 * Makes the access events a dialog starts; each is created once per dialog and parameters and
 * dispatched through the dialog's accessor component.
 */
public interface EventFactory {

    <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> createLoadRealFoldersEvent(
            @NonNull T fragment, @Nullable String folderOwner);
}
