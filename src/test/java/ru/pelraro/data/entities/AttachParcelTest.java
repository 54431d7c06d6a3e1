/*
 * Builds a letter content with two attachments and one attach link, each pointing back to that
 * content. Only the first attachment is written to a Parcel, and it is read back through
 * Attach.CREATOR. The assertions then follow the read attachment up to its content and back down
 * to every child.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An attachment parcelled with its letter content as parent (as a screen hands an attachment on):
 * the content comes back with all of its attachments, the parcelled one among them exactly once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachParcelTest {

    @Test
    public void attachCarriesItsContentWithTheOtherAttachments() {
        MailMessageContent content = new MailMessageContent();
        content.setId("17");
        content.setAccount("box@mail.example");
        content.setSubject("Invoice");
        Attach first = new Attach("1", "cid-1");
        Attach second = new Attach("2", "cid-2");
        // Each child points to the content before parcelling, because the content travels inside
        // the parcel only through the attachment's own reference.
        first.setMessageContent(content);
        second.setMessageContent(content);
        content.setAttachments(Arrays.asList(first, second));
        AttachLink link = new AttachLink(5L, "report.pdf", 10L, "static", "https://files.example/5");
        link.setMessageContent(content);
        content.setAttachLinks(Collections.singletonList(link));

        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        // Rewinds to the start of what was written; without this, createFromParcel would begin
        // reading at the end of the data.
        parcel.setDataPosition(0);
        Attach read = Attach.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        MailMessageContent readContent = read.getMessageContent();
        assertEquals("17", readContent.getId());
        assertEquals("Invoice", readContent.getSubject());
        assertEquals(2, readContent.getAttachList().size());
        assertTrue(readContent.getAttachList().contains(read));
        // After reading, the other attachment sits at index 0. The list order is therefore not the
        // original order of first, then second.
        assertEquals("2", readContent.getAttachList().get(0).getPartId());
        // The sibling attachment and the link (below) must refer to the same rebuilt content
        // object, not to separate copies of it.
        assertSame(readContent, readContent.getAttachList().get(0).getMessageContent());
        assertEquals(1, readContent.getAttachLinksList().size());
        assertSame(readContent, readContent.getAttachLinksList().get(0).getMessageContent());
        // 3 is the two attachments plus the one attach link.
        assertEquals(3, readContent.getAttachCount());
    }
}
