/*
 * Builds a MailMessageCacheMap for a fresh mailbox in each test and fills it with letters from the
 * helper. It then checks DATE and FOLDER_ID queries through select after a letter is removed or
 * put again under the same key.
 */
package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.impl.BaseMailboxContext;

/**
 * The field indexes of the cached letters follow the letters: a letter put again or removed is
 * found only under its current values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailMessageCacheMapTest {

    private static final String LOGIN = "box@mail.example";

    private final BaseMailboxContext mailbox = new BaseMailboxContext();
    private final MailMessageCacheMap cache = new MailMessageCacheMap(mailbox, null, new FoldersCache(mailbox));

    @Test
    public void aRemovedLetterIsNoLongerFoundByItsDay() {
        // The letter is dated 14:30, but the query asks for midnight of the same day and still
        // finds it, so DATE matches by day.
        cache.put(1, letter(1, "100", 0L, new GregorianCalendar(2026, Calendar.DECEMBER, 18, 14, 30).getTime()));
        IndexQuery byDay = new IndexQuery.Builder()
                .eq(CacheIndexField.DATE, new GregorianCalendar(2026, Calendar.DECEMBER, 18).getTime()).build();
        assertEquals(1, cache.select(byDay).size());

        // Removal is by the cache key 1, the same key the letter was put under.
        cache.remove(1);

        assertTrue(cache.select(byDay).isEmpty());
    }

    @Test
    public void aLetterPutAgainIsFoundOnlyInItsNewFolder() {
        cache.put(1, letter(1, "100", 0L, null));
        // The same key is put again with folder 500, and the entry for folder 0 disappears.
        cache.put(1, letter(1, "100", 500L, null));

        assertTrue(cache.select(new IndexQuery.Builder().eq(CacheIndexField.FOLDER_ID, 0L).build()).isEmpty());
        assertEquals(1, cache.select(new IndexQuery.Builder().eq(CacheIndexField.FOLDER_ID, 500L).build()).size());
    }

    /**
     * The key becomes the generated id, and the date is set only when one is given.
     */
    private static MailMessage letter(int key, String id, long folderId, Date date) {
        MailMessage letter = new MailMessage();
        letter.setGeneratedId(key);
        letter.setId(id);
        letter.setAccountName(LOGIN);
        letter.setFolderId(folderId);
        if (date != null) {
            letter.setDate(date);
        }
        return letter;
    }
}
