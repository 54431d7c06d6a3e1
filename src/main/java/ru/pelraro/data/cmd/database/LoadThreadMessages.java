/*
 * Loads one page of a mail thread's messages for an account, newest _id first, keeping only
 * messages whose folder passes the thread folder filter built at construction.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadMessages extends DatabaseCommandBase<LoadMailsParams<String>, MailMessage, Integer> {
	private final LoadThreadFoldersFilter folderFilter;

	public LoadThreadMessages(Context context, LoadMailsParams<String> params) {
		super(context, MailMessage.class, params);
		// The folder filter is built once here from the folder DAO and the account, then reused by
		// every buildResponse call of this command.
		folderFilter = new LoadThreadFoldersFilter(getDao(MailBoxFolder.class), params.getAccount());
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
		QueryBuilder<MailMessage, Integer> builder = dao.queryBuilder();
		// Descending _id order with limit and offset gives paging, and the join on mFolder drops
		// messages whose folder the filter's subquery does not select.
		builder.orderBy("_id", false)
				.limit((long) getParams().getLimit())
				.offset((long) getParams().getOffset())
				.join("mFolder", "_id", folderFilter.buildFolderQuery())
				.where()
				.eq("mail_thread_id", getParams().getContainerId())
				.and()
				.eq("account", getParams().getAccount());
		List<MailMessage> list = dao.query(builder.prepare());
		// The count passed on is the size of this page, not the number of messages in the whole
		// thread.
		return new AsyncDbHandler.CommonResponse<>(list, list.size(), null);
	}
}
