/*
 * Saves an AttachMoney record keyed by its transaction id. If a row with the same tr_id exists,
 * its generated id is put on the copy, so createOrUpdate updates that row instead of inserting a
 * second one. The response holds the saved copy and the number of lines changed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class InsertAttachMoneyCmd extends DatabaseCommandBase<AttachMoney, AttachMoney, Integer> {

    public InsertAttachMoneyCmd(Context context, AttachMoney params) {
        super(context, AttachMoney.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, Integer> buildResponse(Dao<AttachMoney, Integer> dao) throws SQLException {
        AttachMoney copy = getParams().copy();
        final AttachMoney idFromDb = dao.queryBuilder().where().eq("tr_id", copy.getTransactionId()).queryForFirst();
        if (idFromDb != null) {
            copy.setGeneratedId(idFromDb.getGeneratedId());
        }
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(copy);
        return new AsyncDbHandler.CommonResponse<>(copy, status.getNumLinesChanged());
    }
}
