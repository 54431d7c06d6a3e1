/*
 * Checks the undo path of a folder change on a test database with the folder and undo operation
 * tables. UpdateFolderLastMessageId changes folder 950's last message id from 17 to 12 and offers
 * an undo holder. That holder is handed to an UndoHolderContainer wrapped in a CommonResponse.
 * UndoDbCmd then replays the container's holder for the MailBoxFolder table, and the row is read
 * back after each step.
 */
package ru.pelraro.data.cmd.database;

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
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * A folder change saved for undo, kept in the undo table and replayed, leaves the folder as it
 * was before the change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UndoDbCmdTest {

    @Test
    public void undoRestoresTheChangedFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dao<MailBoxFolder, Integer> folders = TestMailDatabase.dao(
                TestMailDatabase.install(MailBoxFolder.class, UndoOperation.class), MailBoxFolder.class);
        MailBoxFolder folder = new MailBoxFolder(950L);
        folder.setAccountName("box@mail.example");
        folder.setLastMessageId("17");
        folders.create(folder);

        UpdateFolderLastMessageId change = new UpdateFolderLastMessageId(context,
                new UpdateFolderLastMessageId.Params(950L, "12", false, "box@mail.example"));
        // One updated row, and the read right after shows the new value was written.
        assertEquals(1, change.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS).getCount());
        assertEquals("12", folders.queryForEq("_id", 950L).get(0).getLastMessageId());

        UndoHolderContainer container = new UndoHolderContainer(context);
        // getUndoHolder is read only after execute has finished, once the change is already in the
        // table.
        container.applyUndo(new AsyncDbHandler.CommonResponse<>(0, change.getUndoHolder()));
        // UndoDbCmd is given the entity class, so the holder is replayed against the folder table.
        new UndoDbCmd<>(context, MailBoxFolder.class, container.getUndoHolder())
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // Back to 17, the value stored before the change.
        assertEquals("17", folders.queryForEq("_id", 950L).get(0).getLastMessageId());
    }
}
