/*
 * A worker whose input is a set of (folder id, login) pairs. Params packs these pairs into two
 * parallel arrays of the work Data and unpacks them again in doWork, which passes the set to the
 * data manager's syncFolders and maps the status to a work result. PushSyncCommand is a command
 * group that turns such a set into one background message sync per folder and folds their statuses
 * into one. Analytics hears of every run's start and of its success or error, keyed by the class's
 * simple name.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.TypedCommandGroup;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Syncs, after a push, the folders the push named that are not stored yet (see UpdatePushesCommand).
 */
@HiltWorker
public class PushFolderSyncWorker extends Worker {

	private final Provider<DataManager> dataManager;
	private final Provider<MailAppAnalytics> analytics;
	private final SafetyDependenciesProvider provider;

	@AssistedInject
	public PushFolderSyncWorker(@Assisted Context context, @Assisted WorkerParameters workerParams,
			Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics, SafetyDependenciesProvider provider) {
		super(context, workerParams);
		this.dataManager = dataManager;
		this.analytics = analytics;
		this.provider = provider;
	}

	/**
	 * A run that does not end OK is reported and not retried.
	 */
	@NonNull
	@Override
	public Result doWork() {
		String name = getClass().getSimpleName();
		provider.resolve(analytics).workerStarted(name, false);
		Object status;
		try {
			// Malformed input does not throw here: fromData returns an empty set when either array
			// is missing.
			status = provider.resolve(dataManager).syncFolders(Params.fromData(getInputData()).getSyncEntries()).getOrThrow();
		} catch (Exception e) {
			provider.resolve(analytics).workerError(name, e.getLocalizedMessage(), false);
			return Result.failure();
		}
		// A null status takes the error branch and is reported as "null".
		if (status instanceof CommandStatus.OK) {
			provider.resolve(analytics).workerSuccess(name, false);
			return Result.success();
		}
		provider.resolve(analytics).workerError(name, String.valueOf(status), false);
		return Result.failure();
	}

	/**
	 * A folder of an account (its login) to sync.
	 */
	public static final class SyncEntry {
		private final long folderId;
		private final String profileId;

		public SyncEntry(long folderId, String profileId) {
			this.folderId = folderId;
			this.profileId = profileId;
		}

		public long getFolderId() {
			return folderId;
		}

		public String getProfileId() {
			return profileId;
		}

		/**
		 * Equality covers both fields and tolerates a null login, so duplicate pairs collapse in
		 * the HashSet that Params keeps.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof SyncEntry)) {
				return false;
			}
			SyncEntry other = (SyncEntry) o;
			return folderId == other.folderId && Objects.equals(profileId, other.profileId);
		}

		@Override
		public int hashCode() {
			return Objects.hash(folderId, profileId);
		}
	}

	/**
	 * The worker's input: the entries travel as two parallel arrays of the work data.
	 */
	public static class Params {
		private static final String KEY_FOLDER_IDS = "folder_ids";
		private static final String KEY_PROFILE_IDS = "profile_ids";

		/**
		 * getSyncEntries returns this live set. Because it is a HashSet, entry order is not kept
		 * through toData and fromData.
		 */
		private final Set<SyncEntry> syncEntries = new HashSet<>();

		public static Params fromData(Data data) {
			Params params = new Params();
			long[] folderIds = data.getLongArray(KEY_FOLDER_IDS);
			String[] profileIds = data.getStringArray(KEY_PROFILE_IDS);
			if (folderIds != null && profileIds != null) {
				// Pairs are read only up to the shorter array. Example: folder ids [5, 7, 5, 9]
				// with logins ["x", "y", "x"] give (5, "x") and (7, "y"); the third pair repeats
				// the first, and the fourth id has no login.
				for (int i = 0; i < folderIds.length && i < profileIds.length; i++) {
					params.syncEntries.add(new SyncEntry(folderIds[i], profileIds[i]));
				}
			}
			return params;
		}

		public Set<SyncEntry> getSyncEntries() {
			return syncEntries;
		}

		public void setSyncEntries(Set<SyncEntry> entries) {
			// Copies the given entries into the owned set rather than keeping the caller's set.
			syncEntries.clear();
			syncEntries.addAll(entries);
		}

		public Data toData() {
			long[] folderIds = new long[syncEntries.size()];
			String[] profileIds = new String[syncEntries.size()];
			int i = 0;
			// Both arrays are filled in the same pass, so index i of each belongs to the same
			// entry, whatever order the set yields.
			for (SyncEntry entry : syncEntries) {
				folderIds[i] = entry.getFolderId();
				profileIds[i] = entry.getProfileId();
				i++;
			}
			return new Data.Builder()
					.putLongArray(KEY_FOLDER_IDS, folderIds)
					.putStringArray(KEY_PROFILE_IDS, profileIds)
					.build();
		}
	}

	/**
	 * Syncs the first page of each folder in the background. Entries of accounts that are gone
	 * are skipped; the result is OK only if every sync that ran ended OK.
	 */
	public static class PushSyncCommand extends TypedCommandGroup<CommandStatus<?>> {

		private boolean failed;

		public PushSyncCommand(Context context, Set<SyncEntry> entries) {
			CommonDataManager dataManager = CommonDataManager.from(context);
			// A single builder serves all entries and gives every command the BACKGROUND
			// initiator.
			SyncCommandBuilder builder = SyncCommandBuilder.from(context).withInitiator(RequestInitiator.BACKGROUND);
			for (SyncEntry entry : entries) {
				MailboxProfile profile = dataManager.findProfileByLogin(entry.getProfileId());
				// An entry whose login has no stored profile adds no command and does not count as
				// a failure.
				if (profile == null) {
					continue;
				}
				BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
				// The context carries the entry's folder as well as the params.
				mailboxContext.setFolderId(entry.getFolderId());
				addCommand(builder.buildMessagesCommand(new LoadMailsParams<>(mailboxContext, dataManager, entry.getFolderId(), 0, 10)));
			}
		}

		@Override
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
			T result = super.onExecuteCommand(command, selector);
			// Any result other than an OK status, null included, sets failed. Nothing resets it,
			// so one failure makes the final status ERROR.
			if (!(result instanceof CommandStatus.OK)) {
				failed = true;
			}
			return result;
		}

		@Override
		protected void onExecutionComplete() {
			setResult(failed ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>());
		}
	}
}
