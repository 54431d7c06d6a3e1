/*
 * Builds, at construction time, the list of cleanup commands for every context of the parent
 * logout. Each account gets profile deletion, profile data clearing, cache removal, deletion of
 * pending sync actions and, when an image loader exists, an image cache clear. The account being
 * logged out then gets the parent's extra command, while every other account gets the data
 * manager's profile cleanup command. If no profile is current after the loop, the log and
 * user-files directories are removed as well.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

class LogoutCleanupCommandGroup extends CommandGroup
{
    final LogoutArbiterStateListener parent;

    LogoutCleanupCommandGroup(final LogoutArbiterStateListener parent) {
        this.parent = parent;
        final Application applicationContext = parent.dataManager.getApplicationContext();
        // Example: with contexts [A, B], A as logoutContext and a non-null extra command, A gets
        // four base commands, an image cache clear if a loader exists, and the extra command. B
        // gets the same base commands plus createProfileCleanupCommand.
        for (final MailboxContext mailboxContext : (List<MailboxContext>) parent.contexts) {
            final MailboxProfile profile = mailboxContext.getProfile();
            this.addCommand(new DeleteProfileCommand(applicationContext, profile));
            this.addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
            this.addCommand(new RemoveAccountDataFromCacheCommand(parent.dataManager.getObjectCache(), profile.getLogin()));
            this.addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
            final ImageLoader imageLoader = Locator.from(applicationContext).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
            // Accounts without an image loader skip the cache clear.
            if (imageLoader != null) {
                this.addCommand(imageLoader.createClearCacheCommand(applicationContext));
            }
            // The account being logged out gets only the supplied command instead of the default cleanup
            if (mailboxContext == parent.logoutContext) {
                final Command extraCommand = parent.extraCommand;
                if (extraCommand != null) {
                    this.addCommand(extraCommand);
                }
                continue;
            }
            this.addCommand(parent.dataManager.createProfileCleanupCommand(profile));
        }
        // The current context is read when the group is constructed, so this check reflects the
        // profile current at that moment. A null profile means no account is active, and the
        // shared log and user files are removed too.
        if (parent.dataManager.getCurrentContext().getProfile() == null) {
            final DirectoryRepository repository = DirectoryRepository.from(parent.dataManager.getApplicationContext());
            this.addCommand(new CleanLogCommand(repository.getLogDirectory()));
            this.addCommand(new DeleteFilesCommand(Collections.singletonList(repository.getUserFilesDirectory())));
        }
    }
}
