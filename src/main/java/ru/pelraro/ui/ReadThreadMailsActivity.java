/*
 * Reads the mails of one thread, with an accessor fragment keyed by the header's thread id. When a
 * header becomes current, thread mode is enabled and shouldOpenAsThread agrees, it does not show
 * the mail here. Instead it builds a MailThreadRepresentation from the header alone and starts the
 * thread view through the Navigator intent. Otherwise the header goes to the base class. Setting a
 * folder also stops the accessor fragment's loading.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Parcelable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsActivity")
@AndroidEntryPoint
public class ReadThreadMailsActivity extends Hilt_ReadThreadMailsActivity
{
    @Override
    protected ReadMailsAccessorFragment createReadMailsAccessorFragment(final HeaderInfo headerInfo)
    {
        // Only the thread id is passed on, so the accessor loads just the messages of that thread.
        return ReadThreadMailsAccessorFragment.newInstance(headerInfo.getThreadId());
    }

    /**
     * Builds the representation from header fields only, with nothing loaded. The thread gets just
     * an id and an account name. isNew becomes the unread flag, and getTime is read as epoch
     * milliseconds for the Date.
     */
    private MailThreadRepresentation createThreadRepresentation(final HeaderInfo headerInfo)
    {
        final MailThread thread = new MailThread();
        thread.setId(headerInfo.getThreadId());
        thread.setAccountName(headerInfo.getAccountName());
        final MailThreadRepresentation threadRepresentation = new MailThreadRepresentation();
        threadRepresentation.setMailThread(thread);
        threadRepresentation.setFolderId(headerInfo.getFolderId());
        threadRepresentation.setSubject(headerInfo.getSubject());
        threadRepresentation.setFlagged(headerInfo.isFlagged());
        threadRepresentation.setUnread(headerInfo.isNew());
        threadRepresentation.setDate(new Date(headerInfo.getTime()));
        return threadRepresentation;
    }

    private void openThreadView(Parcelable parcelableHeader, Parcelable threadRepresentation)
    {
        // The Navigator turns the view-thread action string into an intent. CLEAR_TOP clears
        // activities above an existing target instance in the task instead of stacking a new one.
        Intent intent = Locator.from(this).locate(Navigator.class).createIntentForAction(com.my.mail.R.string.action_view_thread);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("thread_representation", threadRepresentation);
        // from_push is always true for intents built here.
        intent.putExtra("from_push", true);
        // The selected header is added as selected_mail only on two-pane layouts; single-pane
        // layouts receive just the thread representation.
        final boolean hasTwoPanes = SlideStackActivity.hasTwoPanes(getResources());
        if(hasTwoPanes)
        {
            intent.putExtra("selected_mail", parcelableHeader);
        }
        startActivity(intent);
    }

    @Override
    public void setFolder(MailBoxFolder folder)
    {
        super.setFolder(folder);
        // The result is used without a null check, so an accessor fragment must already be
        // attached when a folder is set.
        ReadMailsAccessorFragment accessor = findHeadersAccessorFragment();
        accessor.stopLoading();
    }

    /**
     * Cancelling a folder login has no effect on this screen.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {

    }

    @Override
    protected void setCurrentHeader(@Nullable HeaderInfo info) {
        // A null header never opens as a thread, because shouldOpenAsThread returns false for
        // null, so null always reaches the base class.
        if (BaseSettingsActivity.isThreadModeEnabled(this) && shouldOpenAsThread(info)) {
            // HeaderInfo is itself Parcelable, so the header is passed through unchanged.
            final Parcelable parcelablePosition = info;
            final Parcelable threadRepresentation = createThreadRepresentation(info);
            openThreadView(parcelablePosition, threadRepresentation);
        } else {
            super.setCurrentHeader(info);
        }
    }

    /**
     * Checks in this order: a null header gives false. A pager with more than one header gives
     * true, whatever the header holds. Otherwise the header's own multiple-messages flag decides.
     * Example: 3 headers in the pager gives true; 1 header holding a single message gives false.
     */
    public boolean shouldOpenAsThread(@Nullable HeaderInfo info) {
        if (info == null) {
            return false;
        }
        if (getPagerAdapter() != null && getPagerAdapter().getHeadersCount() > 1) {
            return true;
        }
        return info.hasMultipleMessages();
    }
}
