/*
 * Reads the account's whitelist and its deletions since a start time. It totals the deletion
 * weights per sender not on the whitelist and remembers each sender's latest deletion, then picks
 * the sender with the highest total that also reaches the threshold. The queries and both maps
 * live only within one buildResponse call, and the command runs on the executor named DATABASE.
 */
package ru.pelraro.data.cmd.database.karma;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaManager;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Finds the sender whose letters the account deleted most since the given time, leaving out
 * whitelisted senders. The deletions' weights are summed per sender; a sender counts once the sum
 * reaches the recognizable amount. The response object is a {@link KarmaManager.KarmaState} with
 * the sender's most recently deleted letter, or null when no sender qualifies.
 */
public class FindMostIrritatingSenderCommand
        extends DatabaseCommandBase<FindMostIrritatingSenderCommand.Params, DeleteActionEntity, String> {

    public FindMostIrritatingSenderCommand(Context context, Params params) {
        super(context, DeleteActionEntity.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<DeleteActionEntity, String> buildResponse(Dao<DeleteActionEntity, String> dao)
            throws SQLException {
        Params params = getParams();
        // Whitelisted senders are gathered first, so that each deletion below is checked against
        // them by a set lookup.
        Set<String> whitelisted = new HashSet<>();
        Dao<KarmaWhitelist, Object> whitelistDao = getDao(KarmaWhitelist.class);
        for (KarmaWhitelist entry : whitelistDao.queryBuilder().where().eq("account", params.getAccount()).query()) {
            whitelisted.add(entry.getSender());
        }
        // ge makes the start time inclusive: a deletion stamped exactly at fromTime counts.
        List<DeleteActionEntity> deletions = dao.queryBuilder().where()
                .eq("account", params.getAccount())
                .and()
                .ge("delete_date", params.getFromTime())
                .query();
        Map<String, Integer> amounts = new HashMap<>();
        Map<String, DeleteActionEntity> lastDeleted = new HashMap<>();
        for (DeleteActionEntity deletion : deletions) {
            String sender = deletion.getSender();
            if (whitelisted.contains(sender)) {
                continue;
            }
            Integer amount = amounts.get(sender);
            // Example: weights 2 and 3 for one sender give a total of 5, with the missing entry
            // counting as 0 on the first deletion.
            amounts.put(sender, (amount == null ? 0 : amount) + deletion.getWeight());
            DeleteActionEntity last = lastDeleted.get(sender);
            // Because the comparison is strict, when two deletions have the same date the one seen
            // first stays as the latest.
            if (last == null || last.getDate() < deletion.getDate()) {
                lastDeleted.put(sender, deletion);
            }
        }
        String worstSender = null;
        int worstAmount = 0;
        for (Map.Entry<String, Integer> entry : amounts.entrySet()) {
            // Example: totals of A 5 and B 4 with a threshold of 4. Both qualify and A wins with
            // 5. A sender must also exceed the running best, which starts at 0, so a total of 0 or
            // less never wins. Of equal totals, the one the HashMap yields first wins.
            if (entry.getValue() >= params.getRecognizableDeleteAmount() && entry.getValue() > worstAmount) {
                worstSender = entry.getKey();
                worstAmount = entry.getValue();
            }
        }
        if (worstSender == null) {
            // The cast selects the constructor overload with an Object parameter for the null
            // argument.
            return new AsyncDbHandler.CommonResponse<>((Object) null);
        }
        // lastDeleted always has an entry for worstSender, since both maps are filled in the same
        // loop pass for each deletion that is not whitelisted.
        return new AsyncDbHandler.CommonResponse<>(
                new KarmaManager.KarmaState(worstSender, lastDeleted.get(worstSender).getMailId()));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final long fromTime;
        private final int recognizableDeleteAmount;

        public Params(String account, long fromTime, int recognizableDeleteAmount) {
            this.account = account;
            this.fromTime = fromTime;
            this.recognizableDeleteAmount = recognizableDeleteAmount;
        }

        public String getAccount() {
            return account;
        }

        public long getFromTime() {
            return fromTime;
        }

        public int getRecognizableDeleteAmount() {
            return recognizableDeleteAmount;
        }
    }
}
