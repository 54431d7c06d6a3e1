/*
 * Provides null-tolerant helpers that derive a login, profile, AccountInfo or FolderState from a
 * MailboxContext. getProfile is the base step. getLogin and getLoginOrEmpty read the profile's
 * login, and the three AccountInfo builders wrap that login. toFolderState adapts the context so
 * that folder id reads and writes go straight to it.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.serverapi.FolderState;

public class MailboxContextUtil {

	@NonNull
	public static AccountInfo createAccountInfo(@NonNull MailboxContext mailboxContext) {
		String login = getLogin(mailboxContext);
		return new AccountInfo(login);
	}

	@NonNull
	public static AccountInfo createAccountInfoWithContext(@NonNull MailboxContext mailboxContext, @NonNull Context appContext) {
		String login = getLogin(mailboxContext);
		return new AccountInfo(login, appContext);
	}

	@NonNull
	public static AccountInfo createAccountInfoWithManager(@NonNull MailboxContext mailboxContext, @NonNull ActiveProfileManager activeProfileManager) {
		String login = getLogin(mailboxContext);
		return new AccountInfo(login, activeProfileManager);
	}

	@Nullable
	public static FolderState toFolderState(MailboxContext mailboxContext) {
		// A null context gives null. Otherwise each call makes a new adapter, but adapters over
		// the same context compare equal.
		return mailboxContext != null ? new FolderStateFromMailboxContext(mailboxContext) : null;
	}

	@Nullable
	public static String getLogin(MailboxContext mailboxContext) {
		MailboxProfile mailboxProfile = getProfile(mailboxContext);
		return mailboxProfile != null ? mailboxProfile.getLogin() : null;
	}

	/**
	 * Only a missing context or profile is replaced by an empty string; the profile's own login
	 * value is passed through unchanged.
	 */
	public static String getLoginOrEmpty(MailboxContext mailboxContext) {
		MailboxProfile mailboxProfile = getProfile(mailboxContext);
		return mailboxProfile != null ? mailboxProfile.getLogin() : "";
	}

	@Nullable
	public static MailboxProfile getProfile(MailboxContext mailboxContext) {
		return mailboxContext != null ? mailboxContext.getProfile() : null;
	}

	/**
	 * The adapter keeps no folder id of its own. Reads and writes go to the wrapped context, so a
	 * change made through either one is seen by both.
	 */
	private static class FolderStateFromMailboxContext implements FolderState {

		private final MailboxContext mailboxContext;

		private FolderStateFromMailboxContext(MailboxContext mailboxContext) {
			this.mailboxContext = mailboxContext;
		}

		@Override
		public long getFolderId() {
			return mailboxContext.getFolderId();
		}

		@Override
		public void setFolderId(long folderId) {
			mailboxContext.setFolderId(folderId);
		}

		/**
		 * Hash and equality depend only on the wrapped context. Two adapters over the same context
		 * therefore hash alike and are interchangeable as map keys.
		 */
		@Override
		public int hashCode() {
			return Objects.hash(mailboxContext);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof FolderStateFromMailboxContext)) return false;
			FolderStateFromMailboxContext other = (FolderStateFromMailboxContext) o;
			return Objects.equals(mailboxContext, other.mailboxContext);
		}
	}
}
