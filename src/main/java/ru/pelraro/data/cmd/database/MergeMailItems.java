/*
 * Base for merging a chunk of mail messages. It wraps the generic merge response in a Result that
 * holds the changed flag, the id of the last message in the sorted chunk, the bottom-tail flag and
 * merge events. Events come from createEvents, which returns an empty list unless a subclass
 * overrides it. Params adds the container id taken from the load parameters.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.LoadMailsParams;

public abstract class MergeMailItems<ID>
        extends MergeChunkToDb<MergeMailItems.Params<ID>, MailMessage, Integer> {

    public MergeMailItems(Context context, Params<ID> params) {
        super(context, MailMessage.class, params);
    }

    protected List<MergeEvent<MailMessage>> createEvents() {
        return Collections.emptyList();
    }

    /**
     * Gives subclasses the dao for message content, for building their delegates.
     */
    Dao<MailMessageContent, Integer> getContentDao() {
        return getDao(MailMessageContent.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) {
        AsyncDbHandler.CommonResponse<MailMessage, Integer> response = super.buildResponse(dao);
        // The cast relies on the parent response exposing the changed Boolean through getObj.
        boolean changed = (Boolean) response.getObj();
        String lastMessageId = null;
        // The list is the chunk after sorting by the delegate's comparator, so this is the last
        // message in that order. It stays null for an empty chunk.
        if (response.getList() != null && response.getList().size() > 0) {
            lastMessageId = response.getList().get(response.getList().size() - 1).getId();
        }
        // createEvents runs after the merge, so a subclass can report what the merge did.
        return new AsyncDbHandler.CommonResponse<>(new Result(changed, lastMessageId, getParams().isDeleteBottomTail(), createEvents()));
    }

    public static class Result implements MergeResult {

        private final boolean changed;
        private final String lastMessageId;
        private final boolean deleteBottomTail;
        private final List<MergeEvent<MailMessage>> events;

        public Result(boolean changed, String lastMessageId, boolean deleteBottomTail, List<MergeEvent<MailMessage>> events) {
            this.changed = changed;
            this.lastMessageId = lastMessageId;
            this.deleteBottomTail = deleteBottomTail;
            this.events = events;
        }

        @Override
        public List<MergeEvent<MailMessage>> getEvents() {
            return events;
        }

        @Override
        public boolean isMerged() {
            return changed;
        }

        public String getLastMessageId() {
            return lastMessageId;
        }

        public boolean isDeleteBottomTail() {
            return deleteBottomTail;
        }

        /**
         * Events are not part of equality or the hash. Two results match on the changed flag, last
         * message id and bottom-tail flag alone.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Result result = (Result) o;

            if (changed != result.changed) return false;
            if (deleteBottomTail != result.deleteBottomTail) return false;
            return Objects.equals(lastMessageId, result.lastMessageId);

        }

        @Override
        public int hashCode() {
            int result = (changed ? 1 : 0);
            result = 31 * result + (lastMessageId != null ? lastMessageId.hashCode() : 0);
            result = 31 * result + (deleteBottomTail ? 1 : 0);
            return result;
        }
    }

    public static class Params<ID> extends MergeChunkToDb.Params<MailMessage> {
        private final ID containerId;

        public Params(List<MailMessage> items, LoadMailsParams<ID> params, int index) {
            super(items, params, index);
            // The container id comes from the same load parameters that decide the tail flags.
            containerId = params.getContainerId();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass check means only Params of exactly this class compare equal. The base
            // fields are then compared through super.equals.
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params<?> params = (Params<?>) o;

            return Objects.equals(containerId, params.containerId);
        }

        public ID getContainerId() {
            return containerId;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (containerId != null ? containerId.hashCode() : 0);
            return result;
        }
    }
}
