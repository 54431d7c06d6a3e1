/*
 * Forwards avatar-upload progress to a stored callback by passing it, together with each update
 * cast to ChangeAvatarCommand.ProgressData, to UserProfileManagerImpl.onAvatarProgress.
 */
package ru.pelraro.logic.profile;

import kotlin.jvm.functions.Function1;

import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.mailbox.cmd.ProgressListener;

public final class AvatarProgressListener implements ProgressListener {
    public final Function1 callback;

    public AvatarProgressListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void updateProgress(Object progress) {
        // The cast throws ClassCastException if the progress object is any other type.
        UserProfileManagerImpl.onAvatarProgress(this.callback, (ChangeAvatarCommand.ProgressData) progress);
    }
}
