package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The destination folder name a filter shows: a system folder's own name first, then the name
 * stored with the filter, then the inbox's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterDestFolderNameTest {

    @Test
    public void systemFolderNameWinsThenStoredNameThenInbox() {
        Context context = RuntimeEnvironment.getApplication();

        Filter toSpam = new Filter("user@mail.example", "f1", MailBoxFolder.FOLDER_ID_SPAM, "Old name", false, true);
        assertEquals("Spam", toSpam.getDestFolderName(context));

        Filter toUserFolder = new Filter("user@mail.example", "f2", 42L, "Receipts", false, true);
        assertEquals("Receipts", toUserFolder.getDestFolderName(context));

        Filter unnamed = new Filter("user@mail.example", "f3", 42L, null, false, true);
        assertEquals("Inbox", unnamed.getDestFolderName(context));
    }
}
