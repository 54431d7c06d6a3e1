package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Edits the folders of the current mailbox.
 */
public interface MailBoxFolderManager {

    Editor<? extends Editor<?>> edit(List<MailBoxFolder> folders);
}
