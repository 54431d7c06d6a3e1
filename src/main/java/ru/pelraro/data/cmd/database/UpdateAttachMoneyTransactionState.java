/*
 * Subclass of UpdateAttachMoney that writes a string into the tr_state column of the rows whose
 * tr_id matches the params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class UpdateAttachMoneyTransactionState extends UpdateAttachMoney<String> {

    public UpdateAttachMoneyTransactionState(Context context, Params<String> params) {
        super(context, params);
    }

    @Override
    protected void applyUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("tr_state", getParams().getValue());
    }
}
