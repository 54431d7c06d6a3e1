/*
 * Checks GetAnyAccessAllowedFolderCommand on a test folder table holding three folders. Only one
 * of them belongs to the queried account and has access type 0, so the response's object must be
 * that folder. The folder helper builds each row from an id, an account and an access type.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.j256.ormlite.dao.Dao;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * Of an account's folders, the command picks one whose access is not restricted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAnyAccessAllowedFolderCommandTest {

    @Test
    public void picksAFolderWithoutAccessRestriction() throws Exception {
        Dao<MailBoxFolder, Integer> folders = TestMailDatabase.dao(
                TestMailDatabase.install(MailBoxFolder.class), MailBoxFolder.class);
        // Right account but access type 1, so it must be passed over even though it is stored
        // first and has the smaller id.
        folders.create(folder(950L, "box@mail.example", 1));
        // Access type 0 but another account, so the command must filter by account as well as by
        // access.
        folders.create(folder(0L, "other@mail.example", 0));
        folders.create(folder(500000L, "box@mail.example", 0));

        AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> response = new GetAnyAccessAllowedFolderCommand(
                RuntimeEnvironment.getApplication(), "box@mail.example")
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // getObj gives the folder only after a cast to MailBoxFolder.
        assertEquals(Long.valueOf(500000L), ((MailBoxFolder) response.getObj()).getId());
    }

    private static MailBoxFolder folder(long id, String account, int accessType) {
        MailBoxFolder folder = new MailBoxFolder(id);
        folder.setAccountName(account);
        folder.setAccessType(accessType);
        return folder;
    }
}
