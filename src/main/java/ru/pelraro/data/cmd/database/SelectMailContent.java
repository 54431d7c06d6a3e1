/*
 * Loads the content of one message, body variants plus a wide set of header columns, by account
 * and message id, or hands back unchanged the content given to the constructor. loadContent reads
 * through HeavyDbEntityLoader with the resolved content types and the projection list. When a row
 * is found, updateSnippets loads the matching MailMessage and converts the content into header
 * snippets, capped by the first limit. SQL errors during loading come back inside the response,
 * while errors during the snippet update are thrown. Reuse follows a ByCommand policy tied to
 * SelectMailContentCacheController.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.SelectMailContentCacheController;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectMailContent", logLevel = Level.D)
public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

    private static final Log LOG = Log.getLog(SelectMailContent.class);
    /**
     * Preset content; when it is non-null, buildResponse returns it without reading the database.
     */
    private final MailMessageContent content;

    /**
     * Each constant names one heavy column, and setToContent routes a loaded value to the matching
     * setter. EMPTY has a blank column name; in Params it means no body column is loaded.
     */
    public enum ContentType implements HeavyDbEntityLoader.HeavyColumn<MailMessageContent> {
        HTML("let_body_html"),
        FORMATTED_HTML("formatted_html_body"),
        PLAIN_TEXT("let_body_plain"),
        AMP("amp_body"),
        EMPTY("");

        private String mColumnName;

        ContentType(String columnName) {
            mColumnName = columnName;
        }

        @Override
        public String getColumnName() {
            return mColumnName;
        }

        @Override
        public void setToContent(MailMessageContent content, String value) {
            // There is no branch for EMPTY, so a value given to it leaves the content unchanged.
            switch (this) {
                case HTML:
                    content.setBodyHTML(value);
                    break;
                case FORMATTED_HTML:
                    content.setFormattedBody(value);
                    break;
                case PLAIN_TEXT:
                    content.setBodyPlain(value);
                    break;
                case AMP:
                    content.setAmpBody(value);
                    break;
            }
        }

    }

    public SelectMailContent(Context context, Params params) {
        this(context, params, null);
    }

    public SelectMailContent(Context context, Params params, MailMessageContent content) {
        super(context, MailMessageContent.class, params);
        this.content = content;
    }

    @Override
    @NonNull
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SelectMailContentCacheController.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> buildResponse(Dao<MailMessageContent, Integer> dao)
            throws SQLException {
        // Preset content goes back with count 1, and no snippet update runs for it.
        if (content == null) {
            AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response = loadContent(dao);
            // Snippets are updated only when a content row was actually found.
            if (response.getItem() != null) {
                updateSnippets(response.getItem());
            }
            return response;
        } else {
            return new AsyncDbHandler.CommonResponse<>(content, 1);
        }
    }

    @NonNull
    private AsyncDbHandler.CommonResponse<MailMessageContent, Integer> loadContent(Dao<MailMessageContent, Integer> dao) {
        try {
            // The row must match both the message id and the account, so the same id under another
            // account is not returned.
            Where<MailMessageContent, Integer> where = dao.queryBuilder().where();
            where.eq("_id", getParams().getItemId()).and()
                    .eq("account", getParams().getAccount());
            LOG.d( "start loading DB content");
            // The loader gets the table name, the heavy body columns to fill, the plain projection
            // columns and the filter.
            MailMessageContent messageContent = new HeavyDbEntityLoader<>(
                    dao, "mail_message_content", resolveContentTypes(), getProjectionColumns(), where).load();
            if (messageContent == null) {
                LOG.d("content is null");
                // When no row matches, the response carries count 0 and no item.
                return new AsyncDbHandler.CommonResponse<>(0);
            } else {
                LOG.d( "content is OK");
                return new AsyncDbHandler.CommonResponse<>(messageContent, 1);
            }

        } catch (SQLException e) {
            LOG.e( "Exception during loading content", e);
            // The SQLException is wrapped into the response instead of being thrown, so the caller
            // receives the error as data.
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Uses the same id and account pair as loadContent; returns null when no message matches.
     */
    @Nullable
    private MailMessage loadMessage(Dao<MailMessage, Integer> dao) throws SQLException {
        String messageId = getParams().getItemId();
        return dao.queryBuilder()
                .where()
                .eq("_id", messageId)
                .and()
                .eq("account", getParams().getAccount())
                .queryForFirst();
    }

    private void updateSnippets(MailMessageContent messageContent) throws SQLException {
        // The dao is raw-typed so that getDao's generic result can be passed both to loadMessage
        // and to the snippet converter.
        Dao dao = getDao(MailMessage.class);
        MailMessage message = loadMessage(dao);
        if (message != null) {
            Limits limits = Limits.getInstance(getContext());
            new FromContentToHeaderSnippetConverter(dao, messageContent,
                    limits.getFirstLimit()).convert(message);
            LOG.d( "content snippets updated");
        }
    }

    /**
     * An EMPTY anywhere in the request wins and yields no body columns, so only the projection is
     * loaded. An empty request yields all four bodies in this order. For example, Params(acc, id)
     * gives FORMATTED_HTML, HTML, PLAIN_TEXT, AMP, and Params(acc, id, HTML, EMPTY) gives none.
     */
    private List<ContentType> resolveContentTypes() {
        List<ContentType> contentTypes = getParams().getContentTypes();
        if (contentTypes.contains(ContentType.EMPTY)) {
            return Collections.emptyList();
        }
        return contentTypes.isEmpty() ?
                Arrays.asList(
                        ContentType.FORMATTED_HTML,
                        ContentType.HTML,
                        ContentType.PLAIN_TEXT,
                        ContentType.AMP) :
                contentTypes;
    }

    /**
     * Builds a new list on each call. These columns are read directly; the body columns are left
     * out because they come through the content types.
     */
    private List<String> getProjectionColumns() {
        return new ArrayList<String>() {{
            add("id");
            add("_id");
            add("has_images");
            add("account");
            add("has_inline");
            add("attachlinks_duedate");
            add("from");
            add("to");

            add("is_flagged");
            add("is_forwarded");
            add("is_unreaded");
            add("is_replied");
            add("is_newsletter");
            add("next_id");
            add("prev_id");
            add("from_full");

            add("subject");
            add("reply_to");
            add("reply_all_to");
            add("reply_all_cc");
            add("copy");
            add("blind_copy");
            add("date_full");

            add("attachlinks_group_id");
            add("attachments");
            add("attachlinks");
            add("attach_cloud");
            add("attach_cloud_stock");
            add("attach_money");

            add("can_unsubscribe");

            add("meta");
            add("meta_categories");
            add("meta_taxi");
            add("trusted_url_name");
            add("dkim");
            add("smart_reply");
            add("smart_reply_stage");
            add("is_maybe_phishing");

            add("draft_type");
            add("reply_message_id");
            add("forward_message_id");
            add("transaction_category");
            add("is_bimi_msg");
            add("is_bimi_important_msg");
            add("is_official");
            add("is_official_newsletter");
            add("trusted_mail_sender");
            add("user_feedback_category");
            add("user_feedback_plate");
            add("is_relevant");
            add("is_english");
        }};
    }

    public static class Params extends AccountAndIDParams<String> {
        private final List<ContentType> contentTypes;

        /**
         * The varargs are copied into a new ArrayList and wrapped as unmodifiable, so later
         * changes to the caller's array do not show here and the list cannot be changed through
         * getContentTypes.
         */
        public Params(String account, String itemId, ContentType... contentTypes) {
            super(account, itemId);
            this.contentTypes = new UnmodifiableList<>(new ArrayList<>(Arrays.asList(contentTypes)));
        }

        public List<ContentType> getContentTypes() {
            return contentTypes;
        }

        /**
         * Adds the content types to the inherited account and id comparison. List equality depends
         * on order, so (HTML, AMP) does not equal (AMP, HTML).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return contentTypes != null ? contentTypes.equals(params.contentTypes) : params.contentTypes == null;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (contentTypes != null ? contentTypes.hashCode() : 0);
            return result;
        }
    }
}
