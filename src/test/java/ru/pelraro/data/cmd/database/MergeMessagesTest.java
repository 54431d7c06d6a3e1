/*
 * Checks MergeMessages, the folder list merge, on a test database with the message, content,
 * thread, thread representation and label tables installed. LoadMailsParams name the inbox of one
 * account, and a chunk of two new letters is merged. The MergeMailItems.Result taken from the
 * response must report a merge with two events. The message table must then hold both letters
 * under the inbox with the account's name.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * A chunk of a folder's letters merged into the database: the new letters are stored in the
 * folder of the account and reported as inserted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeMessagesTest {

    private static final String LOGIN = "box@mail.example";

    @Test
    public void chunkOfFolderLettersIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dao<MailMessage, Integer> letters = TestMailDatabase.dao(TestMailDatabase.install(MailMessage.class,
                MailMessageContent.class, MailThread.class, MailThreadRepresentation.class, MessageLabel.class),
                MailMessage.class);
        LoadMailsParams<Long> load = new LoadMailsParams<>(new BaseMailboxContext(new MailboxProfile(LOGIN)),
                (DataManager) null, MailBoxFolder.FOLDER_ID_INBOX, 0, 20);
        // The letters are listed m2 before m1. The stored ids are sorted before the comparison, so
        // the order of storage is not part of the check.
        List<MailMessage> chunk = Arrays.asList(letter("m2"), letter("m1"));

        AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) new MergeMessages(context,
                new MergeMailItems.Params<>(chunk, load, 0))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        MergeMailItems.Result result = (MergeMailItems.Result) response.getObj();
        assertTrue(result.isMerged());
        // Two events for the two letters of the chunk.
        assertEquals(2, result.getEvents().size());
        List<String> stored = new ArrayList<>();
        // Only inbox rows are read, so finding both letters here also shows they kept their folder
        // id.
        for (MailMessage letter : letters.queryForEq(MailMessage.COL_NAME_FOLDER_ID, MailBoxFolder.FOLDER_ID_INBOX)) {
            stored.add(letter.getId() + " " + letter.getAccountName());
        }
        // sort(null) uses natural String order, which makes the comparison independent of the
        // order the rows come back in.
        stored.sort(null);
        assertEquals(Arrays.asList("m1 " + LOGIN, "m2 " + LOGIN), stored);
    }

    private static MailMessage letter(String id) {
        MailMessage letter = new MailMessage();
        letter.setId(id);
        // Account and inbox are set on the letter as well as in the params, so the stored values
        // agree whichever of the two the merge takes.
        letter.setAccountName(LOGIN);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject("Letter " + id);
        return letter;
    }
}
