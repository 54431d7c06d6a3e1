/*
 * Records advertising statistics by reading all banner contents stored for an ad location type. A
 * SelectStatisticRule picks the advertising URLs from each, and those URLs are inserted tagged
 * with an action type. The constructor queues the select. onExecuteCommand reacts to its OK
 * response by queuing one insert command per banner content whose rule output is non-empty.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AdLocationTypeQueryFilter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.SelectMultipleBannersContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.SelectStatisticRule;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectAndInsertAdsStatCmd")
public class SelectAndInsertAdsStatCmd extends CommandGroup {

    private static final Log log = Log.getLog(SelectAndInsertAdsStatCmd.class);
    private final SelectStatisticRule<AdvertisingUrl, BannersContent> statisticRule;
    private final AdsStatistic.ActionType actionType;
    private final Context context;

    public SelectAndInsertAdsStatCmd(Context context, AdLocation.Type adLocationType, SelectStatisticRule<AdvertisingUrl, BannersContent> statisticRule, AdsStatistic.ActionType actionType) {
        this.context = context;
        this.statisticRule = statisticRule;
        this.actionType = actionType;
        addCommand(new SelectMultipleBannersContent(context, new AdLocationTypeQueryFilter<>(adLocationType, BannersContent.class)));
    }

    /**
     * Banner contents for which the rule yields no URLs add no command. An empty selection
     * therefore leaves the group with just the select.
     */
    private void insertBannerUrls(BannersContent bannersContent) {
        log.d("BannersContent = " + bannersContent);
        Collection<AdvertisingUrl> advertisingUrls = statisticRule.apply(bannersContent);
        if (advertisingUrls.size() > 0) {
            InsertAdvertisingUrlCommand cmd = InsertAdvertisingUrlCommand.create(context, advertisingUrls, actionType);
            addCommand(cmd);
        }
    }

    @Override
    @CheckForNull
    @Nullable
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T t = super.onExecuteCommand(command, executorSelector);

        // Only a successful select is processed, while a failed select or the insert responses
        // pass through unchanged.
        if (command instanceof SelectMultipleBannersContent
                && DatabaseCommandBase.statusOK(t)) {
            AsyncDbHandler.CommonResponse<BannersContent, ?> response = (AsyncDbHandler.CommonResponse<BannersContent, ?>) t;
            List<BannersContent> list = response.getList();
            // A null list is treated as having no banners.
            if (list != null) {
                for (BannersContent bannersContent : list) {
                    insertBannerUrls(bannersContent);
                }
            }
        }
        return t;
    }
}
