/*
 * Finds which sender addresses of a new or edited filter are already used as "from" conditions in
 * the account's stored filters. It loads the account's filters once, and then checks each
 * candidate sender against them with hasMatchingFrom. hasMatchingFrom skips the filter named by
 * excludedId, so an edited filter is not reported as clashing with itself. The result is the list
 * of clashing senders, and the command runs on the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExisting extends DatabaseCommandBase<CheckFilterExisting.Params, Filter, Integer> {

    public CheckFilterExisting(Context context, CheckFilterExisting.Params params) {
        super(context, Filter.class, params);
    }

    /**
     * True when the filter has a from-type condition whose value equals newFrom exactly, by
     * String.equals, and the filter is not the excluded one. A null excludedId excludes nothing.
     */
    private boolean hasMatchingFrom(String newFrom, Filter filter){
        for (FilterCondition from : filter.getFrom()){
            if(from.isFrom() && newFrom.equals(from.getValue())){
                if(getParams().excludedId == null || !(getParams().excludedId.equals(filter.getId()))){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> buildResponse(Dao<Filter, Integer> aDao) throws SQLException {
        List<String> uniqueFrom = new ArrayList<>();
        final List<Filter> filters = aDao.queryBuilder().where().eq("account", getParams().account).query();
        // The break adds each candidate at most once, however many filters match it. For example,
        // froms [a, b], where only a appears in two filters, yields [a]. A sender that appears
        // twice in the input is checked, and can be added, twice.
        for(String newfrom : getParams().parameters.getFroms()){
            for (Filter filter : filters){
                if(hasMatchingFrom(newfrom, filter)){
                    uniqueFrom.add(newfrom);
                    break;
                }
            }
        }
        // The cast to Object picks the CommonResponse constructor that takes an Object payload, so
        // the list itself is the response.
        return new AsyncDbHandler.CommonResponse<>((Object) uniqueFrom);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {

        private final FilterParameters parameters;
        private final String account;
        @Nullable
        private final String excludedId;

        public Params(String account, FilterParameters parameters, @Nullable String excludedId) {
            this.parameters = parameters;
            this.account = account;
            this.excludedId = excludedId;
        }
    }
}
