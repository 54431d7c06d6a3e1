/*
 * Base for commands that load one send-message parameter row in full through HeavyDbEntityLoader.
 * The loader is given a fixed list of ordinary columns plus a set of large text columns, each
 * paired with the setter that writes it into the entity. Subclasses supply the parameter type and
 * build the WHERE passed to loadFullParams, and they may narrow the heavy columns to skip bodies
 * they do not need.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.HeavyDbEntityLoader;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class LoadSendMessagePersistParamsCmd<Params> extends DatabaseCommandBase<Params, SendMessagePersistParamsImpl, Long> {

    public LoadSendMessagePersistParamsCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    /**
     * Lists the ordinary columns of send_message_persist_parameters that are passed to the loader.
     * The four body columns are absent here; they reach the loader only through the heavy-column
     * enum. A column named neither here nor in the enum is not passed to the loader.
     */
    private List<String> getColumnNames() {
        return Arrays.asList(
                "id",
                "generated_param_id",
                "bundle_message_id",
                "sending_mode_message_id",
                "draft_type",
                "reply_message_id",
                "forward_message_id",
                "subject",
                "cc",
                "bcc",
                "to",
                "has_inline_attaches",
                "from",
                "send_message_type",
                "send_message_reason",
                "attachments",
                "removed_attache_indexes",
                "money_attaches",
                "account",
                "state",
                "sending_error_message",
                "_id_error_status",
                "send_date",
                "linked_attach_meta",
                "linked_cc",
                "linked_bcc",
                "linked_date",
                "linked_from",
                "linked_from_short",
                "html_body_factory",
                "linked_to",
                "linked_subj",
                "transaction_category");
    }

    /**
     * The default is all four heavy columns; a subclass can override this to return fewer.
     */
    @NonNull
    protected List<SendMessageHeavyColumns> getHeavyColumns() {
        return Arrays.asList(SendMessageHeavyColumns.values());
    }

    /**
     * Builds a fresh loader on each call from the table name, heavy columns, ordinary columns and
     * the caller's WHERE, and returns whatever load yields.
     */
    public SendMessagePersistParamsImpl loadFullParams(Dao<SendMessagePersistParamsImpl, Long> dao, Where<SendMessagePersistParamsImpl, Long> where) throws SQLException {
        return new HeavyDbEntityLoader<SendMessagePersistParamsImpl, Long>(dao, "send_message_persist_parameters", (List) getHeavyColumns(), getColumnNames(), where).load();
    }

    /**
     * Each constant pairs a column name with the setter for its loaded string. The content passed
     * in must be a SendMessagePersistParamsImpl, or the cast throws ClassCastException.
     */
    enum SendMessageHeavyColumns implements HeavyDbEntityLoader.HeavyColumn {
        HTML("message_body_html") {
            @Override
            public void setToContent(Object content, String field) {
                ((SendMessagePersistParamsImpl) content).setMessageBodyHtml(field);
            }
        },
        PLAIN_TEXT("message_body_plain") {
            @Override
            public void setToContent(Object content, String field) {
                ((SendMessagePersistParamsImpl) content).setMessageBodyPlain(field);
            }
        },

        LINKED_HTML_BODY("linked_html_body") {
            @Override
            public void setToContent(Object content, String field) {
                ((SendMessagePersistParamsImpl) content).setLinkedHtmlBody(field);
            }
        },

        LINKED_HTML_BODY_PLAIN("linked_html_body_plain") {
            @Override
            public void setToContent(Object content, String field) {
                ((SendMessagePersistParamsImpl) content).setLinkedHtmlBodyPlain(field);
            }
        };

        /**
         * Set once by the constructor of each constant and returned by getColumnName.
         */
        private String mColumnName;

        SendMessageHeavyColumns(String columnName) {
            mColumnName = columnName;
        }

        @Override
        public String getColumnName() {
            return mColumnName;
        }

        /**
         * Declared abstract again so that every constant must supply its own setter.
         */
        @Override
        public abstract void setToContent(Object content, String field);
    }
}
