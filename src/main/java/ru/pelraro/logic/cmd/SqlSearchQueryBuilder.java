/*
 * Visitor that turns a MailboxSearch into an ORMLite where-clause on MailMessage. Each criterion
 * pushes one condition onto the shared Where stack and increments clauseCount. onVisitComplete
 * then ANDs them all, so it must run once, after every criterion has been visited. Tagged
 * categories are handled differently: they join the label table instead of adding a condition. An
 * SQLException raised while building a condition is stored and rethrown by getQueryBuilder and
 * getWhere, so callers must read the result through those getters.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Locale;
import java.util.regex.Pattern;

import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class SqlSearchQueryBuilder implements MailboxSearch.Visitor {

	private final QueryBuilder<MailMessage, Integer> queryBuilder;
	private final Dao<MessageLabel, Integer> labelDao;
	private final Where<MailMessage, Integer> where;
	/**
	 * Only the last failure is kept; a later failing clause overwrites an earlier one.
	 */
	private SQLException pendingError;
	/**
	 * Counts clauses sitting uncombined on the Where stack. It must match exactly, because
	 * onVisitComplete ANDs this many clauses.
	 */
	private int clauseCount;
	private static Pattern whitespacePattern = Pattern.compile("[\\s]");
	private boolean joinedLabels;

	public SqlSearchQueryBuilder(Dao<MailMessage, Integer> dao, Dao<MessageLabel, Integer> labelDao) {
		this.queryBuilder = dao.queryBuilder();
		this.where = this.queryBuilder.where();
		this.labelDao = labelDao;
	}

	/**
	 * The count grows only when apply succeeds; on failure the exception is stored for the
	 * getters, and the partial condition is not counted.
	 */
	private void appendClause(ClauseAppender clause) {
		try {
			clause.apply();
			clauseCount++;
		} catch (SQLException e) {
			pendingError = e;
		}
	}

	/**
	 * Joins label rows whose label is the lower-cased category name, so TAGGED_URGENT matches
	 * "tagged_urgent". It adds nothing to clauseCount; errors are only printed, including a stored
	 * error rethrown by getQueryBuilder.
	 */
	private void joinLabelCategory(MailItemTransactionCategory category) {
		try {
			QueryBuilder<MessageLabel, Integer> builder = labelDao.queryBuilder();
			builder.where().eq("label", category.name().toLowerCase(Locale.ROOT));
			getQueryBuilder().join(builder);
			joinedLabels = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each whitespace-separated word becomes four LIKE patterns ORed together: the word in the
	 * middle, at the end, at the start, or as the whole value, which matches it as a whole word.
	 * Calling and on the word count then requires every word. For "john smith" that gives two OR
	 * groups and and(2), leaving exactly one clause on the stack.
	 */
	private Where<MailMessage, Integer> addLikeConditions(Where<MailMessage, Integer> where, String column, String value) throws SQLException {
		value = SearchLocalCommand.normalizeSearchText(value);
		String[] splitValues = whitespacePattern.split(value);
		for (int i = 0; i < splitValues.length; i++) {
			where.like(column, "% " + splitValues[i] + " %");
			where.or().like(column, "% " + splitValues[i]);
			where.or().like(column, splitValues[i] + " %");
			where.or().like(column, splitValues[i]);
		}
		where.and(splitValues.length);
		return where;
	}

	private boolean isTaggedCategory(MailItemTransactionCategory category) {
		return category == MailItemTransactionCategory.TAGGED_DOCUMENTS
				|| category == MailItemTransactionCategory.TAGGED_IMPORTANT
				|| category == MailItemTransactionCategory.TAGGED_NEEDS_REPLY
				|| category == MailItemTransactionCategory.TAGGED_PERSONAL
				|| category == MailItemTransactionCategory.TAGGED_URGENT;
	}

	private void throwPendingError() throws SQLException {
		if (pendingError != null) {
			throw pendingError;
		}
	}

	public QueryBuilder<MailMessage, Integer> getQueryBuilder() throws SQLException {
		throwPendingError();
		return queryBuilder;
	}

	public Where<MailMessage, Integer> getWhere() throws SQLException {
		throwPendingError();
		return where;
	}

	@Override
	public void onSearchBetweenDates(MailboxSearch.SearchBeginDate searchBeginDate, MailboxSearch.SearchEndDate searchEndDate) {
		appendClause(new BetweenDatesClause(searchBeginDate, searchEndDate));
	}

	@Override
	public void onSearchCategory(MailItemTransactionCategory mailItemTransactionCategory) {
		// Tagged categories filter through the label join; OFFICIAL expands to a three-way OR; any
		// other category is a plain equality on transaction_category.
		if (isTaggedCategory(mailItemTransactionCategory)) {
			joinLabelCategory(mailItemTransactionCategory);
		} else if (mailItemTransactionCategory == MailItemTransactionCategory.OFFICIAL) {
			appendClause(new OrSearchCategoryClause());
		}else{
			appendClause(new EqualsClause("transaction_category", mailItemTransactionCategory));
		}
	}

	@Override
	public void onSearchFlagged() {
		appendClause(new EqualsClause("is_flagged", true));
	}

	@Override
	public void onSearchFolder(MailBoxFolder mailBoxFolder) {
		appendClause(new EqualsClause("mFolder", mailBoxFolder.getId()));
	}

	@Override
	public void onSearchFrom(final String s) {
		appendClause(new StringLikeClause("from_full_index", s));
	}

	@Override
	public void onSearchSubject(final String s) {
		appendClause(new StringLikeClause("theme_index", s));
	}

	@Override
	public void onSearchText(final String s) {
		appendClause(new StringAnywhereClause(s));
	}

	@Override
	public void onSearchTo(final String s) {
		appendClause(new StringLikeClause("to_full_index", s));
	}

	@Override
	public void onSearchTransactionCategory(MailItemTransactionCategory mailItemTransactionCategory) {
		appendClause(new EqualsClause("transaction_category", mailItemTransactionCategory));
	}

	@Override
	public void onSearchUnread() {
		appendClause(new EqualsClause("is_new", true));
	}

	@Override
	public void onSearchWithAttachments() {
		appendClause(new EqualsClause("has_attach", true));
	}

	@Override
	public void onVisitComplete() {
		// With real conditions they are ANDed into one. A label join on its own uses "1" so every
		// joined row matches. An empty search uses "0" so it returns no rows.
		if (clauseCount > 0) {
			where.and(clauseCount);
		} else if (joinedLabels) {
			where.raw("1");
		} else {
			where.raw("0");
		}
	}

	/**
	 * Each implementation must leave exactly one combined clause on the Where stack, because
	 * appendClause counts it as one.
	 */
	private interface ClauseAppender {

		void apply() throws SQLException;

	}

	private class EqualsClause implements ClauseAppender {

		private final String column;
		private final Object value;

		private EqualsClause(String column, Object value) {
			this.column = column;
			this.value = value;
		}

		@Override
		public void apply() throws SQLException {
			where.eq(column, value);
		}

	}

	private class StringLikeClause implements ClauseAppender {

		private final String column;
		private final String value;

		private StringLikeClause(String column, String value) {
			this.column = column;
			this.value = value;
		}

		@Override
		public void apply() throws SQLException {
			addLikeConditions(where, column, value);
		}

	}

	private class StringAnywhereClause implements ClauseAppender {

		private final String text;

		public StringAnywhereClause(String s) {
			text = s;
		}

		@Override
		public void apply() throws SQLException {
			// Each field leaves one clause behind, and or(4) merges them, so a message matches
			// when all words appear within any single one of these fields.
			addLikeConditions(where, "from_full_index", text);
			addLikeConditions(where, "to_full_index", text);
			addLikeConditions(where, "theme_index", text);
			addLikeConditions(where, "snippet_index", text);
			where.or(4);
		}
	}

	private class BetweenDatesClause implements ClauseAppender {

		private final MailboxSearch.SearchBeginDate beginDate;
		private final MailboxSearch.SearchEndDate endDate;

		public BetweenDatesClause(MailboxSearch.SearchBeginDate searchBeginDate, MailboxSearch.SearchEndDate searchEndDate) {
			this.beginDate = searchBeginDate;
			this.endDate = searchEndDate;
		}

		@Override
		public void apply() throws SQLException {
			where.between("date", beginDate.getDate(), endDate.getLastDateMillisecondTime());
		}
	}

	private class OrSearchCategoryClause implements ClauseAppender {

		/**
		 * OFFICIAL matches the FEES category or either official flag; or(3) folds the three
		 * equalities into one clause.
		 */
		@Override
		public void apply() throws SQLException {
			where.eq("transaction_category", MailItemTransactionCategory.FEES);
			where.eq("is_official", true);
			where.eq("is_official_newsletter", true);
			where.or(3);
		}
	}

}
