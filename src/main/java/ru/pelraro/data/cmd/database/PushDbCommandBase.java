/*
 * Base for database commands on NewMailPush rows, keyed by String and scoped to one profile id.
 * Subclasses supply buildWhere, which createWhere returns unchanged, and getBaseWhere offers a
 * starting condition on profile_id from the params. Every such command runs on the executor
 * registered as DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public abstract class PushDbCommandBase<T extends PushDbCommandBase.Params, B extends StatementBuilder<NewMailPush, String>> extends BaseRequestExecutorDbCmd<T, NewMailPush, String, B> {

	private final DatabaseRequestExecutor<NewMailPush, String, B> requestExecutor;

	public PushDbCommandBase(Context context, T params, DatabaseRequestExecutor<NewMailPush, String, B> requestExecutor) {
		super(context, NewMailPush.class, params, requestExecutor);
		this.requestExecutor = requestExecutor;
	}

	protected Where<NewMailPush, String> createWhere() throws SQLException {
		return buildWhere();
	}

	protected abstract Where<NewMailPush, String> buildWhere() throws SQLException;

	protected Where<NewMailPush, String> getBaseWhere() throws SQLException {
		// The condition is attached to the request executor's own statement builder, so later
		// and() calls extend the statement that executor holds.
		Where<NewMailPush, String> where = requestExecutor.getStatementBuilder().where();
		where.eq("profile_id", getParams().getProfileId());
		return where;
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}

	public static class Params {

		private final String profileId;

		public Params(String profileId) {
			this.profileId = profileId;
		}

		public String getProfileId() {
			return profileId;
		}
	}
}
