/*
 * Checks CreateNewFolderIfNotExistsDbCmd and GetArchiveFolderIdDbCmd on a test folder table. The
 * find helper looks up the archive folder for box, with or without an owner. On the empty table it
 * finds nothing. Then the same archive folder is created twice, and the table still holds one row.
 * After that, the lookup returns the archive folder's id for box but nothing when an owner is
 * given.
 */
package ru.pelraro.data.cmd.database.folders;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The archive step of the archive command group: the folder is created once, then found for its
 * account (and not for a shared mailbox of that account).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArchiveFolderDbCmdTest {

    @Test
    public void archiveFolderIsCreatedOnceAndFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dao<MailBoxFolder, Integer> folders = TestMailDatabase.dao(
                TestMailDatabase.install(MailBoxFolder.class), MailBoxFolder.class);
        // A null owner means the account's own mailbox; the table is still empty here.
        assertEquals(0, find(context, null).getCount());

        MailBoxFolder archive = new MailBoxFolder("Archive", MailBoxFolder.FOLDER_ID_ARCHIVE);
        archive.setAccountName("box@mail.example");
        archive.setType(FolderType.ARCHIVE.getType());
        for (int i = 0; i < 2; i++) {
            // Both rounds report 1, so this count does not tell a new row from an existing one;
            // the countOf check after the loop does.
            assertEquals(1, new CreateNewFolderIfNotExistsDbCmd(context, new MailBoxFolder(archive))
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS).getCount());
        }
        assertEquals(1, folders.countOf());

        AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> found = find(context, null);
        assertEquals(Long.valueOf(MailBoxFolder.FOLDER_ID_ARCHIVE), found.getItem().getId());
        // Once an owner is given, the same account's archive is not found.
        assertEquals(0, find(context, "owner@mail.example").getCount());
    }

    private static AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> find(Context context, String owner)
            throws Exception {
        return new GetArchiveFolderIdDbCmd(context, "box@mail.example", owner)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }
}
