package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Gives the undo listener for what a folder dialog does with the letters: moving them to a folder,
 * or marking them as not spam. It travels in the dialog's arguments, so it is Serializable.
 */
public interface UndoListenerFabric extends Serializable {

    UndoPreparedListener getForFolder(long folderId);

    UndoPreparedListener getNotSpamListener();
}
