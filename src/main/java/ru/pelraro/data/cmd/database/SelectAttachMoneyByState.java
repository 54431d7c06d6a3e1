/*
 * Narrows the AttachMoney selection of its base command to rows in one state.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Selects the AttachMoney rows whose int_state column holds the given state.
 */
public class SelectAttachMoneyByState extends SelectAttachMoney<AttachMoney.State> {

    public SelectAttachMoneyByState(Context context, AttachMoney.State state) {
        super(context, state);
    }

    /**
     * getParams() returns the state passed to the constructor, so each instance filters by one
     * fixed state.
     */
    @Override
    protected void applyFilter(Where<AttachMoney, ?> where) throws SQLException {
        where.eq(AttachMoney.COL_NAME_INTERNAL_STATE, getParams());
    }
}
