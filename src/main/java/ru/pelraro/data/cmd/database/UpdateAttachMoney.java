/*
 * Base for commands that change one field of the AttachMoney rows chosen by transaction id.
 * Subclasses add their SET clause in applyUpdate. buildResponse then restricts the update to rows
 * whose tr_id equals Params.trId, runs it, and returns the affected row count. Params pairs that
 * id with the value a subclass writes.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public abstract class UpdateAttachMoney<P> extends DatabaseCommandBase<UpdateAttachMoney.Params<P>, AttachMoney, String> {

    public UpdateAttachMoney(Context context, Params<P> params) {
        super(context, AttachMoney.class, params);
    }

    /**
     * Called on a fresh UpdateBuilder before the WHERE clause exists; buildResponse adds the tr_id
     * filter after this returns. Each subclass shown here sets exactly one column value.
     */
    protected abstract void applyUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> buildResponse(Dao<AttachMoney, String> dao) throws SQLException {
        UpdateBuilder<AttachMoney, String> updateBuilder = dao.updateBuilder();
        applyUpdate(updateBuilder);
        updateBuilder
                .where()
                .eq("tr_id", getParams().getTrId());
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }

    /**
     * equals and hashCode dereference trId directly, so trId must be non-null; value may be null.
     */
    public static class Params<P> {

        private final String trId;
        private final P value;

        public Params(String trId, P value) {
            this.trId = trId;
            this.value = value;
        }

        public String getTrId() {
            return trId;
        }

        public P getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!trId.equals(params.trId)) return false;
            return value != null ? value.equals(params.value) : params.value == null;
        }

        @Override
        public int hashCode() {
            int result = trId.hashCode();
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
