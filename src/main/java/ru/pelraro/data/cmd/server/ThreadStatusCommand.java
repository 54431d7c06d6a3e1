/*
 * Asks the server for the status of threads in one folder page and turns the JSON reply into
 * threads, folders and folder grants. Params holds the folder id, offset, limit, snippet limit,
 * last-modified stamp and who started the request, and some of its getters adjust values before
 * they are sent. parseResponse reads the threads and folders arrays, parses them, checks the
 * folders, and only then stores them and wraps everything in a Result. A custom delegate maps
 * bad-request bodies that describe a folder error to specific statuses.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThreadStatusCommand")
@UrlPath(pathSegments = { "api", "v1", "m", "threads", "status" })
public class ThreadStatusCommand extends RequestWithImapActivation<ThreadStatusCommand.Params, ThreadStatusCommand.Result> {

	private static final Log log = Log.getLog(ThreadStatusCommand.class);

	public ThreadStatusCommand(final Context context, final Params params) {
		this(context, params, null);
	}

	public ThreadStatusCommand(final Context context, final Params params, final HostProvider hostProvider) {
		super(context, params, hostProvider);
	}

	// Looked up on each call from the shared CommonDataManager instance for this command's
	// context.
	private FoldersManager getFoldersManager() {
		return CommonDataManager.getInstance(getContext()).getFoldersManager();
	}

	// Returns the smart-replies flag from the current configuration; parseResponse passes it to
	// ThreadParser as its second argument.
	private boolean isMailboxFeatureEnabled() {
		return ConfigurationRepository.from(getContext()).getConfiguration().isSmartRepliesEnabled();
	}

	@Override
	protected MailAuthorizationApiType getAuthorizationApiType() {
		return MailAuthorizationApiType.TORNADO_MPOP;
	}

	@Override
	protected ServerCommandBase<Params, Result>.ServerCommandBaseDelegate getCustomDelegate() {
		return new ImapActivationDelegate() {

			@Override
			public CommandStatus<?> onBadRequest(final JSONObject body) {
				try {
					if (body != null && body.has("folder")) {
						JSONObject error = body.getJSONObject("folder");
						String type = error.getString("error");
						if (type.equals("not_exists")) {
							return new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(getParams().mFolderId);
						} else if (type.equals("not_open")) {
							return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(error.getLong("value"));
						}
					}
					return new NetworkCommandStatus.BAD_REQUEST<>(body);
				} catch (JSONException e) {
					// A malformed folder error, such as a missing "error" string or a "folder"
					// value that is not an object, falls through to BAD_REQUEST with no body.
					e.printStackTrace();
				}
				return new NetworkCommandStatus.BAD_REQUEST<>(null);
			}
		};
	}

	@Override
	protected Result parseResponse(final JSONObject response) throws NetworkCommand.PostExecuteException {
		// Logs the full response at debug level, including every thread and folder.
		log.d("Threads status response: " + response.toString());
		try {
			// "body", "threads" and "folders" are all required; if any is missing, a JSONException
			// is thrown, which is turned into a PostExecuteException below.
			JSONObject body = response.getJSONObject("body");
			JSONArray threads = body.getJSONArray("threads");
			JSONArray folders = body.getJSONArray("folders");
			List<MailThread> mailThreads = new ThreadParser(getParams().getLogin(), isMailboxFeatureEnabled(),
					ConfigurationRepository.from(getContext()).getConfiguration().isColoredTagsEnabled()).parse(threads);
			// The same folders array is parsed twice, once for access grants and once for folder
			// entities.
			List<FolderGrants> parsedFolderGrants = GrantsParser.parse(folders, getParams().getLogin());
			List<MailBoxFolder> parsedFolders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), getParams().getLogin()).parse(folders);
			// Whether a password is saved for this login changes how SurelyFoldersChecker judges
			// the folder list.
			boolean isLogin = CommonDataManager.getInstance(getContext()).isPasswordSaved(getLogin());
			SurelyFoldersChecker surelyFolderChecker = new SurelyFoldersChecker(parsedFolders, isLogin);
			// A failed check throws before anything is saved, and the checker's message is both
			// logged and used as the exception text.
			if (!surelyFolderChecker.check()) {
				log.e(surelyFolderChecker.getErrorMessage());
				throw new NetworkCommand.PostExecuteException(surelyFolderChecker.getErrorMessage());
			}
			// Read from the top level of the response, not from "body".
			long lastModified = response.getLong("last_modified");
			// Folders are saved only once the check passed and "last_modified" was read, so a
			// failed command leaves the stored folders as they were.
			getFoldersManager().saveFolders(parsedFolders, getParams().getLogin());
			return new Result(mailThreads, parsedFolders, parsedFolderGrants, lastModified);
		} catch (JSONException e) {
			log.e(e.toString());
			throw new NetworkCommand.PostExecuteException(e);
		}
	}

	public static class Params extends ServerCommandEmailParams {

		/**
		 * Package-private, unlike the other fields, because the bad-request delegate reads it to
		 * build the folder-not-exist status.
		 */
		@Param(name = "folder")
		final long mFolderId;

		@Param(name = "offset")
		private final int mOffset;

		@Param(name = "limit")
		private final int mCount;

		@Param(getterName = "getSnippetLimit", name = "snippet_limit", useGetter = true)
		private final Integer mSnippetLimit;

		@Param(getterName = "getLastModified", name = "last_modified", useGetter = true)
		private final long mLastModified;

		/**
		 * The constant itself is not sent; the value comes from getRefreshMailBoxQueryValue, which
		 * decides per request.
		 */
		@Param(getterName = "getRefreshMailBoxQueryValue", name = "refresh_mailbox", useGetter = true, method = HttpMethod.GET)
		private static final int PARAM_VALUE_REFRESH_MAILBOX = 1;

		private final RequestInitiator mRequestInitiator;

		public Params(@NotNull final LoadMailsParams<Long> params, @NotNull final DataManager dataManager, final int snippetLimit) {
			this(params, dataManager, snippetLimit, null);
		}

		public Params(@NotNull final LoadMailsParams<Long> params, @NotNull final DataManager dataManager, final int snippetLimit, @Nullable RequestInitiator requestInitiator) {
			super(MailboxContextUtil.createAccountInfoWithManager(params.getMailboxContext(), dataManager), MailboxContextUtil.toFolderState(params.getMailboxContext()));
			mLastModified = params.getLastModified();
			mFolderId = params.getContainerId();
			mOffset = params.getOffset();
			mCount = params.getLimit();
			mSnippetLimit = snippetLimit;

			mRequestInitiator = requestInitiator;
		}

		// Only the first page is requested relative to the known modification time.
		public long getLastModified() {
			// Example: with offset 0 and a stored stamp of 5000, 5000 is sent; with offset 20, 1
			// is sent whatever the stored stamp is.
			return mOffset == 0 ? mLastModified : 1L;
		}

		public Integer getRefreshMailBoxQueryValue() {
			// Gives 1 only when the initiator is MANUAL; a null or any other initiator gives null.
			return RequestInitiator.MANUAL.equals(mRequestInitiator) ? PARAM_VALUE_REFRESH_MAILBOX : null;
		}

		public Integer getSnippetLimit() {
			// A snippet limit of 0 becomes null, and any other value passes through unchanged, so
			// 150 stays 150.
			return mSnippetLimit == 0 ? null : mSnippetLimit;
		}

		/**
		 * Compares the superclass state, folder, offset, count, last-modified stamp and snippet
		 * limit; the request initiator is not compared, so params that differ only in initiator
		 * are equal.
		 */
		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			if (!super.equals(o)) {
				return false;
			}

			final Params params = (Params) o;

			if (mFolderId != params.mFolderId) {
				return false;
			}
			if (mOffset != params.mOffset) {
				return false;
			}
			if (mCount != params.mCount) {
				return false;
			}
			if (mLastModified != params.mLastModified) {
				return false;
			}
			return !(mSnippetLimit != null ? !mSnippetLimit.equals(params.mSnippetLimit) : params.mSnippetLimit != null);
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			// Folds the 64-bit folder id into an int by XOR-ing its high and low halves; the
			// last-modified stamp is folded the same way below.
			result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
			result = 31 * result + mOffset;
			result = 31 * result + mCount;
			result = 31 * result + (mSnippetLimit != null ? mSnippetLimit.hashCode() : 0);
			result = 31 * result + (int) (mLastModified ^ (mLastModified >>> 32));
			return result;
		}
	}

	// Holds the collections exactly as passed in, together with the top-level last-modified stamp
	// from the response.
	public static class Result implements RequestMailItemsWithExtraResult<MailThread, MailBoxFolder, FolderGrants, Object> {

		private final Collection<MailThread> threads;
		private final Collection<MailBoxFolder> folders;
		private final List<FolderGrants> grants;
		private final long lastModified;

		public Result(Collection<MailThread> threads, Collection<MailBoxFolder> folders, List<FolderGrants> grants, long lastModified) {
			this.threads = threads;
			this.folders = folders;
			this.grants = grants;
			this.lastModified = lastModified;
		}

		@Override
		public Collection<MailThread> getItems() {
			return threads;
		}

		@Override
		public boolean isCountersOnly() {
			// A thread status response always carries the threads themselves, never the counters
			// only.
			return false;
		}

		@Override
		public List<FolderGrants> getGrants() {
			return grants;
		}

		@Override
		public Collection<MailBoxFolder> getContainers() {
			return folders;
		}

		@Override
		public List<Object> getUserGrants() {
			// Always null here, so callers of this Result must cope with a missing user-grants
			// list.
			return null;
		}

		@Override
		public long getLastModified() {
			return lastModified;
		}
	}
}
