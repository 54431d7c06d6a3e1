/*
 * Drives SmsAdapter with a fake VerificationApi that keeps the last query's fromId, count and
 * listener. Each test answers a page by hand and then idles the main looper to deliver it. The
 * first test follows a first page, a next page after id 60, and a reload after register. The
 * second test shows that a page answered after register is ignored.
 */
package ru.pelraro.libverify.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.libverify.api.VerificationApi;

/**
 * A thread's messages load in pages after the last shown id; a reload after the list was cleared
 * asks for as many messages as were shown before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsAdapterTest {

    @Test
    public void pagesAfterTheLastIdAndReloadsWhatWasShown() {
        FakeApi api = new FakeApi();
        // 7 is the thread id handed to querySms; the fake ignores it, so its value does not
        // matter.
        SmsAdapter adapter = new SmsAdapter(RuntimeEnvironment.getApplication(), api, 7L, 0);

        // Asking for the count starts the first load, with no fromId and a page size of 50.
        adapter.getCount();
        assertNull(api.lastFromId);
        assertEquals(50, api.lastCount);
        // The answer holds 60 messages, more than the 50 asked for, and all 60 are shown.
        api.listener.onCompleted(messages(1, 60));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, adapter.getCount());

        // Reaching item 30 of 60 asks for the next page after the last shown id, 60.
        adapter.getItem(30);
        assertEquals(Long.valueOf(60), api.lastFromId);
        api.listener.onCompleted(new ArrayList<>());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // After register, the next getCount starts over without a fromId.
        adapter.register();
        adapter.getCount();
        assertNull(api.lastFromId);
        assertEquals(110, api.lastCount);
    }

    @Test
    public void aPageAskedForBeforeAReloadIsDroppedAndTheThreadLoadsFromItsStart() {
        FakeApi api = new FakeApi();
        SmsAdapter adapter = new SmsAdapter(RuntimeEnvironment.getApplication(), api, 7L, 0);
        adapter.getCount();
        api.listener.onCompleted(messages(1, 60));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        adapter.getItem(30);
        // Keeps the listener of the page asked for at item 30, before register replaces the query.
        VerificationApi.SmsListener stalePage = api.listener;

        adapter.register();
        stalePage.onCompleted(messages(61, 70));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The stale page's ten messages are dropped, and the reload started by getCount asks from
        // the thread's start.
        assertEquals(0, adapter.getCount());
        assertNull(api.lastFromId);
    }

    private static List<VerificationApi.SmsItem> messages(long first, long last) {
        List<VerificationApi.SmsItem> items = new ArrayList<>();
        for (long id = first; id <= last; id++) {
            final long itemId = id;
            items.add(new VerificationApi.SmsItem() {
                @Override public long getId() { return itemId; }
                @Override public String getFrom() { return "bank"; }
                @Override public String getText() { return "code " + itemId; }
                @Override public long getTimestamp() { return itemId; }
            });
        }
        return items;
    }

    /**
     * A fake that remembers only the latest querySms arguments; a newer query overwrites the
     * listener, so a test must save any listener it answers later.
     */
    private static class FakeApi implements VerificationApi {
        Long lastFromId;
        int lastCount;
        SmsListener listener;

        @Override
        public void querySms(String from, Long threadId, Long fromId, int count, SmsListener listener) {
            lastFromId = fromId;
            lastCount = count;
            this.listener = listener;
        }

        @Override public void querySmsDialogs(SmsDialogsListener listener) { }
        @Override public void addSmsDialogChangedListener(SmsDialogChangedListener listener) { }
        @Override public void removeSmsDialogChangedListener(SmsDialogChangedListener listener) { }
    }
}
