/*
 * Checks the wrapper that sends a MimeMessage with a cancel delay. The letter is written once
 * directly and once through the wrapper with a 300 ms delay. The test times the slowed write,
 * compares the bytes of both writes, and reads the last progress value reported to an observer.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A letter sent with a cancel delay: its last bytes wait until the delay has passed, the bytes
 * themselves are unchanged, and progress is told as they go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlowdownMimeMessageSendObserverTest {

    @Test
    public void lastBytesWaitForTheDelay() throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("user@mail.example"));
        message.setSubject("Hello");
        message.setText("A short letter");
        // Saving changes before the first write fixes the generated headers. The direct write and
        // the slowed write then start from the same saved letter, and their bytes can be compared
        // exactly.
        message.saveChanges();
        ByteArrayOutputStream original = new ByteArrayOutputStream();
        message.writeTo(original);

        // The delay given here is checked as milliseconds by the timing assertion below.
        SlowdownMimeMessageSendObserver slowed = new SlowdownMimeMessageSendObserver(message, 300);
        List<Long> progress = new ArrayList<>();
        // Each progress value the wrapper reports is collected in order, so the last one is the
        // final count.
        slowed.addObserver(data -> progress.add(data.getProgress()));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // nanoTime measures elapsed time without being moved by changes to the wall clock.
        // Dividing by 1,000,000 turns nanoseconds into milliseconds.
        long startedAt = System.nanoTime();
        slowed.writeTo(sent);
        long elapsedMillis = (System.nanoTime() - startedAt) / 1_000_000;

        // The slowed write may take longer than the delay, but never less.
        assertTrue("sent after " + elapsedMillis + " ms", elapsedMillis >= 300);
        assertArrayEquals(original.toByteArray(), sent.toByteArray());
        // The last progress value must equal the number of bytes written. For example, a letter
        // written as 512 bytes must end with progress 512.
        assertEquals(sent.size(), (long) progress.get(progress.size() - 1));
    }
}
