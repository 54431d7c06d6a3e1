/*
 * Fetches one page of a thread's letters. The params cap the page size and send the known
 * modification time only on the first page. The inherited request machinery sends the request with
 * the authorization type fixed below. parseResponse turns the answer into one thread and its
 * letters, each tagged with that thread's id, plus the answer's last_modified value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks for one page of the letters of a thread: the answer's body holds the thread (read as the
 * thread status answer's threads are) and its letters from the page's offset (read as the search
 * answer's letters are), each tagged with the thread's id.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadRequestCommand")
@UrlPath(pathSegments = { "api", "v1", "m", "threads", "thread" })
public class ThreadRequestCommand extends RequestWithImapActivation<ThreadRequestCommand.Params, MailItemsResult<MailMessage, MailThread>> {

	private static final Log log = Log.getLog(ThreadRequestCommand.class);

	public ThreadRequestCommand(Context context, Params params) {
		super(context, params);
	}

	// Every thread request uses this authorization type, whatever the load params say.
	@Override
	protected MailAuthorizationApiType getAuthorizationApiType() {
		return MailAuthorizationApiType.TORNADO_MPOP;
	}

	@Override
	protected MailItemsResult<MailMessage, MailThread> parseResponse(JSONObject response) throws NetworkCommand.PostExecuteException {
		try {
			// A missing body, thread or messages key, or a missing top-level last_modified, throws
			// JSONException and ends in the catch below.
			JSONObject body = response.getJSONObject("body");
			// Both flags are read from the current configuration on each parse and handed to the
			// parsers.
			boolean smartReplies = ConfigurationRepository.from(getContext()).getConfiguration().isSmartRepliesEnabled();
			boolean tags = ConfigurationRepository.from(getContext()).getConfiguration().isColoredTagsEnabled();
			// ThreadParser takes an array, so the single thread object is wrapped in a one-element
			// array and element 0 of the result is taken.
			MailThread thread = new ThreadParser(getParams().getLogin(), smartReplies, tags)
					.parse(new JSONArray().put(body.getJSONObject("thread"))).get(0);
			List<MailMessage> messages = new SearchRequest.HeaderParser(getParams().getLogin(), tags).parseArray(body.getJSONArray("messages"));
			for (MailMessage message : messages) {
				// Every letter on the page is linked to the one thread returned next to it.
				message.setMailThreadId(thread.getId());
			}
			// last_modified is read from the top level of the answer, not from body.
			return new MailItemsResult<>(messages, Collections.singletonList(thread), response.getLong("last_modified"));
		} catch (JSONException e) {
			log.e(e.toString());
			// The JSON error is logged, then rethrown wrapped so the request ends as failed.
			throw new NetworkCommand.PostExecuteException(e);
		}
	}

	public static class Params extends ServerCommandEmailParams {

		@Param(name = "id")
		final String mThreadId;

		@Param(name = "offset")
		private final int mOffset;

		@Param(name = "limit")
		private final int mCount;

		@Param(getterName = "getLastModified", name = "last_modified", useGetter = true)
		private final long mLastModified;

		@Param(getterName = "getRefreshMailBoxQueryValue", name = "refresh_mailbox", useGetter = true, method = HttpMethod.GET)
		private static final int PARAM_VALUE_REFRESH_MAILBOX = 1;

		/**
		 * Left out of equals and hashCode, so params that differ only in initiator compare equal.
		 */
		private final RequestInitiator mRequestInitiator;

		/** At most {@code maxLimit} letters are asked for, whatever the page's limit. */
		public Params(@NotNull LoadMailsParams<String> params, @NotNull DataManager dataManager, int maxLimit,
					  @Nullable RequestInitiator requestInitiator) {
			super(MailboxContextUtil.createAccountInfoWithManager(params.getMailboxContext(), dataManager),
					MailboxContextUtil.toFolderState(params.getMailboxContext()));
			mThreadId = params.getContainerId();
			mOffset = params.getOffset();
			// Example: a page limit of 50 with maxLimit 20 asks for 20 letters; offset passes
			// through unchanged.
			mCount = Math.min(params.getLimit(), maxLimit);
			mLastModified = params.getLastModified();
			mRequestInitiator = requestInitiator;
		}

		/** Only the first page is asked relative to the known modification time, as in the thread status. */
		public long getLastModified() {
			// Example: offset 0 sends the stored time; offset 40 sends 1 instead.
			return mOffset == 0 ? mLastModified : 1L;
		}

		public Integer getRefreshMailBoxQueryValue() {
			// Only a manual request yields 1; any other or null initiator yields null.
			return RequestInitiator.MANUAL.equals(mRequestInitiator) ? PARAM_VALUE_REFRESH_MAILBOX : null;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// The inherited equality must also hold before the fields of this class are compared.
			if (o == null || getClass() != o.getClass() || !super.equals(o)) {
				return false;
			}
			Params params = (Params) o;
			// mThreadId must be non-null here and in hashCode, since both dereference it.
			return mOffset == params.mOffset && mCount == params.mCount && mLastModified == params.mLastModified
					&& mThreadId.equals(params.mThreadId);
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + mThreadId.hashCode();
			result = 31 * result + mOffset;
			result = 31 * result + mCount;
			// The long is folded into an int the way Long.hashCode does, covering the same four
			// fields that equals compares.
			return 31 * result + (int) (mLastModified ^ (mLastModified >>> 32));
		}
	}
}
