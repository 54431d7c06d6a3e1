/*
 * Database side of a mail merge: the merger loads a stored range of one account's messages, then
 * inserts, updates and deletes items and trims the stored tails beyond the synced window.
 * Subclasses supply createSelection, whose raw SQL scopes every range query, count and deletion to
 * their message set. loadRange and filterMerged recompute unmergeableIds, which updateItem then
 * consults, so updates rely on a range having been loaded first. Deletions go through
 * deleteMessages, which removes each message's labels before the messages. Most removal paths also
 * spare messages with local changes.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CollectionUtils;

@LogConfig(logLevel = Level.V, logTag = "MailsMerger")
public abstract class MailsMergerDelegate extends DbMergerDelegate<String, MailMessage, Integer>  {

	private final static Log LOG = Log.getLog(MailsMergerDelegate.class);

	/**
	 * Ids from the last loaded or filtered range whose thread representation has nonzero changes;
	 * updateItem skips them. The set is replaced, not extended, on each load or filter.
	 */
	private Set<String> unmergeableIds = new HashSet<String>();

	private final Dao<MessageLabel, Integer> labelDao;
	private final Dao<MailMessageContent, Integer> contentDao;
	private final Dao<MailThread, Integer> threadDao;
	private final Dao<MailThreadRepresentation, Integer> threadRepresentationDao;
	private final String accountName;
	/**
	 * Together with startId, bounds the synced id range; only when both are set does getRange
	 * report ID, otherwise ENTITY.
	 */
	@Nullable
	private final String endId;
	@Nullable
	private final String startId;
	private MailMessageMapper mapper = new MailMessageMapper();

	public MailsMergerDelegate(final Dao<MailMessage, Integer> elementDao,
	                           final Dao<MailMessageContent, Integer> contentDao,
	                           Dao<MailThreadRepresentation, Integer> threadRepresentationDao,
	                           Dao<MailThread, Integer> threadDao,
	                           Dao<MessageLabel, Integer> labelDao,
							   final String accountName,
	                           @Nullable String startId,
	                           @Nullable String endId) {
		super(elementDao);
		this.threadRepresentationDao = threadRepresentationDao;
		this.threadDao = threadDao;
		this.accountName = accountName;
		this.contentDao = contentDao;
		this.labelDao = labelDao;
		this.startId = startId;
		this.endId = endId;
	}

	/**
	 * Subclass condition that names which messages form this dataset; only its SQL text is reused,
	 * through getStatement, embedded raw in the range, count and delete queries.
	 */
	abstract
	@NonNull
	Where<MailMessage, Integer> createSelection() throws SQLException;

	public String getAccountName() {
		return accountName;
	}

	@Override
	public String getEndId() {
		return endId;
	}

	@Override
	public List<MailMessage> loadRange(String startId, String endId) {
		try {
			QueryBuilder<MailMessage, Integer> builder = getDao().queryBuilder();
			// On a query failure an empty list is returned and unmergeableIds keeps its previous
			// contents.
			final List<MailMessage> loadedRange = getDao().query(buildRangeQuery(builder, startId, endId));
			unmergeableIds = findUnmergeableIds(loadedRange);
			return loadedRange;
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Cant get corresponding range", e);
		}
		return Collections.emptyList();
	}

	@Override
	public List<MailMessage> filterMerged(MailMessage upper, MailMessage bottom, List<MailMessage> loadedRange) {
		final List<MailMessage> filtered = super.filterMerged(upper, bottom, loadedRange);
		// Recomputed on the filtered list so the set only covers messages that still take part in
		// the merge.
		unmergeableIds = findUnmergeableIds(filtered);
		return filtered;
	}

	@Override
	public String getKey(MailMessage mailMessage) {
		return mailMessage.getId();
	}

	public Dao<MessageLabel, Integer> getLabelDao() {
		return labelDao;
	}

	@Override
	public String getStartId() {
		return startId;
	}

	public boolean hasElement(final MailMessage element) {
		LOG.v("hasElement " + element);
		try {
			// The lookup uses the account as well as the message id, not the id alone.
			Where<MailMessage, Integer> builder = getDao().queryBuilder().where().eq("_id", element.getId()).and().
					eq("account", accountName);
			final List<MailMessage> query = builder.query();
			// A query failure reports false, which in insertItem means a failed insert is not
			// retried as an update.
			return query.size() != 0;
		} catch (final SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to query element", e);
		}
		return false;
	}

	@Override
	public void mapFrom(MailMessage from, MailMessage to) {
		mapper.mergeMessage(from, to);
	}

	@Override
	public void insertItem(final MailMessage element, final int index) {
		try {
			// Checked before create so the stored row records whether a content row with the same
			// id and account already exists.
			element.setHasContent(hasContent(element));
			getDao().create(element);
			// One by one: a collection's create is a batch of its own, and nested in the merge's
			// batch it leaves the merge's transaction open on the database thread.
			for (MessageLabel label : element.getLabels()) {
				labelDao.create(label);
			}
			// Counted only after the message and all its labels were created; an exception before
			// this point leaves the count unchanged.
			insertedCount++;
			LOG.d("onElementAdded : " + element);
		} catch (final SQLException | org.sqlite.database.SQLException e) {
			final String string = "unable to insert " + element + ", element.getSyncInfoId ==" + element.getId() + ",account = "
					+ element.getAccountName();
			LOG.v(string, e);
			// A failed create falls back to updating the stored row, but only if a row with this
			// id and account exists; otherwise the message is dropped after logging.
			if (hasElement(element)) {
				updateExisting(element, index);
			}
		}
	}

	@Override
	public void updateItem(MailMessage upper, MailMessage other, int position) {
		LOG.d("onElementChanged new: " + upper);
		LOG.d("onElementChanged old: " + other);
		// Messages whose thread representation has pending changes keep their stored state instead
		// of taking the incoming values.
		if (!unmergeableIds.contains(upper.getId())) {
			super.updateItem(upper, other, position);
		}
	}

	/**
	 * Whether the message carries a local change with bit 2, 4 or 8 set.
	 */
	protected boolean hasLocalChanges(MailMessage msg) {
		// A zero bitmask means no local changes, so the bitmask object is not built.
		if (msg.getLocalChangesBitmask() == 0) {
			return false;
		} else {
			ChangesBitmask changes = new ChangesBitmask.Builder(msg.getLocalChangesBitmask()).build();
			boolean changed = changes.hasBit(2) || changes.hasBit(4) || changes.hasBit(8);
			return  changed;
		}
	}

	protected int deleteMessages(List<MailMessage> selection) throws SQLException {
		int deletedCount = 0;
		// An empty selection returns 0 without touching the database.
		if (!selection.isEmpty()) {
			// delete in chunks to keep the statements small
			for (List<MailMessage> part : CollectionUtils.split(selection, 2500)) {
				// Labels of each chunk are deleted before the chunk's messages, so no label row
				// outlives its message when this step succeeds.
				deleteLabels(part);
				deletedCount += getDao().delete(part);
			}
		}
		return deletedCount;
	}

	protected PreparedQuery<MailMessage> buildRangeQuery(QueryBuilder<MailMessage, Integer> builder, String startId,
			String endId)
			throws SQLException {
		// Descending _id order; startId is the upper and endId the lower bound, both inclusive, so
		// startId must sort at or above endId or the range is empty.
		builder.orderBy("_id", false).where().raw(createSelection().getStatement()).and()
				.eq("account", accountName).and().le("_id", startId).and()
				.ge("_id", endId);
		return builder.prepare();
	}

	@Override
	protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> builder, MailMessage upper,
	                                                  MailMessage other, List<MailMessage> merged) throws SQLException {
		// The upper message's id is the top bound and the other message's id the bottom bound of
		// the reloaded range.
		return buildRangeQuery(builder, upper.getId(), other.getId());
	}

	/**
	 * Deletes the base selection of this dataset except rows that hasLocalChanges keeps; returns
	 * the number of messages deleted, or 0 on a query error.
	 */
	protected int removeAll() {
		try {
			LOG.d("removeAll() selection:" + createSelection().getStatement());
			List<MailMessage> mailMessages = new ArrayList<>();
			List<MailMessage> list = buildBaseWhere(getDao().queryBuilder()).query();
			for (MailMessage mailMessage : list) {
				if (!hasLocalChanges(mailMessage)) {
					mailMessages.add(mailMessage);
				}
			}
			return deleteMessages(mailMessages);
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove all", e);
		}
		return 0;
	}

	protected Where<MailMessage, Integer> buildBaseWhere(QueryBuilder<MailMessage, Integer> builder) throws SQLException {
		// Dataset selection and account, excluding rows whose changes column has bit 16, 4 or 256
		// set; for example changes 20 (16 + 4) is excluded while changes 2 is kept.
		return builder.where().raw(createSelection().getStatement()).and().raw(getFlag16NotSetClause()).and()
				.raw(getFlag4NotSetClause()).and().raw(getFlag256NotSetClause()).and()
				.eq("account", accountName);
	}

	@Override
	public int removeBottomTail(MailMessage bottom) {
		try {
			LOG.d("removeBottom element: " + bottom);
			Where<MailMessage, Integer> builder = buildBaseWhere(getDao().queryBuilder().orderBy("_id", false));
			// With a bottom message only ids below it are selected; with null the whole base
			// selection is a candidate for deletion.
			if (bottom != null) {
				builder.and().lt("_id", bottom.getId()).query();
			}
			List<MailMessage> rawSelectionResult = builder.query();
			List<MailMessage> selection = new ArrayList<>();
			for (MailMessage mailMessage : rawSelectionResult) {
				// Messages with local changes survive the trim even though the flag clauses let
				// them through.
				if (!hasLocalChanges(mailMessage)) {
					selection.add(mailMessage);
				}
			}
			return deleteMessages(selection);
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove bottom", e);
		}
		return 0;
	}

	@Override
	public int removeBottomById(String id) {
		try {
			Where<MailMessage, Integer> builder = buildBaseWhere(getDao().queryBuilder().orderBy("_id", false));
			// Same trim as removeBottomTail but bounded by a raw id, which must be non-null here.
			builder.and().lt("_id", id);
			List<MailMessage> rawSelectionResult = builder.query();
			List<MailMessage> selection = new ArrayList<>();
			for (MailMessage mailMessage : rawSelectionResult) {
				if (!hasLocalChanges(mailMessage)) {
					selection.add(mailMessage);
				}
			}
			return deleteMessages(selection);
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove bottom", e);
		}
		return 0;
	}

	@Override
	public int removeDelta(String startId, String endId, boolean gte) {
			try {
			List<MailMessage> rawSelectionResult = new ArrayList<>();
			// Uses the dataset selection without buildBaseWhere's flag clauses, so rows with bits
			// 16 or 256 set are kept only if hasLocalChanges below keeps them.
			Where<MailMessage, Integer> where = getDao().queryBuilder().orderBy("_id", false).where()
					.raw(createSelection().getStatement()).and().eq("account", accountName).and()
					.ge("_id", endId);
			List<MailMessage> selection = new ArrayList<>();

			// gte makes the upper bound inclusive, while endId is always inclusive; for example
			// startId "b", endId "a" and gte false select ids from "a" up to but not including
			// "b".
			if (gte) {
				where.and().le("_id", startId);
			} else {
				where.and().lt("_id", startId);
			}
			rawSelectionResult.addAll(where.query());

			for (MailMessage mailMessage : rawSelectionResult) {
				if (!hasLocalChanges(mailMessage)) {
					selection.add(mailMessage);
				}
			}
			return deleteMessages(selection);
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove delta", e);
		}
		return 0;
	}

	@Override
	public int removeTopTail(MailMessage top) {
		try {
			LOG.d("removeTop element: " + top);
			// Unlike the bottom trims, no hasLocalChanges filter runs here, so only
			// buildBaseWhere's flag clauses protect rows; a null top deletes the whole base
			// selection.
			Where<MailMessage, Integer> builder = buildBaseWhere(getDao().queryBuilder());
			if (top != null) {
				builder.and().gt("_id", top.getId());
			}
			return deleteMessages(builder.query());
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove top", e);
		}
		return 0;
	}

	@Override
	public int removeTopById(String id) {
		try {
			Where<MailMessage, Integer> builder = buildBaseWhere(getDao().queryBuilder());
			// Same as removeTopTail but bounded by a raw id, with the same lack of a local-changes
			// filter.
			builder.and().gt("_id", id);
			return deleteMessages(builder.query());
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to remove top", e);
		}
		return 0;
	}

	@Override
	public ContentMerger.Range getRange() {
		if (endId != null && startId != null) {
			return ContentMerger.Range.ID;
		} else {
			return ContentMerger.Range.ENTITY;
		}
	}

	@Override
	public long countDataset() {
		try {
			// Counts without the flag clauses, so flagged rows are included; on a query failure
			// the superclass count is returned instead.
			return getDao().queryBuilder().where().raw(createSelection()
					.getStatement()).and().eq("account", accountName).countOf();
		} catch (final SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to query dataset", e);
		}
		return super.countDataset();
	}

	protected String getFlag16NotSetClause() throws SQLException {
		Where<MailMessage, Integer> builder = getDao().queryBuilder().where();
		// Yields the SQL text "changes & 16 != 16", true when bit 16 is clear; the Where is only
		// used to produce that string, and the 4 and 256 variants below follow the same pattern.
		builder.raw(new StringBuilder("changes").append(" & ").append(16)
				.append(" != ").append(16).toString());
		return builder.getStatement();
	}

	protected String getFlag256NotSetClause() throws SQLException {
		Where<MailMessage, Integer> builder = getDao().queryBuilder().where();
		builder.raw(new StringBuilder("changes").append(" & ").append(256)
				.append(" != ").append(256).toString());
		return builder.getStatement();
	}

	protected String getFlag4NotSetClause() throws SQLException {
		Where<MailMessage, Integer> builder = getDao().queryBuilder().where();
		builder.raw(new StringBuilder("changes").append(" & ").append(4)
				.append(" != ").append(4).toString());
		return builder.getStatement();
	}

	@Override
	public void onElementsDeleted(List<MailMessage> elements, int index) {
		List<String> ids = new ArrayList<>();
		for (MailMessage messageElement : elements) {
			// Messages with local changes stay in the database, yet removedCount below still grows
			// by the size of the full list.
			if (!hasLocalChanges(messageElement)) {
				LOG.v("hasMoveLocalChanges" + " id=" + messageElement.getId());
				ids.add(messageElement.getId());
			}
			LOG.d("onElementsDeleted: " + messageElement);
		}
		try {
			LOG.d("onElementsDeleted : " + Arrays.toString(elements.toArray()));
			LOG.d("onElementsDeleted filtered: " + Arrays.toString(ids.toArray()));
			// Reloads the stored rows by id and account, so only this account's rows are deleted
			// and the deletion works on the stored objects.
			List<MailMessage> selection = getDao().queryBuilder().where().in("_id", ids)
					.and().eq("account", accountName).query();
			deleteMessages(selection);
			removedCount += elements.size();
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Unable to delete messages", e);
		}
	}

	/**
	 * Ids of the given messages whose thread representation has pending changes.
	 */
	private Set<String> findUnmergeableIds(List<MailMessage> messages) {
		Set<String> ids = new HashSet<String>();
		try {
			QueryBuilder<MailThread, Integer> threadsBuilder = threadDao.queryBuilder();
			final Where<MailThread, Integer> threadsWhere = threadsBuilder.where();
			// Correlated subqueries: a message qualifies when a representation with nonzero
			// changes exists whose mail_thread equals the id of the thread whose _id is the
			// message's mail_thread_id.
			threadsWhere.raw(String.format("%s.%s = `%s`.`%s`",
					"mail_thread", "id",
					"mail_thread_representation", "mail_thread"))
					.and()
					.raw(String.format("%s.%s = `%s`.`%s`",
							"mail_thread", "_id",
							"mail_message", "mail_thread_id"));

			QueryBuilder<MailThreadRepresentation, Integer> representationBuilder = threadRepresentationDao.queryBuilder();
			final Where<MailThreadRepresentation, Integer> representationWhere = representationBuilder.where();
			representationWhere.ne("changes", 0).and().exists(threadsBuilder);

			QueryBuilder<MailMessage, Integer> builder = getDao().queryBuilder();
			GenericRawResults<String[]> results = builder.selectColumns("_id").where()
					.in("_id", MailMessage.extractIds(messages))
					.and()
					.exists(representationBuilder)
					.queryRaw();
			// The raw results hold an open cursor, so they are closed in finally even if iteration
			// fails; a failed close is only logged.
			try {
				for (String[] row : results) {
					ids.add(row[0]);
				}
			} finally {
				try {
					results.close();
				} catch (IOException e) {
					LOG.e("Error while closing result iterator", e);
				}
			}
			if (!ids.isEmpty()) {
				LOG.d("Mails with ids " + ids + " will not be merged");
			}
		} catch (SQLException | org.sqlite.database.SQLException e) {
			LOG.e("Cannot select affected mails ids", e);
		}
		// A query error yields an empty set, which makes every message in the range mergeable.
		return ids;
	}

	private void updateExisting(final MailMessage updatedMessage, int index) {
		try {
			MailMessage oldMessage = getDao().queryBuilder().where().eq("_id", updatedMessage.getId()).and()
					.eq("account", accountName).queryForFirst();
			if (oldMessage != null) {
				LOG.d("Updating message with local changes: " + oldMessage.getLocalChangesBitmask() + " to changes: " +
						updatedMessage.getLocalChangesBitmask());
				// Goes through updateItem so the unmergeableIds check also applies to a message
				// whose insert failed.
				updateItem(updatedMessage, oldMessage, index);
			}
		} catch (SQLException | org.sqlite.database.SQLException e) {
			final String string = "unable to update " + updatedMessage + ", element.getSyncInfoId ==" + updatedMessage.getId() +
					",account = " + updatedMessage.getAccountName();
			LOG.e(string, e);
		}
	}

	private boolean hasContent(MailMessage message) throws SQLException {
		List<MailMessageContent> result = contentDao.queryBuilder().selectColumns("id")
				.where().eq("_id", message.getId()).and().
				eq("account", accountName).query();
		// True when at least one content row with this message id and account exists.
		return result != null && !result.isEmpty();
	}

	private void deleteLabels(List<MailMessage> messages) throws SQLException {
		for (MailMessage message : messages) {
			DeleteBuilder<MessageLabel, Integer> builder = labelDao.deleteBuilder();
			// One delete statement per message, keyed on the generated row id rather than the mail
			// id.
			builder.where().eq("message", message.getGeneratedId());
			builder.delete();
		}
	}

}
