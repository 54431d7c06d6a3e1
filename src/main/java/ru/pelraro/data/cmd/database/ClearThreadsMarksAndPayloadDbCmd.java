/*
 * Clears the selected change bits of thread representations as the parent does, and also blanks
 * the changes_payload column in the same UPDATE. It does this by extending the parent's update
 * builder before the parent adds its WHERE on thread ids.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

public class ClearThreadsMarksAndPayloadDbCmd extends ClearThreadsMarksDbCmd {
    public ClearThreadsMarksAndPayloadDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected UpdateBuilder<MailThreadRepresentation, Integer> createMarksUpdateBuilder(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = super.createMarksUpdateBuilder(dao);
        updateBuilder.updateColumnValue("changes_payload", "");
        return updateBuilder;
    }
}
