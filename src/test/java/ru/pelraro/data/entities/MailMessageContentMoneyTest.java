/*
 * Creates the content and attachment tables in a test mail database. It stores two contents, each
 * with one money transfer tied to it. It then reloads the second content by its generated id and
 * checks that its money list holds only its own transfer.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;

/**
 * A letter's content read back from the mail database brings the money transfers stored for it
 * (the rows naming it as their content), not those of another letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailMessageContentMoneyTest {

    @Test
    public void contentReadsItsOwnMoneyTransfers() throws Exception {
        MailOrmLiteSqliteOpenHelper db = TestMailDatabase.install(MailMessageContent.class, Attach.class,
                AttachLink.class, AttachCloud.class, AttachCloudStock.class, AttachMoney.class);
        // Two contents are used so that a lookup ignoring the owning row would return 2 transfers
        // instead of 1.
        MailMessageContent[] contents = new MailMessageContent[2];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = new MailMessageContent();
            contents[i].setId("4" + i);
            // The content is created before its transfer so that its generated id, which create
            // fills in, exists when the transfer row refers to it.
            TestMailDatabase.<MailMessageContent, Integer>dao(db, MailMessageContent.class).create(contents[i]);
            AttachMoney money = new AttachMoney("tr-" + i, "100", "RUB", "visa", 3600, "ok", AttachMoney.State.SENT);
            money.setMessageContent(contents[i]);
            TestMailDatabase.<AttachMoney, Long>dao(db, AttachMoney.class).create(money);
        }

        // Reads a fresh object from the table instead of reusing contents[1], so the money list
        // comes from the stored rows.
        MailMessageContent read = TestMailDatabase.<MailMessageContent, Integer>dao(db, MailMessageContent.class)
                .queryForId(contents[1].getGeneratedId());

        List<AttachMoney> money = read.getAttachMoney();
        assertEquals(1, money.size());
        // "tr-1" is the transfer made on the pass where i was 1, which belongs to this content.
        assertEquals("tr-1", money.get(0).getTransactionId());
    }
}
