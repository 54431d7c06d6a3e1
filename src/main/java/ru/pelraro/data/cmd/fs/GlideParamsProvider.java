package ru.pelraro.data.cmd.fs;

import android.content.res.Resources;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.logic.content.MailboxContext;

/**
 * What an image load through Glide needs for the letters of one mailbox: the avatar URL creator
 * (its host from the "avatar" host preferences), the app's resources (the sizes) and the mailbox.
 * A prefetcher state builds one and hands it to the prefetches it starts.
 */
public class GlideParamsProvider {

    private final AvatarUrlCreator avatarUrlCreator;
    private final Resources resources;
    private final MailboxContext mailboxContext;

    public GlideParamsProvider(AvatarUrlCreator avatarUrlCreator, Resources resources, MailboxContext mailboxContext) {
        this.avatarUrlCreator = avatarUrlCreator;
        this.resources = resources;
        this.mailboxContext = mailboxContext;
    }
}
