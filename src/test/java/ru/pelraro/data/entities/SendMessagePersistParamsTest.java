/*
 * Holds two checks on the stored state of a letter being written. The first saves an attachments
 * editor state into the params and builds an editor back from it. It checks that the wrapped photo
 * keeps its scale values and file path, and that only the transfer that is not cancelled comes
 * back. The second creates the tables in an in-memory SQLite database and inserts a row that names
 * only the subject. It checks that the transaction category then reads back as NO_CATEGORIES.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendMessagePersistParamsTest {

    @Test
    public void savedEditorStateComesBackWithScaledAttachAndOnlyLiveMoney() {
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl();
        params.setLogin("user@mail.example");
        MailAttacheEntry photo = new MailAttacheEntryLocalFile(4000, "photo.jpg", Uri.parse("file:///sdcard/photo.jpg"));
        AttachMoney live = new AttachMoney("tr1", "12.34", "RUB", "visa", 1700000000L, "pending", AttachMoney.State.NEW);
        AttachMoney cancelled = new AttachMoney("tr2", "5.00", "RUB", "mir", 1700000000L, "canceled", AttachMoney.State.CANCELED);
        // The wrapped photo goes into the third list argument and both money transfers into the
        // last; all other lists are empty.
        AttachmentsEditor.State state = new AttachmentsEditor.State(new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(Collections.singletonList(new MailAttachEntryWrapper(photo, 4, 1000))),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), Arrays.asList(live, cancelled));

        params.saveAttachmentsEditorState(state, 10);
        // The editor is built from the params alone, so everything asserted below must have passed
        // through saveAttachmentsEditorState.
        AttachmentsEditor editor = params.createAttachmentsEditor();

        List<MailAttacheEntry> added = editor.getAddedAttachments();
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof MailAttachEntryWrapper);
        assertEquals(4, added.get(0).getScaleFactor());
        assertEquals(1000, added.get(0).getScaledSize());
        assertEquals("file:///sdcard/photo.jpg", ((MailAttachEntryWrapper) added.get(0)).getWrappedEntry().getFilePath());
        // The cancelled transfer (State.CANCELED) is dropped, while the one in State.NEW stays,
        // and it is the same object as before.
        assertEquals(Collections.singletonList(live), editor.getMoneys());
        // Checked on the transfer object that was passed into the state: it now carries the
        // params' login as its account.
        assertEquals("user@mail.example", live.getAccount());
    }

    @Test
    public void aStoredRowHoldingTheCategoryColumnDefaultLoads() throws Exception {
        // Passing null to SQLiteDatabase.create gives an in-memory database, so each run starts
        // with no tables and no rows.
        ConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        for (Class<?> table : Arrays.asList(SendMessagePersistParamsImpl.class, AttachPersistInfo.class,
                RemovedAttachedFileIndex.class, AttachMoney.class)) {
            TableUtils.createTable(source, table);
        }
        Dao<SendMessagePersistParamsImpl, Long> dao = DaoManager.createDao(source, SendMessagePersistParamsImpl.class);
        // The insert names only the subject column, so every other column of the row takes its
        // column default.
        dao.executeRawNoArgs("INSERT INTO " + SendMessagePersistParamsImpl.TABLE_NAME + " ("
                + SendMessagePersistParamsImpl.COL_NAME_MESSAGE_SUBJECT + ") VALUES ('Hello')");

        // The single inserted row must load without error and report NO_CATEGORIES for the
        // category column it never set.
        assertEquals(MailItemTransactionCategory.NO_CATEGORIES, dao.queryForAll().get(0).getTransactionCategory());
    }
}
