package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

/**
 * The earlier way of opening an ad link (used while the configuration keeps the new one off):
 * the link's redirects are followed with plain HTTP requests, at most five, until a store link
 * ({@link OpenAdsLinkCmd.GooglePlayRedirect}), a deeplink ({@link OpenAdsLinkCmd.DeeplinkRedirect})
 * or a page that answers without redirecting (OK with that page's link). A failed request or an
 * error answer ends with an error.
 */
public class OpenAdsLinkCmdOld extends CommandGroup {

    private static final int MAX_LINKS = 5;

    public OpenAdsLinkCmdOld(Context context, String url) {
        addCommand(new ResolveLink(url));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result != null ? result : new CommandStatus.ERROR<>());
        return result;
    }

    private static class ResolveLink extends Command<String, CommandStatus<?>> {

        ResolveLink(String url) {
            super(url);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            String link = getParams();
            for (int i = 0; i < MAX_LINKS; i++) {
                if (GooglePlayLinkUtil.isGooglePlayLink(link)) {
                    return new OpenAdsLinkCmd.GooglePlayRedirect(link);
                }
                if (DeeplinkUtil.isDeeplink(link)) {
                    return new OpenAdsLinkCmd.DeeplinkRedirect(link);
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(link).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code / 100 == 3 && location != null) {
                        link = new URL(new URL(link), location).toString();
                    } else if (code / 100 == 2 || code / 100 == 3) {
                        return new CommandStatus.OK<>(link);
                    } else {
                        return new CommandStatus.ERROR_WITH_STATUS_CODE(code);
                    }
                } catch (IOException e) {
                    return new CommandStatus.ERROR<>();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("NETWORK");
        }
    }
}
