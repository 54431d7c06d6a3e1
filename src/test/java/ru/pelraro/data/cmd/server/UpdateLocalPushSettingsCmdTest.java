/*
 * Sets up a test database through TestMailDatabase with the four tables the command touches. It
 * seeds folders and folder push filter items for two accounts, runs the command for one account's
 * profile, and then reads back the rows it left. The seed covers each case of the class comment.
 * Folder 0 has no item yet, and folder 7 has an item under a stale title. Item 9 has no folder at
 * all. The other account owns a folder and an item whose folder id matches none of its folders.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The sync's local push settings step: the account's folder push filter items follow its folders
 * (new folder: a notifying item; renamed folder: the item keeps its state under the new name; gone
 * folder: its item dropped), other accounts' items stay, and the account is marked synced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateLocalPushSettingsCmdTest {

    /**
     * The account being synced; rows of OTHER must come through unchanged.
     */
    private static final String LOGIN = "box@mail.example";
    private static final String OTHER = "other@mail.example";

    @Test
    public void folderItemsFollowTheFoldersAndTheAccountIsSynced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MailOrmLiteSqliteOpenHelper helper = TestMailDatabase.install(MailBoxFolder.class, PushFilterEntity.class,
                MailboxProfile.class, PushGroupFilterEntity.class);
        Dao<MailBoxFolder, Integer> folders = TestMailDatabase.dao(helper, MailBoxFolder.class);
        Dao<PushFilterEntity, Long> items = TestMailDatabase.dao(helper, PushFilterEntity.class);
        Dao<MailboxProfile, String> profiles = TestMailDatabase.dao(helper, MailboxProfile.class);
        // Inbox, id 0, has no item yet, so the command has to create one.
        folders.create(folder(0L, "Inbox", LOGIN));
        folders.create(folder(7L, "Projects", LOGIN));
        // A folder of the other account; the count of OTHER's items asserted later shows that no
        // item is added for it.
        folders.create(folder(8L, "Trips", OTHER));
        // Stored as off under the old title "Work" while folder 7 is now named "Projects": the
        // rename case must keep false and take the new title.
        items.create(new PushFilterEntity(7L, PushFilter.Type.FOLDER, LOGIN, false, "Work"));
        // No folder of the account has id 9, so this item must go even though it is on.
        items.create(new PushFilterEntity(9L, PushFilter.Type.FOLDER, LOGIN, true, "Gone"));
        // Belongs to OTHER and has no folder of its id, yet it must stay, because only the synced
        // account's items are touched.
        items.create(new PushFilterEntity(5L, PushFilter.Type.FOLDER, OTHER, true, "Kept"));
        MailboxProfile profile = new MailboxProfile(LOGIN);
        profiles.create(profile);

        // Executes on the shared selector, waits up to 20 seconds, and casts to the database
        // handler's common response to read its count.
        AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>)
                new UpdateLocalPushSettingsCmd(context, new BaseMailboxContext(profile))
                        .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // Three is asserted for this seed, where the account has one new, one renamed and one
        // vanished folder item.
        assertEquals(3, response.getCount());
        Map<Long, PushFilterEntity> byFolder = new HashMap<>();
        // Items are keyed by folder id, so each case is checked whatever order the rows come back
        // in.
        for (PushFilterEntity item : items.queryForEq(PushFilterEntity.COL_NAME_ACCOUNT, LOGIN)) {
            byFolder.put(item.getItemId(), item);
        }
        // Two remain: the new item for folder 0 and the kept item for folder 7; item 9 is gone.
        assertEquals(2, byFolder.size());
        // A newly created item starts on and takes the folder's name.
        assertTrue(byFolder.get(0L).getState());
        assertEquals("Inbox", byFolder.get(0L).getTitle());
        assertFalse(byFolder.get(7L).getState());
        assertEquals("Projects", byFolder.get(7L).getTitle());
        assertEquals(1, items.queryForEq(PushFilterEntity.COL_NAME_ACCOUNT, OTHER).size());
        // The profile is queried again from its table, so the synced flag must have been stored,
        // not only set on the object passed in.
        assertTrue(profiles.queryForId(LOGIN).isSynced());
        // The folder filtration's switch is stored, off.
        assertFalse(TestMailDatabase.dao(helper, PushGroupFilterEntity.class).queryForAll().get(0).getState());
    }

    /**
     * Builds a folder with the given name and id and sets its account name, so it belongs to that
     * login.
     */
    private static MailBoxFolder folder(long id, String name, String login) {
        MailBoxFolder folder = new MailBoxFolder(name, id);
        folder.setAccountName(login);
        return folder;
    }
}
