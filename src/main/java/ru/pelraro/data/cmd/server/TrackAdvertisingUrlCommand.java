package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * The earlier form of the advertising url tracking (AdsTrackingUrlCmdOld): one GET of the url with
 * plain HTTP, redirects not followed. A redirect answer gives REDIRECT with the absolute url of its
 * Location header as data (the caller tracks that url next), any other 2xx or 3xx answer OK, an
 * error answer ERROR_WITH_STATUS_CODE, and a failed request ERROR.
 */
public class TrackAdvertisingUrlCommand<R extends CommandStatus<?>> extends Command<TrackAdvertisingUrlCommand.Params, R> {

    private final Context context;

    public TrackAdvertisingUrlCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected R onExecute(ExecutorSelector selector) {
        String url = getParams().getUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code / 100 == 3 && location != null) {
                return (R) new NetworkCommandStatus.REDIRECT<>(new URL(new URL(url), location).toString());
            } else if (code / 100 == 2 || code / 100 == 3) {
                return (R) new CommandStatus.OK<>();
            }
            return (R) new CommandStatus.ERROR_WITH_STATUS_CODE(code);
        } catch (IOException e) {
            return (R) new CommandStatus.ERROR<>(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    public static class Params {

        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
