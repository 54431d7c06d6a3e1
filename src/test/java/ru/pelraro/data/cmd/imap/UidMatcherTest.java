package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * After a copy the matcher turns a letter's old folder and UID into the new ones, keeping the
 * caller's folder id.
 */
public class UidMatcherTest {

    @Test
    public void translatesCopiedLettersOnly() {
        UidMatcher matcher = new UidMatcher();
        matcher.addMatches(matcher.fromUids("INBOX", new long[]{5, 6}),
                matcher.fromUids("Archive", new long[]{105, 106}));

        assertEquals(new ImapMessageId("Archive", 42L, 106),
                matcher.translate(new ImapMessageId("INBOX", 42L, 6)));
        assertNull(matcher.translate(new ImapMessageId("INBOX", 42L, 7)));
    }
}
