/*
 * Makes a group's status follow its dependent commands: the base puts the earlier status back
 * after each command, and this rule then copies a finished dependent command's status over it, so
 * the latest dependent status wins.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A group whose status is that of the last finished command of the dependent classes.
 */
public class DependentStatusCmd extends BaseDependentStatusCmd {

    public DependentStatusCmd(Context context, Class<?> dependentClass, String login, FolderState folderState) {
        // A single dependent class becomes a one-element array.
        this(context, new Class<?>[]{dependentClass}, login, folderState);
    }

    public DependentStatusCmd(Context context, Class<?>[] dependentClasses, String login, FolderState folderState) {
        super(context, dependentClasses, login, folderState);
    }

    @Override
    public DependenceRule getDependenceRule() {
        return new DependenceRule() {
            @Override
            public void apply(CommandStatus<?> finishedStatus, AuthorizedCommandImpl completed) {
                completed.setCommandStatus(finishedStatus);
            }
        };
    }
}
