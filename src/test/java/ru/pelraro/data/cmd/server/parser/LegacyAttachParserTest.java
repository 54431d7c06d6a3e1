/*
 * The two parsing tests each register a DirectoryRepository for the application in the locator
 * before parsing, and then check prefetch paths that end in the file name or contain the account.
 * The first test parses a single attachment object with LegacyAttachParser. The second parses a
 * whole legacy letter with LegacyMailMessageContentParser and follows the account down to its
 * attachment. The third calls the static download URL builder alone, with no context.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

/**
 * An attachment of the legacy letter format: with no file name it takes the subject, with no body
 * length the file size; it gets a download link on the attachment host and a place among the
 * letter's files. A legacy letter read for its account places its attachments among that
 * account's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class LegacyAttachParserTest {

    @Test
    public void attachWithoutNameTakesTheSubjectAndTheFileSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        // An empty FileName and a zero OriginalBodyLen trigger both fallbacks: the name comes from
        // Subject, and the size from FileSize, which is given as a string.
        JSONObject data = new JSONObject()
                .put("PartID", "1.2")
                .put("FileName", "")
                .put("Subject", "report.pdf")
                .put("OriginalBodyLen", 0)
                .put("FileSize", "2048")
                .put("ContentType", "application/pdf");

        // The attachment host passed here becomes the download link's host.
        Attach attach = new LegacyAttachParser(context, new MailMessageContent(), "user@mail.example",
                "attach.mail.example", "m1").parse(data);

        assertEquals("report.pdf", attach.getFullName());
        assertEquals(2048L, attach.getFileSizeInBytes());
        // The link is https on that host, with the file name as its path and a query of the part
        // id plus the mode and notype flags.
        assertEquals("https://attach.mail.example/report.pdf?id=1.2&mode=attachment&notype=1", attach.getDownloadLink());
        // The prefetch path ends with the resolved name, not with the empty FileName.
        assertTrue(attach.getPrefetchPath().endsWith("report.pdf"));
    }

    @Test
    public void letterAttachmentsArePlacedAmongTheAccountsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        // FileName and a nonzero OriginalBodyLen are both present, so neither fallback applies
        // here.
        JSONObject data = new JSONObject()
                .put("Id", "m1")
                .put("Subject", "Report")
                .put("AttachmentHost", "attach.mail.example")
                .put("Attachments", new JSONArray().put(new JSONObject()
                        .put("PartID", "1.2")
                        .put("FileName", "report.pdf")
                        .put("OriginalBodyLen", 2048)
                        .put("ContentType", "application/pdf")));

        // The account reaches the parser only as an argument, not through the JSON; it must still
        // end up on both the letter and its attachment.
        MailMessageContent content = new LegacyMailMessageContentParser(context, "user@mail.example").parse(data);

        assertEquals("user@mail.example", content.getAccount());
        Attach attach = content.getAttachList().get(0);
        assertEquals("user@mail.example", attach.getAccountName());
        // The account appears as a whole path segment of the prefetch location.
        assertTrue(attach.getPrefetchPath().contains("/user@mail.example/"));
    }

    @Test
    public void spaceOfTheNameIsEncodedInTheDownloadLink() {
        // The space becomes %20 in the path, percent-encoded rather than turned into a plus sign.
        assertEquals("https://attach.mail.example/my%20report.pdf?id=1.2&mode=attachment&notype=1",
                LegacyAttachParser.buildDownloadUrl("attach.mail.example", "my report.pdf", "1.2"));
    }
}
