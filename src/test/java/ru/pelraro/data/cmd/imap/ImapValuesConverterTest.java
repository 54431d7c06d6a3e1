/*
 * Tests how a message id string is split into its parts: two numeric fields, then a folder name.
 * It also checks that an id with no folder name is refused.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImapValuesConverterTest {

    @Test
    public void folderNameMayHoldTheSeparator() {
        // The first two fields, 500000 and 42, become the second and third constructor values.
        // Everything after the second colon, including the colon inside "Archive:2024", stays in
        // the folder name.
        ImapMessageId id = new ImapValuesConverter().parseMessageId("500000:42:Archive:2024");

        assertEquals(new ImapMessageId("Archive:2024", 500000L, 42L), id);
    }

    @Test(expected = IllegalArgumentException.class)
    public void idWithoutFolderNameIsRefused() {
        // With only two fields there is no folder name, and parsing throws
        // IllegalArgumentException.
        new ImapValuesConverter().parseMessageId("500000:42");
    }
}
