/*
 * Installs the letter-content and attachment tables, stores two letters with one attachment each,
 * and runs the command once for a stored letter and once for an id never stored. The first
 * response is read as a list of attachments. The second response is checked only through
 * hasException.
 */
package ru.pelraro.logic.cmd.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.AccountAndIDParams;

/**
 * The command finds a letter's attachments in the mail database (Robolectric's SQLite) by the
 * letter's id and account; an unknown letter is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectAttachmentsTest {

    @Test
    public void loadsTheAttachmentsOfOneLetter() throws Exception {
        // Tables for the letter content and for each attachment class are installed before any row
        // is written.
        MailOrmLiteSqliteOpenHelper db = TestMailDatabase.install(MailMessageContent.class, Attach.class,
                AttachLink.class, AttachCloud.class, AttachCloudStock.class, AttachMoney.class);
        // There are two letters, 17 and 18, so a query that ignored the id would return two
        // attachments and fail the size check.
        for (String id : new String[]{"17", "18"}) {
            MailMessageContent content = new MailMessageContent();
            content.setId(id);
            content.setAccount("box@mail.example");
            TestMailDatabase.<MailMessageContent, Integer>dao(db, MailMessageContent.class).create(content);
            // Each part id is the letter id plus .1, for example 18.1, which tells the assertion
            // whose attachment came back.
            Attach attach = new Attach(id + ".1", "cid-" + id);
            // Links the attachment to its letter content; getMailId is later expected to equal
            // that letter's id.
            attach.setMessageContent(content);
            TestMailDatabase.<Attach, String>dao(db, Attach.class).create(attach);
        }
        Context context = RuntimeEnvironment.getApplication();

        // The params are the letter id first and the account second.
        AsyncDbHandler.CommonResponse<Attach, String> response = new SelectAttachments(context,
                new AccountAndIDParams<>("18", "box@mail.example"))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        List<Attach> attaches = response.getList();
        assertEquals(1, attaches.size());
        assertEquals("18.1", attaches.get(0).getPartId());
        assertEquals("18", attaches.get(0).getMailId());
        // Letter 19 was never stored, so the response for it carries an exception.
        assertTrue(new SelectAttachments(context, new AccountAndIDParams<>("19", "box@mail.example"))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS).hasException());
    }
}
