package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;

/**
 * Edits the meta threads (the category groups shown as one line) of the current mailbox.
 */
public interface MetaThreadManager {

    @NonNull
    Editor<? extends Editor<?>> edit(@NonNull List<MetaThread> threads);

    @Nullable
    MetaThread findMetaThread(@NonNull String metaThreadId, long folderId);
}
