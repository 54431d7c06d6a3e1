package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.MergeMailEntityReference;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemToReferenceVisitor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Merges one page of a folder's list, in the server's order, into the stored folder list: each
 * letter, thread (its representation in the folder) and meta thread becomes a folder reference,
 * and the references are merged together with the items. Its result is a response whose object is
 * the {@link MergeResult} (whether the stored list changed, and the letters' change events), also
 * kept for {@link #getMergeResult()}.
 */
public class MergeOrderedMailListCommand extends CommandGroup {

    private final MergeMailEntityReference mergeReferences;
    @Nullable
    private MergeResult<MailMessage> mergeResult;

    public MergeOrderedMailListCommand(Context context, Params params, boolean deleteTopTail, boolean deleteBottomTail) {
        MailListItemToReferenceVisitor toReference = new MailListItemToReferenceVisitor(params.folderId);
        List<MailEntityReference> references = new ArrayList<>();
        for (MailListItem<?> item : params.items) {
            references.add(item.acceptVisitor(toReference));
        }
        mergeReferences = new MergeMailEntityReference(context, new MergeMailEntityReference.Params(
                references, params.items, params.account, params.folderId, deleteTopTail, deleteBottomTail));
        addCommand(mergeReferences);
    }

    /**
     * The merge's outcome once it has run, null before or when it failed.
     */
    @Nullable
    @SuppressWarnings("rawtypes")
    public MergeResult getMergeResult() {
        return mergeResult;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // A failed merge gives no result (the merge command throws), so nothing is set then.
        if (command == mergeReferences && result != null) {
            Object changed = ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
            mergeResult = new Result(Boolean.TRUE.equals(changed), mergeReferences.getMergeLog());
            setResult(new AsyncDbHandler.CommonResponse<>(mergeResult));
        }
        return result;
    }

    private static class Result implements MergeResult<MailMessage> {
        private final boolean merged;
        private final List<MergeEvent<MailMessage>> events;

        Result(boolean merged, List<MergeEvent<MailMessage>> events) {
            this.merged = merged;
            this.events = Collections.unmodifiableList(new ArrayList<>(events));
        }

        @Override
        public List<MergeEvent<MailMessage>> getEvents() {
            return events;
        }

        @Override
        public boolean isMerged() {
            return merged;
        }
    }

    /**
     * The page: its items in server order, the account and the folder. The page's offset and limit
     * in the folder's list are taken but not kept: the references' sort tokens carry the order.
     */
    public static class Params {
        private final List<MailListItem<?>> items;
        private final String account;
        private final long folderId;

        public Params(List<MailListItem<?>> items, String account, long folderId, int offset, int limit) {
            this.items = items;
            this.account = account;
            this.folderId = folderId;
        }
    }
}
