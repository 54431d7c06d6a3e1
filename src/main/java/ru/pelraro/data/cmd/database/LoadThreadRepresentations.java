/*
 * Loads one page of thread representations for a folder, the largest "last" value first. It
 * returns only representations whose mail_thread is among the ids of the params' account's
 * threads, which it checks through a subquery on the thread table.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadRepresentations extends DatabaseCommandBase<LoadMailsParams<Long>, MailThreadRepresentation, Integer> {
	public LoadThreadRepresentations(Context context, LoadMailsParams<Long> params) {
		super(context, MailThreadRepresentation.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		// The subquery selects the ids of this account's threads; the representation query has no
		// account column filter of its own, so account scoping rests on this IN clause.
		QueryBuilder queryBuilder = getDao(MailThread.class).queryBuilder();
		queryBuilder.selectColumns("id")
				.where()
				.eq("account", getParams().getAccount());
		QueryBuilder<MailThreadRepresentation, Integer> builder = dao.queryBuilder();
		// Sorting descending on last, then applying limit and offset, yields pages with the latest
		// threads first; the params' container id is used as the folder id.
		builder.orderBy("last", false)
				.limit((long) getParams().getLimit())
				.offset((long) getParams().getOffset())
				.where()
				.eq("folder_id", getParams().getContainerId())
				.and()
				.in("mail_thread", queryBuilder);
		List<MailThreadRepresentation> list = dao.query(builder.prepare());
		// The count is the page size only, not the total for the folder.
		return new AsyncDbHandler.CommonResponse<>(list, list.size());
	}
}
