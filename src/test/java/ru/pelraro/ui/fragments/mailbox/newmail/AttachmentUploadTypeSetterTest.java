/*
 * Stores a mail size limit of 100 in the quota preferences of one account, gives AttachmentsEditor
 * three local files, and runs AttachmentUploadTypeSetter over them. In list order the video alone
 * (80) would fit and the report would then exceed the limit (80+30=110). Instead the test expects
 * the two smaller files to stay attachments (25+30=55) and the video to go to the cloud, since
 * adding it gives 55+80=135, which is over 100.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Which files of a letter the writing screen sends as attachments and which as cloud links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachmentUploadTypeSetterTest {

    private static MailAttacheEntry file(long size, String name) {
        return new MailAttacheEntryLocalFile(size, name, Uri.parse("file:///sdcard/" + name));
    }

    @Test
    public void smallerFilesListedAfterALargeOneGoAsAttachmentsWhileTheyFit() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the limit synchronously, so it is stored before the quota storage is
        // created. The account part of the file name is the same string passed to
        // SharedPrefMailQuotasStorage below.
        context.getSharedPreferences("mail_quotas_user@mail.example", Context.MODE_PRIVATE).edit()
                .putLong("mail_size_limit", 100L).commit();
        MailAttacheEntry video = file(80L, "video.mp4");
        MailAttacheEntry report = file(30L, "report.pdf");
        MailAttacheEntry note = file(25L, "note.txt");
        AttachmentsEditor editor = new AttachmentsEditor();
        editor.setAddedAttachments(Arrays.asList(video, report, note));

        // Upload types are set on the entry objects themselves, so the asserts read them back from
        // the same three files.
        new AttachmentUploadTypeSetter(editor, new SharedPrefMailQuotasStorage(context, "user@mail.example")).apply(true);

        assertEquals(UploadType.DEFAULT, note.getUploadType());
        assertEquals(UploadType.DEFAULT, report.getUploadType());
        assertEquals(UploadType.CLOUD, video.getUploadType());
    }
}
