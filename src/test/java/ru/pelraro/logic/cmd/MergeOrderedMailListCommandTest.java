package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.push.PushUpdates;

/**
 * A page of the one-letter list (threads off) merged as the list's sync merges it: the new
 * letters are stored with their folder references, so the list reads them back, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class MergeOrderedMailListCommandTest {

    private static final String LOGIN = "user@mail.example";

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @Test
    public void newLettersStayInTheFolderList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<MailListItem<?>> page = Arrays.asList(letter("m2", "Offer", 2000L), letter("m1", "Plans", 1000L));

        new MergeOrderedMailListCommand(app, new MergeOrderedMailListCommand.Params(page, LOGIN,
                MailBoxFolder.FOLDER_ID_INBOX, 0, 20), false, false)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        LoadFolderContentFromReferencesCommand.Result list = (LoadFolderContentFromReferencesCommand.Result)
                new LoadFolderContentFromReferencesCommand(app, LOGIN, MailBoxFolder.FOLDER_ID_INBOX, false, 60, false)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        List<String> subjects = new ArrayList<>();
        for (MailListItem<?> item : list.getItems()) {
            subjects.add(((MailMessage) item).getSubject());
        }
        assertEquals(Arrays.asList("Offer", "Plans"), subjects);
    }

    private static MailMessage letter(String id, String subject, long date) {
        MailMessage letter = new MailMessage();
        letter.setId(id);
        letter.setAccountName(LOGIN);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject(subject);
        letter.setDate(new Date(date));
        return letter;
    }
}
