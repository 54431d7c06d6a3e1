/*
 * Builds a letter content with an account and a two-entry attachment array, one of type "attach"
 * and one of type "money", and runs the money parser over the array. The assertions check that
 * only one item comes out and that it carries the money entry's transaction id, the SENT state and
 * the letter's account.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * The money entries of a letter's attachment list: only the "money" ones are read, as transfers
 * the letter has sent, in the letter's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachMoneyParserTest {

    @Test
    public void onlyMoneyEntriesBecomeSentTransfersOfTheAccount() throws Exception {
        MailMessageContent letter = new MailMessageContent();
        letter.setAccount("user@mail.example");
        // The "attach" entry also has a tr_id, so it is skipped for its type, not for a missing
        // id.
        JSONArray attaches = new JSONArray()
                .put(new JSONObject().put("type", "attach").put("tr_id", "a"))
                .put(new JSONObject().put("type", "money").put("tr_id", "t1").put("amount", "100")
                        .put("currency", "RUB").put("tr_state", "done"));

        // The parser is built with the letter, which is the only place the account comes from.
        List<AttachMoney> money = new AttachMoneyParser(letter).parseArray(attaches);

        assertEquals(1, money.size());
        assertEquals("t1", money.get(0).getTransactionId());
        // With tr_state "done", the state comes out as SENT.
        assertEquals(AttachMoney.State.SENT, money.get(0).getState());
        assertEquals("user@mail.example", money.get(0).getAccount());
    }
}
