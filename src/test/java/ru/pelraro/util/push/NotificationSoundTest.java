/*
 * Plain JUnit test, with no Robolectric runner, of the two checks NotificationSound makes on a
 * picked file, using real files in a temporary folder.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The push settings take a picked sound file only when it exists and is at most 1 MB.
 */
public class NotificationSoundTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedFileIsCheckedForPresenceAndSize() throws Exception {
        NotificationSound sound = new NotificationSound();
        File small = folder.newFile("ding.mp3");
        File large = folder.newFile("long.mp3");
        try (RandomAccessFile raf = new RandomAccessFile(large, "rw")) {
            // 1024 * 1024 + 1 = 1,048,577 bytes, the smallest size above the 1 MB limit; setLength
            // sets the size without writing any content.
            raf.setLength(1024L * 1024L + 1);
        }

        assertTrue(sound.verifySoundFile(small));
        // A path in the folder that was never created covers the missing-file case.
        assertFalse(sound.verifySoundFile(new File(folder.getRoot(), "gone.mp3")));
        assertTrue(sound.verifySoundSize(small));
        assertFalse(sound.verifySoundSize(large));
    }
}
