/*
 * Converts a JSON object of "type" "money" into an AttachMoney through
 * MoneyFactory.MailAttachMoneyFactory. It then copies the owning account from the message content
 * and links the money attach to that content. Unlike the file attach parsers, it sets no prefetch
 * path.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.utils.JsonUtils;

public class AttachMoneyParser extends JSONParser<AttachMoney> {
	private final MoneyFactory<AttachMoney> moneyFactory;
	private final MailMessageContent messageContent;

	public AttachMoneyParser(MailMessageContent messageContent) {
		this.messageContent = messageContent;
		moneyFactory = new MoneyFactory.MailAttachMoneyFactory();
	}

	@Override
	protected boolean canParse(JSONObject data) {
		// A missing "type" defaults to "attach", which does not match.
		return JsonUtils.getString(data, "type", "attach").equals("money");
	}

	@Override
	public AttachMoney parse(JSONObject data) throws JSONException {
		final AttachMoney money = moneyFactory.create(data);
		money.setAccount(messageContent.getAccount());
		money.setMessageContent(messageContent);
		return money;
	}
}
