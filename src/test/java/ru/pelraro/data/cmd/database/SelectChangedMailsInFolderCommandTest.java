/*
 * Checks SelectChangedMailsInFolderCommand and SetMessagesFlagCommand on four letters. Their local
 * change bitmasks mix the spam bit, the move bit and bit 0. The select helper asks for the
 * account's letters that have the spam bit, inside the spam folder when given true and outside it
 * when given false. It returns their ids from SelectChangedMailsCommand.Result. After
 * SetMessagesFlagCommand runs for s1 and the spam bit, s1 is no longer selected and its mask keeps
 * only bit 0.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The database side of the sync's spam senders (SyncMarkSpamRequest, MarkNoSpamRequest): letters
 * with the spam/no-spam change bit are sent as spam while in the spam folder and as no spam
 * outside it, only the account's own; once sent, the bit is cleared and the other bits stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectChangedMailsInFolderCommandTest {

    private static final String LOGIN = "box@mail.example";
    /**
     * Bit positions, not masks: a letter's mask is built as 1 << SPAM_BIT, which is 4, and 1 <<
     * MOVE_BIT is 16.
     */
    private static final int SPAM_BIT = 2;
    private static final int MOVE_BIT = 4;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spamMarksAreChosenByFolderAndClearedOnceSent() throws Exception {
        Dao<MailMessage, Integer> letters = TestMailDatabase.dao(TestMailDatabase.install(MailMessage.class,
                MessageLabel.class), MailMessage.class);
        // Mask (1 << 2) | 1 = 5, the spam bit plus bit 0, so clearing only the spam bit must leave
        // 1.
        letters.create(letter("s1", LOGIN, MailBoxFolder.FOLDER_ID_SPAM, (1 << SPAM_BIT) | 1));
        // Spam bit outside the spam folder: the only letter select(false) may return.
        letters.create(letter("n1", LOGIN, MailBoxFolder.FOLDER_ID_INBOX, 1 << SPAM_BIT));
        // Only the move bit, 16, so neither query may pick it.
        letters.create(letter("m1", LOGIN, MailBoxFolder.FOLDER_ID_INBOX, 1 << MOVE_BIT));
        // Spam bit inside the spam folder but another account, so select(true) must skip it.
        letters.create(letter("s2", "other@mail.example", MailBoxFolder.FOLDER_ID_SPAM, 1 << SPAM_BIT));

        assertEquals(Collections.singletonList("s1"), select(true));
        assertEquals(Collections.singletonList("n1"), select(false));

        // Clears the bit at position SPAM_BIT on the listed ids of the account's letters.
        new SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(SPAM_BIT, new String[] {"s1"}, LOGIN))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        assertTrue(select(true).isEmpty());
        // 5 with bit 2 cleared is 1, so the other bits are left as they were.
        assertEquals(1, letters.queryForEq("_id", "s1").get(0).getLocalChangesBitmask());
    }

    private List<String> select(boolean inSpam) throws Exception {
        // With FOLDER_ID_SPAM, inSpam true selects letters inside that folder and false selects
        // letters outside it, as the two assertions at the top show; SPAM_BIT names the change bit
        // to look for.
        AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>)
                new SelectChangedMailsInFolderCommand(context, new SelectChangedMailsInFolderCommand.Params(
                        new AccountInfo(LOGIN), null, MailBoxFolder.FOLDER_ID_SPAM, inSpam, SPAM_BIT))
                        .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        return ((SelectChangedMailsCommand.Result) response.getObj()).getMessageIds();
    }

    private static MailMessage letter(String id, String login, long folderId, int changes) {
        MailMessage letter = new MailMessage();
        letter.setId(id);
        letter.setAccountName(login);
        letter.setFolderId(folderId);
        letter.setLocalChangesBitmask(changes);
        return letter;
    }
}
