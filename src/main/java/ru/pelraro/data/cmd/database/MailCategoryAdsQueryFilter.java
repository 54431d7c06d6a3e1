/*
 * Narrows an outer query on advertising content to rows that are linked to at least one of the
 * given transaction categories, using a correlated EXISTS subquery on the category table. Equality
 * and hashing follow the category collection alone, so two filters over equal collections compare
 * equal.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class MailCategoryAdsQueryFilter implements AdsQueryFilter {
	private final Collection<MailItemTransactionCategory> categories;

	public MailCategoryAdsQueryFilter(Collection<MailItemTransactionCategory> categories) {
		this.categories = categories;
	}

	@Override
	public void applyTo(DaoProvider daoProvider, Where qb) throws SQLException {
		QueryBuilder builder = daoProvider.getDao(AdsMailCategoryEntity.class)
				.queryBuilder();
		builder.where()
				.in("category", categories)
				.and()
				.raw(String.format("%s = `%s`.%s",
						"content",
						"advertising_content", "id"));
		qb.exists(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MailCategoryAdsQueryFilter filter = (MailCategoryAdsQueryFilter) o;

		// Null categories on both sides count as equal, and null against non-null does not.
		if (categories != null ? !categories.equals(filter.categories) : filter.categories != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return categories != null ? categories.hashCode() : 0;
	}
}
