/*
 * Subclass of UpdateAttachMoney that writes an AttachMoney.State value into the int_state column
 * of the rows whose tr_id matches the params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class UpdateAttachMoneyInternalState extends UpdateAttachMoney<AttachMoney.State> {

    public UpdateAttachMoneyInternalState(Context context, Params<AttachMoney.State> params) {
        super(context, params);
    }

    @Override
    protected void applyUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("int_state", getParams().getValue());
    }
}
