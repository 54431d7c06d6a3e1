/*
 * Checks UpdateNewMailPushCounterAndTimeCommand on a new_mail_push table filled by raw SQL: box
 * has pushes for letters 1 and 2, and another account has a push for letter 1. The command is
 * asked about box's letters 1 and 3 at time 500. Of those, only box's letter 1 has a row, so one
 * row is updated: its time becomes 500 and its counter goes from 2 to 3. The other account's row
 * keeps time 0.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.j256.ormlite.dao.Dao;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.push.NewMailPush;

/**
 * A body request for pushed letters stamps the time and counts one more request on the account's
 * stored pushes of those letters only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateNewMailPushCounterAndTimeCommandTest {

    @Test
    public void onlyTheAccountsListedPushesAreCounted() throws Exception {
        Dao<NewMailPush, Integer> pushes = TestMailDatabase.dao(TestMailDatabase.install(NewMailPush.class), NewMailPush.class);
        // The insert sets only profile, letter and counter, so the last requested time is left to
        // the column, which is read back as 0 for the untouched row.
        String insert = "INSERT INTO new_mail_push (profile_id, message_id, request_executed_count) VALUES (?, ?, ?)";
        pushes.executeRaw(insert, "box@mail.example", "1", "2");
        pushes.executeRaw(insert, "box@mail.example", "2", "0");
        pushes.executeRaw(insert, "other@mail.example", "1", "0");

        // Letter 3 has no row for box, so it adds nothing to the count.
        int updated = new UpdateNewMailPushCounterAndTimeCommand(RuntimeEnvironment.getApplication(),
                new UpdateNewMailPushCounterAndTimeCommand.Params("box@mail.example", Arrays.asList("1", "3"), 500L))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS).getCount();

        assertEquals(1, updated);
        NewMailPush counted = pushes.queryBuilder().where().eq("profile_id", "box@mail.example").and().eq("message_id", "1").queryForFirst();
        assertEquals(500L, counted.getLastRequestedTime());
        assertEquals(3, counted.getRequestExecutedCount());
        // The other account's push has the same letter id 1 but must not be touched.
        assertEquals(0L, pushes.queryBuilder().where().eq("profile_id", "other@mail.example").queryForFirst().getLastRequestedTime());
    }
}
