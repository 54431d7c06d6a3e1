/*
 * Requests a thumbnail for an attachment-like entry through the shared ImageLoader. loadThumbnail
 * picks a private loader by the entry's runtime type. Entries that need a built URL (Attach,
 * AttachLink, MailAttacheEntryVirtual) go through loadThumbnailUrl, while cloud, mini-cloud,
 * local-file and remote entries call their own ImageLoader method directly. Results come back only
 * through the BaseBitmapDownloadedCallback and the optional SuccessRequestListener, not as a
 * return value. Every helper takes height before width, but each hands width before height to
 * ImageLoader.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttachEntryMiniCloud;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;

public class ThumbnailGenerator {

    /**
     * The one loader shared by every branch; the generator keeps no other state, so a single
     * instance can serve many views.
     */
    private final ImageLoader imageLoader;

    public ThumbnailGenerator(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private void loadAttachThumbnail(Attach attach,
                                     BaseBitmapDownloadedCallback listener,
                                     Context context,
                                     int height,
                                     int width,
                                     @Nullable ImageLoader.SuccessRequestListener successListener) {
        // When needShowThumbnail is false nothing is requested and this class invokes neither
        // callback.
        if (attach.needShowThumbnail()) {
            // The URL comes from the attachment itself and has the requested size in it;
            // getThumbnailUrl takes width before height, the reverse of this method's own
            // parameters.
            loadThumbnailUrl(listener,
                    context,
                    attach.getThumbnailUrl(context, width, height),
                    height,
                    width,
                    successListener);
        }
    }

    private void loadLinkThumbnail(AttachLink attach,
                                   BaseBitmapDownloadedCallback listener,
                                   Context context,
                                   int height, int width,
                                   @Nullable ImageLoader.SuccessRequestListener successListener) {
        // AttachLink supplies a ready URL with no size in it, so width and height reach only the
        // loader.
        if (attach.needShowThumbnail()) {
            loadThumbnailUrl(listener,
                    context,
                    attach.getThumbnailUrl(),
                    height,
                    width,
                    successListener);
        }
    }

    private void loadCloudThumbnail(MailAttachEntryCloud entry,
                                    BaseBitmapDownloadedCallback listener,
                                    Context context,
                                    int height, int width,
                                    @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Cloud entries load by URI with no visibility check, so a request is always made.
        imageLoader.loadCloudImage(entry.getUri(),
                listener,
                width,
                height,
                context, successListener);
    }

    private void loadMiniCloudThumbnail(MailAttachEntryMiniCloud entry,
                                        BaseBitmapDownloadedCallback listener,
                                        Context context,
                                        int height, int width,
                                        @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Mini-cloud entries use their own loader entry point, likewise without a visibility
        // check.
        imageLoader.loadMiniCloudImage(
                entry.getUri(),
                listener,
                width,
                height,
                context, successListener);
    }

    private void loadLocalFileThumbnail(MailAttacheEntryLocalFile entry,
                                        BaseBitmapDownloadedCallback listener,
                                        Context context,
                                        int height, int width,
                                        @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Local files are addressed by file path rather than by URI, and always load.
        imageLoader.loadLocalImage(
                entry.getFilePath(),
                listener,
                width,
                height,
                context, successListener);
    }

    private void loadRemoteThumbnail(MailAttacheEntryRemote entry,
                                     BaseBitmapDownloadedCallback listener,
                                     Context context,
                                     int height, int width,
                                     @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Remote entries are gated by hasThumbnail instead of needShowThumbnail; without one
        // nothing is requested.
        if (entry.hasThumbnail()) {
            imageLoader.loadRemoteImage(entry.getUri(),
                    listener,
                    width,
                    height,
                    context, successListener);
        }
    }

    private void loadVirtualThumbnail(MailAttacheEntryVirtual entry,
                                      BaseBitmapDownloadedCallback listener,
                                      Context context,
                                      int height, int width,
                                      @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Virtual entries have no URL of their own; the static Attach.getThumbnailUrl builds one
        // from the entry's id and the requested size.
        if (entry.needShowThumbnail()) {
            loadThumbnailUrl(listener,
                    context,
                    Attach.getThumbnailUrl(context, entry.getId(), width, height),
                    height,
                    width,
                    successListener);
        }
    }

    /**
     * Common end point for the URL-based entries; the parameters run height, width, while the
     * loader call takes width, height, an order easy to swap when editing.
     */
    private void loadThumbnailUrl(BaseBitmapDownloadedCallback listener,
                                  Context context,
                                  String requestUrl,
                                  int height, int width,
                                  @Nullable ImageLoader.SuccessRequestListener successListener) {
        imageLoader.loadImage(requestUrl,
                listener,
                width,
                height,
                context, successListener);
    }

    /**
     * Public entry point: loadThumbnail(entry, cb, ctx, 120, 200, null) asks the loader for an
     * image 200 wide and 120 high. successListener may be null and is passed on as given.
     */
    public void loadThumbnail(AttachInformation entry,
                              BaseBitmapDownloadedCallback listener,
                              Context context,
                              int height, int width,
                              @Nullable ImageLoader.SuccessRequestListener successListener) {
        // Types are tested in this order and the first instanceof match wins, so an entry of
        // several listed types takes the earlier branch; null, or an entry of none of these types,
        // loads nothing and gets no callback.
        if (entry instanceof Attach) {
            loadAttachThumbnail((Attach) entry, listener, context, height, width, successListener);
        } else if (entry instanceof AttachLink) {
            loadLinkThumbnail((AttachLink) entry, listener, context, height, width, successListener);
        } else if (entry instanceof MailAttacheEntryVirtual) {
            loadVirtualThumbnail((MailAttacheEntryVirtual) entry, listener, context, height, width, successListener);
        } else if (entry instanceof MailAttachEntryCloud) {
            loadCloudThumbnail((MailAttachEntryCloud) entry, listener, context, height, width, successListener);
        } else if (entry instanceof MailAttacheEntryLocalFile) {
            loadLocalFileThumbnail((MailAttacheEntryLocalFile) entry, listener, context, height, width, successListener);
        } else if (entry instanceof MailAttacheEntryRemote) {
            loadRemoteThumbnail((MailAttacheEntryRemote) entry, listener, context, height, width, successListener);
        } else if (entry instanceof MailAttachEntryMiniCloud) {
            loadMiniCloudThumbnail((MailAttachEntryMiniCloud) entry, listener, context, height, width, successListener);
        }
    }
}
