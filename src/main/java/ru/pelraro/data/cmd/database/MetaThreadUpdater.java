/*
 * Recomputes the cached last-message data of meta thread rows and of their matching
 * MailEntityReference rows. Callers register each MailMessage or MailThreadRepresentation with
 * addMessage or addRepresentation, which files its message id under its folder in
 * messageIdsByFolder. flush then rewrites the meta thread of the constructor's folderId, followed
 * by that of every registered folder. For each folder, updateFolderReference reads the meta thread
 * and lets the DaoProvider record the rows before they change. It then has an Updater fill one
 * UpdateBuilder per table and runs both updates. New values come from the folder's newest message,
 * or from its newest thread representation when no message exists.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logTag = "MetaThreadUpdater")
public class MetaThreadUpdater {

	private static final Log log = Log.getLog(MetaThreadUpdater.class);

	/**
	 * Fills the SET clauses of both builders for one meta thread. updateFolderReference has
	 * already given each builder its account/folder WHERE clause, and it runs the updates after
	 * apply returns.
	 */
	private interface Updater {
		void apply(MetaThread thread, UpdateBuilder<MetaThread, Integer> updateThread, UpdateBuilder<MailEntityReference, Integer> updateReference) throws SQLException;
	}

	/**
	 * Supplies the DAOs that every query here is built from. recordChange receives the query
	 * selecting the meta thread rows just before they are updated, so an implementation can keep
	 * their prior state.
	 */
	public interface DaoProvider {
		<T> Dao<T, Integer> getDao(Class<T> daoClass);
		<V> void recordChange(String tableName, Class<V> daoClass, QueryBuilder<V, ?> query) throws SQLException;
	}

	/**
	 * For callers that need no record of prior state: recordChange does nothing, so only getDao
	 * has to be implemented.
	 */
	public static abstract class DaoProviderWithoutUndo implements DaoProvider {
		@Override
		public <V> void recordChange(String tableName, Class<V> daoClass, QueryBuilder<V, ?> query) throws SQLException {
			// do nothing
		}
	}

	/**
	 * Values copied into a meta thread and its reference: the newest message id, its date in
	 * milliseconds from Date.getTime, and the sort token built by
	 * MailEntityReferenceMapper.SortToken.
	 */
	private static class LastMessageInfo {
		public final String messageId;
		public final long date;
		public final String sortToken;

		LastMessageInfo(String messageId, long date, String sortToken) {
			this.messageId = messageId;
			this.date = date;
			this.sortToken = sortToken;
		}

		/**
		 * Used when the folder has neither messages nor representations: an empty id and sort
		 * token, and date 0.
		 */
		static LastMessageInfo empty() {
			return new LastMessageInfo("", 0, "");
		}
	}


	private final DaoProvider daoProvider;
	private final String account;
	private final long folderId;
	private final Context context;
	/**
	 * Message ids added since construction, keyed by folder id. Its keys decide which folders
	 * flush updates besides the constructor's folderId.
	 */
	private final LongSparseArray<List<String>> messageIdsByFolder = new LongSparseArray<>();


	public MetaThreadUpdater(DaoProvider daoProvider, String account, long folderId, Context context) {
		this.daoProvider = daoProvider;
		this.account = account;
		this.folderId = folderId;
		this.context = context;
	}

	/**
	 * Creates the list on a folder's first use, so callers never get null. The folder becomes a
	 * key at that point even if nothing is added to it later.
	 */
	private List<String> getMessageIds(long folderId) {
		if (messageIdsByFolder.get(folderId) == null) {
			messageIdsByFolder.put(folderId, new ArrayList<String>());
		}
		return messageIdsByFolder.get(folderId);
	}

	@NonNull
	private LastMessageInfo buildLastMessageInfo(long folderId) throws SQLException {
		// Messages are tried first; the representation table is consulted only when the folder has
		// no MailMessage row for this account.
		QueryBuilder<MailMessage, Integer> lastMessageQuery = buildLastMessageQuery(folderId);
		MailEntityReferenceMapper.SortToken sortToken = new MailEntityReferenceMapper.SortToken();
		MailMessage lastMessage = lastMessageQuery.queryForFirst();
		if (lastMessage != null) {
			return new LastMessageInfo(lastMessage.getMailMessageId(), lastMessage.getDate().getTime(), sortToken.forMessage(lastMessage));
		}
		QueryBuilder<MailThreadRepresentation, Integer> lastRepresentationQuery = buildLastRepresentationQuery(folderId);
		MailThreadRepresentation lastRepresentation = lastRepresentationQuery.queryForFirst();
		if (lastRepresentation != null) {
			return new LastMessageInfo(lastRepresentation.getMailMessageId(), lastRepresentation.getDate().getTime(), sortToken.forRepresentation(lastRepresentation));
		}
		// Folder contains no messages.
		// Leave all appropriate fields empty.
		return LastMessageInfo.empty();
	}

	private <T> QueryBuilder<T, Integer> queryBuilderFor(Class<T> daoClass) {
		return daoProvider.getDao(daoClass).queryBuilder();
	}

	private <T> UpdateBuilder<T, Integer> updateBuilderFor(Class<T> daoClass) {
		return daoProvider.getDao(daoClass).updateBuilder();
	}

	/**
	 * Reached only through updateFolder with keys of messageIdsByFolder, so the list exists.
	 * Returns true when the meta thread's server last message id is among the ids added for this
	 * folder.
	 */
	private boolean hasServerLastMessage(long folderId, MetaThread metaThread) {
		return messageIdsByFolder.get(folderId).contains(metaThread.getServerLastMessageId());
	}

	private void updateFolderThread(long folderId, MetaThread metaThread, UpdateBuilder<MetaThread, Integer> updateThread, UpdateBuilder<MailEntityReference, Integer> updateReference) throws SQLException {
		applyLastMessageInfo(metaThread, updateThread, updateReference, folderId);
		if (hasServerLastMessage(folderId, metaThread)) {
			// update the server_last_message_id value in the meta threads too
			String newServerLastMessageId = serverLastMessageIdExpression();
			updateThread.updateColumnExpression("server_last_message_id", newServerLastMessageId);
		}
	}

	private void updateAccountThread(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> updateThread, UpdateBuilder<MailEntityReference, Integer> updateReference) throws SQLException {
		// Uses the field folderId rather than a parameter and, unlike updateFolderThread, never
		// touches server_last_message_id.
		applyLastMessageInfo(metaThread, updateThread, updateReference, folderId);
	}

	private String serverLastMessageIdExpression() {
		return String.format("'-' || `%s`", "server_last_message_id");
	}

	/**
	 * Nothing is written when no meta thread exists for the account and folder. The reference
	 * update runs only if a reference with entity_id equal to the folder id exists; otherwise a
	 * warning is logged and only the meta thread changes.
	 */
	private void updateFolderReference(final long folderId, final Updater updater) throws SQLException {
		QueryBuilder<MetaThread, Integer> queryThread = queryBuilderFor(MetaThread.class);
		QueryBuilder<MailEntityReference, Integer> queryReference = queryBuilderFor(MailEntityReference.class);
		whereAccountFolder(queryThread, folderId);
		whereAccountEntity(queryReference, folderId);
		MetaThread metaThread = queryThread.queryForFirst();
		if (metaThread != null) {
			// Recorded before any update so the provider sees the rows as they were.
			daoProvider.recordChange("meta_threads", MetaThread.class, queryThread);
			UpdateBuilder<MetaThread, Integer> updateThread = updateBuilderFor(MetaThread.class);
			whereAccountFolder(updateThread, folderId);
			UpdateBuilder<MailEntityReference, Integer> updateReference = updateBuilderFor(MailEntityReference.class);
			whereAccountEntity(updateReference, folderId);
			// Must run before update(), because it supplies the SET columns that both statements
			// execute.
			updater.apply(metaThread, updateThread, updateReference);
			updateThread.update();
			MailEntityReference reference = queryReference.queryForFirst();
			if (reference != null) {
				updateReference.update();
			} else {
				log.w("Unable to update meta thread reference: no reference for meta thread " + metaThread.getFolderId());
			}
		}
	}

	/**
	 * Meta threads are matched by account and folder_id; whereAccountEntity matches references by
	 * account and an entity_id holding the same folder id.
	 */
	private void whereAccountFolder(StatementBuilder<MetaThread, Integer> builder, long folderId) throws SQLException {
		builder.where().eq("account", account).and().eq("folder_id", folderId);
	}

	private void whereAccountEntity(StatementBuilder<MailEntityReference, Integer> builder, long folderId) throws SQLException {
		builder.where().eq("account", account).and().eq("entity_id", folderId);
	}

	/**
	 * The folder's newest message is the one with the highest _id for this account; mFolder is the
	 * folder column.
	 */
	private QueryBuilder<MailMessage, Integer> buildLastMessageQuery(long folderId) throws SQLException {
		QueryBuilder<MailMessage, Integer> query = queryBuilderFor(MailMessage.class);
		query.orderBy("_id", false)
				.where()
				.eq("account", account)
				.and()
				.eq("mFolder", folderId);
		return query;
	}

	/**
	 * Keeps representations in this folder whose mail_thread is the id of some MailThread of this
	 * account, newest first by the last column.
	 */
	private QueryBuilder<MailThreadRepresentation, Integer> buildLastRepresentationQuery(long folderId) throws SQLException {
		QueryBuilder<MailThread, Integer> innerQuery = daoProvider.getDao(MailThread.class).queryBuilder();
		innerQuery.selectColumns("id").where().eq("account", account);

		QueryBuilder<MailThreadRepresentation, Integer> query = daoProvider.getDao(MailThreadRepresentation.class).queryBuilder();
		query.orderBy("last", false)
				.where()
				.eq("folder_id", folderId)
				.and()
				.in("mail_thread", innerQuery);
		return query;
	}

	private void updateFolder(long folderId) throws SQLException {
		updateFolderReference(folderId, (t, ut, ur) -> this.updateFolderThread(folderId, t, ut, ur));
	}

	private void updateAccountFolder() throws SQLException {
		updateFolderReference(this.folderId, (t, ut, ur) -> this.updateAccountThread(t, ut, ur));
	}

	/**
	 * Reads the folder's thread representations when threads are enabled for the meta thread's
	 * account, and its messages otherwise, then hands them to LastDomainsConfigurator.
	 * last_domains (a JSON list) and last_senders are escaped and written only when at least one
	 * domain was found; otherwise both columns keep their stored values.
	 */
	private void updateLastSenders(UpdateBuilder<MetaThread, Integer> builder, MetaThread metaThread) throws SQLException {
		LastDomainsConfigurator messageProcessor = new LastDomainsConfigurator();
		final CloseableIterator iterator;
		if (ThreadPreferenceActivity.isThreadsEnabledForLogin(context, metaThread.getAccount())) {
			iterator = buildLastRepresentationQuery(metaThread.getFolderId()).iterator();
		} else {
			iterator = buildLastMessageQuery(metaThread.getFolderId()).iterator();
		}
		messageProcessor.process(iterator);
		// A failure to close is logged and swallowed, so the column updates still follow.
		try {
			iterator.close();
		} catch (IOException e) {
			log.e("Error while closing result iterator", e);
		}
		if (messageProcessor.getDomains().size() > 0) {
			String domains = JsonUtils.listToJson(messageProcessor.getDomains());
			domains = StringEscapeUtils.escape(domains);
			builder.updateColumnValue("last_domains", domains);
			String senders = StringEscapeUtils.escape(MetaThread.serializeLastSenders(messageProcessor.getSenders()));
			builder.updateColumnValue("last_senders", senders);
		}
	}

	private void applyLastMessageInfo(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> updateThread, UpdateBuilder<MailEntityReference, Integer> updateReference, long folderId) throws SQLException {
		// With empty info this writes empty strings for the id and sort token, and the date
		// converted from 0.
		LastMessageInfo info = buildLastMessageInfo(folderId);
		updateThread.updateColumnValue("local_last_message_id", info.messageId);
		updateThread.updateColumnValue("date", MetaThread.toMetaThreadDate(info.date));
		updateLastSenders(updateThread, metaThread);
		updateReference.updateColumnValue("sort_token", info.sortToken);
	}

	public void addMessage(MailMessage message) {
		getMessageIds(message.getFolderId()).add(message.getMailMessageId());
	}

	public void addRepresentation(MailThreadRepresentation representation) {
		getMessageIds(representation.getFolderId()).add(representation.getLastMessageId());
	}

	/**
	 * The constructor's folder is rewritten first and unconditionally. Registered folders follow
	 * in ascending key order, so a folder that is also a key is updated twice.
	 */
	public void flush() throws SQLException {
		updateAccountFolder();
		for (int i = 0, size = messageIdsByFolder.size(); i < size; ++i) {
			updateFolder(messageIdsByFolder.keyAt(i));
		}
	}
}
