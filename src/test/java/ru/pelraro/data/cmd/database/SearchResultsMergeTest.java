/*
 * Checks MergeSearchMessages on a test database seeded with m1 of the searching account and m2 of
 * another account. A flagged-only MailboxSearch and LoadMailsParams for the searching account
 * describe the search. The found chunk holds m1 unchanged and an m2 of the searching account with
 * a new subject. All rows are then read ordered by account and id and must come out as three: both
 * letters of the searching account, and the other account's m2 with its original subject.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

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
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The letters a search found are stored for the searching account: a letter of another account
 * with the same id stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultsMergeTest {

    private static final String LOGIN = "box@mail.example";
    private static final String OTHER = "other@mail.example";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void foundLettersAreStoredForTheSearchingAccountOnly() throws Exception {
        Dao<MailMessage, Integer> letters = TestMailDatabase.dao(TestMailDatabase.install(MailMessage.class,
                MailMessageContent.class, MailThread.class, MailThreadRepresentation.class, MessageLabel.class),
                MailMessage.class);
        // Already stored, and found again by the search with the same subject.
        letters.create(letter("m1", LOGIN, "Plans"));
        // Same id m2 as one found letter but another account; its subject must survive the merge.
        letters.create(letter("m2", OTHER, "Other's letter"));
        // Only the flagged filter is set, and the helper flags every letter, so each found letter
        // matches this filter.
        MailboxSearch search = new MailboxSearch.Builder().setFlagged(true).build();
        LoadMailsParams<MailboxSearch> params = new LoadMailsParams<>(
                new BaseMailboxContext(new MailboxProfile(LOGIN)), null, search, 0, 60);

        new MergeSearchMessages(context, new MergeMailItems.Params<>(
                Arrays.asList(letter("m1", LOGIN, "Plans"), letter("m2", LOGIN, "Re: plans")), params, 0))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        List<String> stored = new ArrayList<>();
        // Ordering on the account and _id columns fixes the row order, so the expected list can be
        // compared exactly.
        for (MailMessage letter : letters.queryBuilder().orderBy("account", true).orderBy("_id", true).query()) {
            stored.add(letter.getAccountName() + " " + letter.getId() + " " + letter.getSubject());
        }
        // Three rows: the searching account's m2 was added beside the other account's m2, not
        // written over it.
        assertEquals(Arrays.asList(LOGIN + " m1 Plans", LOGIN + " m2 Re: plans", OTHER + " m2 Other's letter"), stored);
    }

    private static MailMessage letter(String id, String login, String subject) {
        MailMessage letter = new MailMessage();
        letter.setId(id);
        letter.setAccountName(login);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject(subject);
        letter.setFlagged(true);
        return letter;
    }
}
