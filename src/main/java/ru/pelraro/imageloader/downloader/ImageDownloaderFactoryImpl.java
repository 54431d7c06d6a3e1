package ru.pelraro.imageloader.downloader;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * Makes the downloader for each kind of image the loaders fetch. Downloaders that keep state
 * from their last load (AvatarDownloader) are made anew for each request.
 */
public class ImageDownloaderFactoryImpl implements ImageDownloaderFactory {

    /** Avatars from the preview service, with the address book photo as the fallback. */
    public ImageDownloader createAvatarDownloader() {
        return new AvatarDownloader();
    }

    /** Images of the mail server that need the account's session. */
    public ImageDownloader createAuthorizedDownloader() {
        return new CommonImageDownloader();
    }

    /** Previews of remote attachments, through the Tornado preview command. */
    public ImageDownloader createRemoteAttachDownloader() {
        return new CommonImageDownloaderTornado();
    }

    /** Images from an outside URL. */
    public ImageDownloader createDirectUrlDownloader() {
        return new DirectUrlImageDownloader();
    }

    /** Local files by path. */
    public ImageDownloader createFileDownloader() {
        return new FileThumbnailsDownloader();
    }

    /** Cloud files: a content URI or the path behind it. */
    public ImageDownloader createCloudFileDownloader() {
        return new CloudFileThumbnailsDownloader();
    }

    @Override
    public ImageDownloader createStickersDownloader() {
        return new ResourceImageDownloader();
    }
}
