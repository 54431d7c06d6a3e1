/*
 * Downloads an image referenced from a mail web view and then writes it to a target Uri under a
 * given file name, as a two-step command group. The constructor queues a LoadImageCommand. When
 * that finishes, onExecuteCommand passes its result to saveLoadedImage, which queues a
 * SaveImageCommand built from the loaded bitmap. The save command's result becomes the group's
 * result, while a missing drawable ends the group with an error status instead.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;

public class SaveWebViewImageCmd extends CommandGroup {

    private final Context context;
    private final Params params;

    public SaveWebViewImageCmd(Context context, Params params) {
        super();
        this.params = params;
        this.context = context;
        addCommand(new LoadImageCommand(context, selectDownloader(params.loadParams.getUrl()), params.loadParams));
    }

    /**
     * Urls matching MailWebViewClient.readMsgPattern are fetched with the INLINE_ATTACH
     * downloader, and every other url uses COMMON.
     */
    private LoadImageCommand.Downloader selectDownloader(@NonNull String url) {
        if (MailWebViewClient.readMsgPattern.matcher(url).matches()) {
            return LoadImageCommand.Downloader.INLINE_ATTACH;
        }

        return LoadImageCommand.Downloader.COMMON;
    }

    /**
     * The data is cast unchecked to LoadImageCommand.Result, so this must only be called with the
     * load command's output. The save target comes from the Uri and file name in params.
     */
    private <R> void saveLoadedImage(R data) {
        final LoadImageCommand.Result result = (LoadImageCommand.Result) data;
        final BitmapDrawable drawable = result.getDrawable();

        if (drawable != null) {
            final Bitmap bitmap = drawable.getBitmap();
            final SaveImageCommand.Params saveParams = new SaveImageCommand.Params(bitmap, params.uri, params.fileName);
            addCommand(new SaveImageCommand(context.getContentResolver(), saveParams));
        } else {
            // Without a drawable no save command is queued, so this error status is the final
            // result of the group.
            setResult(new CommandStatus.ERROR<>("BitmapDrawable == null"));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
        final R result = super.onExecuteCommand(command, executorSelector);

        // The load step never sets the group result itself; only the save step or a null drawable
        // does.
        if (command instanceof LoadImageCommand) {
            saveLoadedImage(result);
        } else if (command instanceof SaveImageCommand) {
            setResult(result);
        }

        return result;
    }

    public static class Params {
        private final LoadImageCommand.Params loadParams;
        private final Uri uri;
        private final String fileName;

        public Params(LoadImageCommand.Params loadParams, Uri uri, String fileName) {
            this.loadParams = loadParams;
            this.uri = uri;
            this.fileName = fileName;
        }
    }
}
