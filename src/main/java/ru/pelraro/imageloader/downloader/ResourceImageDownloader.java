package ru.pelraro.imageloader.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.serverapi.FolderState;

/**
 * Downloads an image of the app's own resources (stickers) into the stickers directory of the
 * cache, without the session cookie; the file stays there for later lookups (see
 * StickersImageLoader.getCachedFile).
 */
public class ResourceImageDownloader extends BaseImageDownloader {

    @NonNull
    @Override
    protected File getCacheDir(Context context) {
        return StickersImageLoader.getStickersDir(context);
    }

    @NonNull
    @Override
    protected LoadPreviewCommandWithoutCookie createCommand(ImageParameters data, Context context, String login,
                                                           FolderState folderContext, FileOutputStream fileOutputStream,
                                                           int socketTimeout) {
        return new LoadPreviewCommandWithoutCookie(fileOutputStream, context,
                new LoadPreviewCommand.Params(data.getUrl(), new AccountInfo(login), folderContext), socketTimeout);
    }
}
