/*
 * Checks the static folder predicates and the filter that drops All Mail, using MailBoxFolder
 * instances built in the test. It also checks that the trash predicate follows the trash id set on
 * MailBoxFolder. That id is static state shared across tests, so restoreTrash puts the default
 * back after each one.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.data.entities.MailBoxFolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContextualMailBoxFolderTest {

    @After
    public void restoreTrash() {
        // Without this reset, the id 42 set by the trash test would carry over into later tests.
        MailBoxFolder.setTrashFolderId(MailBoxFolder.FOLDER_ID_TRASH);
    }

    @Test
    public void folderListDropsAllMailAndTellsSystemFoldersApart() {
        MailBoxFolder inbox = new MailBoxFolder("Inbox", MailBoxFolder.FOLDER_ID_INBOX);
        MailBoxFolder allMail = new MailBoxFolder("All", MailBoxFolder.FOLDER_ID_ALL_MAIL);
        MailBoxFolder spam = new MailBoxFolder("Spam", MailBoxFolder.FOLDER_ID_SPAM);

        // The filter keeps the other folders in their original order.
        List<MailBoxFolder> shown = ContextualMailBoxFolder.foldersWithoutAllMail(Arrays.asList(inbox, allMail, spam));

        assertEquals(Arrays.asList(inbox, spam), shown);
        assertTrue(ContextualMailBoxFolder.isSpam(spam));
        assertTrue(ContextualMailBoxFolder.supportFilter(inbox));
        // A virtual unread folder does not support filtering, unlike Inbox.
        assertFalse(ContextualMailBoxFolder.supportFilter(new MailBoxFolder("Unread", VirtualFoldersContainer.FOLDER_ID_UNREAD)));
    }

    @Test
    public void trashFollowsTheFolderTheServerNamed() {
        MailBoxFolder serverTrash = new MailBoxFolder("Bin", 42L);
        // Before the trash id is set, a folder with id 42 is not the trash.
        assertFalse(ContextualMailBoxFolder.isTrash(serverTrash));

        MailBoxFolder.setTrashFolderId(42L);

        assertTrue(ContextualMailBoxFolder.isTrash(serverTrash));
        // Once 42 is the trash, the default trash id no longer counts; this overload takes a bare
        // id.
        assertFalse(ContextualMailBoxFolder.isTrash(MailBoxFolder.FOLDER_ID_TRASH));
    }

    @Test
    public void headersAndPasswordFoldersKeepTheirKindInCopies() {
        MailBoxFolder header = new MailBoxFolder();
        // A folder whose type is set to header reports the HEADER holder kind.
        header.setType(FolderType.HEADER.getType());
        MailBoxFolder locked = new MailBoxFolder("Private", 7L);
        locked.setAccessRestricted(true);

        assertEquals(EnumHolderType.HEADER, header.getHolderType());
        assertTrue(header.isHeader());
        assertEquals(EnumHolderType.FOLDER, locked.getHolderType());
        // The copy constructor keeps the access restriction.
        assertTrue(new MailBoxFolder(locked).isAccessRestricted());
    }
}
