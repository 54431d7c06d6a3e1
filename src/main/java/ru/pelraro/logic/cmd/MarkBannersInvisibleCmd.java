/*
 * Marks advertising banners invisible with a single database command and turns the count in its
 * response into a status. onExecuteCommand records that count, and onExecute, once the group has
 * run, reports OK only when the count is above zero.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MarkBannerInvisibleCommand;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkBannerInvisibleCmd")
public class MarkBannersInvisibleCmd extends CommandGroup {

    private int invisibleCount;

    public MarkBannersInvisibleCmd(Context context, AdvertisingBanner... banners) {
        addCommand(new MarkBannerInvisibleCommand(context, banners));
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        super.onExecute(selector);
        // A null response leaves the count at 0, so the status is ERROR. The result of
        // super.onExecute is discarded in favor of this status.
        if (invisibleCount > 0) {
            return new CommandStatus.OK<>();
        }
        return new CommandStatus.ERROR<>();
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof MarkBannerInvisibleCommand && result != null) {
            invisibleCount = ((AsyncDbHandler.CommonResponse) result).getCount();
        }
        return result;
    }
}
