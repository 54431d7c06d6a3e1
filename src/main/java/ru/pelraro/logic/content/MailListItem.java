/*
 * A mail list entry with an identifier, an Integer raw id and typed visitor dispatch.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.RawId;

public interface MailListItem<ID extends Comparable<ID>> extends Identifier<ID>, RawId<Integer> {

	public <T> T acceptVisitor(MailListItemVisitor<T> visitor);
}
