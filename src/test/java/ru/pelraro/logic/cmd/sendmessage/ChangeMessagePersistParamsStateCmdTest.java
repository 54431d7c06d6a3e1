/*
 * Inserts two queued-send rows by raw SQL, both with an earlier error message. It then runs the
 * state command for id 1 and reads both rows back by a raw query. This checks that the change
 * lands on one row only.
 */
package ru.pelraro.logic.cmd.sendmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * A failed send marks its own queued letter with the error, and no other queued letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeMessagePersistParamsStateCmdTest {

    @Test
    public void theErrorIsWrittenOnTheChosenLetterOnly() throws Exception {
        Dao<SendMessagePersistParamsImpl, Long> letters = TestMailDatabase.dao(
                TestMailDatabase.install(SendMessagePersistParamsImpl.class), SendMessagePersistParamsImpl.class);
        // Only the error message column is set, so the database assigns the ids, 1 and 2 in insert
        // order, and the command targets id 1.
        String insert = "INSERT INTO send_message_persist_parameters (sending_error_message) VALUES (?)";
        letters.executeRaw(insert, "earlier error");
        letters.executeRaw(insert, "earlier error");

        // The params are the row id 1, the new state, the new error message and a null last
        // argument.
        new ChangeMessagePersistParamsStateCmd(RuntimeEnvironment.getApplication(),
                new ChangeMessagePersistParamsStateCmd.Params(1L, SendMessageState.SERVER_ERROR, "quota exceeded", null))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // ORDER BY id puts row 1 first, so rows.get(0) is the changed row.
        List<String[]> rows = letters.queryRaw(
                "SELECT state, sending_error_message FROM send_message_persist_parameters ORDER BY id").getResults();
        // The state is stored as the enum constant's name in text.
        assertArrayEquals(new String[]{"SERVER_ERROR", "quota exceeded"}, rows.get(0));
        // Row 2 keeps its earlier message, so the update was limited to id 1.
        assertEquals("earlier error", rows.get(1)[1]);
    }
}
