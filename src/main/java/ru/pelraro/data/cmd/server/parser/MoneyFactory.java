package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.utils.JsonUtils;

/**
 * Builds a money transfer from its JSON description: the transaction "tr_id", the "amount" and
 * its "currency", the "card_type", the "expires" time and the transaction state "tr_state" (the
 * names the transfer keeps in the database). The kind of factory says what the app has done with
 * the transfer: one that came with a letter is sent, one the payment page has just made is new,
 * to be attached to the letter being written.
 */
public abstract class MoneyFactory<T> {

    public abstract T create(JSONObject data) throws JSONException;

    static AttachMoney createMoney(JSONObject data, AttachMoney.State state) throws JSONException {
        return new AttachMoney(data.getString("tr_id"),
                data.getString("amount"),
                data.getString("currency"),
                JsonUtils.getString(data, "card_type", null),
                JsonUtils.getLong(data, "expires", 0L),
                JsonUtils.getString(data, "tr_state", null),
                state);
    }

    /**
     * The transfer a letter of the mailbox carries.
     */
    public static class MailAttachMoneyFactory extends MoneyFactory<AttachMoney> {

        @Override
        public AttachMoney create(JSONObject data) throws JSONException {
            return createMoney(data, AttachMoney.State.SENT);
        }
    }

    /**
     * The transfer the payment page reports for the letter being written.
     */
    public static class OutgoingMoneyFactory extends MoneyFactory<AttachMoney> {

        @Override
        public AttachMoney create(JSONObject data) throws JSONException {
            return createMoney(data, AttachMoney.State.NEW);
        }
    }
}
