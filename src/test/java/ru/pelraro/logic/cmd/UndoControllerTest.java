/*
 * Creates one folder row in a test database, submits a sync-status update for it through the undo
 * controller, and polls until a listener reports the undo as prepared. A RequestArbiter is
 * registered in the locator before the controller is built. The polling loop drains the
 * Robolectric main looper on each turn so that work posted to it can run. Once the undo is
 * prepared, the test reads the row back and then flushes the undoable.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.utils.Locator;

/**
 * An edit submitted through the undo controller runs at once; its undo is ready (and the sync
 * that sends it can start) only after the local change is written, and flushing drops the undo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class UndoControllerTest {

    /**
     * A listener that only records the prepared and cancelled callbacks; onUndoRun stays empty
     * because the test never runs the undo.
     */
    private static class Recorder implements UndoPreparedListener {
        boolean prepared;
        boolean cancelled;

        @Override
        public void onUndoPrepared() {
            prepared = true;
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
        }

        @Override
        public void onUndoCancelled() {
            cancelled = true;
        }
    }

    @Test
    public void undoIsPreparedOnceTheLocalChangeIsWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(RequestArbiter.class, new RequestArbiter());
        // Installs a table for MailBoxFolder alone and gets its DAO keyed by integer.
        Dao<MailBoxFolder, Integer> folders = TestMailDatabase.dao(TestMailDatabase.install(MailBoxFolder.class), MailBoxFolder.class);
        // Id 950 is the one the update command below targets.
        MailBoxFolder folder = new MailBoxFolder(950L);
        folder.setAccountName("box@mail.example");
        folders.create(folder);

        // The params carry the account name, a one-element list of folder ids and the value true,
        // which the isSynced check later reads back.
        Undoable undoable = new UndoController(context, new ResourceObservable() { }).submit(new UpdateFolderSyncStatusDbCmd(context,
                new UpdateFolderSyncStatusDbCmd.Params("box@mail.example", Collections.singletonList(950L), true)), MailBoxFolder.class);
        Recorder recorder = new Recorder();
        undoable.addUndoPreparedListener(recorder);
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls for at most 20 seconds, draining the main looper and sleeping 10 ms per turn; if
        // the deadline passes first, the assertion below fails.
        while (!recorder.prepared && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(recorder.prepared);
        // The row is read only after prepared became true, showing the local write had finished by
        // then.
        assertTrue(folders.queryForEq("_id", 950L).get(0).isSynced());
        // Cancelled is still false here, so the cancel seen after flush comes from flush alone.
        assertFalse(recorder.cancelled);
        undoable.flush();
        assertTrue(recorder.cancelled);
    }
}
