/*
 * Robolectric tests of MoneySendSuccessUrlHandler, whose receiver appends each attached transfer
 * to a list and counts errors. They check which URLs the handler claims and what reaches the
 * receiver for a success URL with and without its data parameter.
 */
package ru.pelraro.ui.webview.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneySendSuccessUrlHandlerTest {

    /**
     * JUnit makes a fresh test instance for each test, so the list, the counter and the handler
     * start empty every time.
     */
    private final List<AttachMoney> attached = new ArrayList<>();
    private int errors;

    private final MoneySendSuccessUrlHandler handler = new MoneySendSuccessUrlHandler(
            new MoneySendSuccessUrlHandler.ResultReceiver() {
                @Override
                public void onMoneyAttached(AttachMoney money) {
                    attached.add(money);
                }

                @Override
                public void onMoneyError() {
                    errors++;
                }
            });

    @Test
    public void successPageHandsTheNewTransferToTheReceiver() {
        // The JSON is percent-encoded with Uri.encode so its quotes, braces, colons and commas
        // survive as one query value.
        String data = "{\"tr_id\":\"t1\",\"amount\":\"150\",\"currency\":\"RUB\",\"expires\":42}";
        String url = "internal-api://success?data=" + Uri.encode(data);

        assertTrue(handler.matches(url));
        assertFalse(handler.matches("https://pay.example/form"));
        handler.handleUrl(url);

        assertEquals(1, attached.size());
        assertEquals("t1", attached.get(0).getTransactionId());
        assertEquals("150", attached.get(0).getAmount());
        assertEquals(42L, attached.get(0).getExpires());
        // The new transfer arrives in the NEW state, with expires read as the long 42.
        assertEquals(AttachMoney.State.NEW, attached.get(0).getState());
        assertEquals(0, errors);
    }

    @Test
    public void successPageWithoutDataEndsInError() {
        // Same scheme and host as the success URL, but no data parameter, which yields one error
        // and no transfer.
        handler.handleUrl("internal-api://success");

        assertTrue(attached.isEmpty());
        assertEquals(1, errors);
    }
}
