package ru.pelraro.logic.content;

import androidx.annotation.DrawableRes;

import ru.pelraro.filemanager.models.MimetypeFactory;

/**
 * How an attachment of one kind of file is drawn: the background of its thumbnail, its small
 * icon (0 for none) and the picture of a file that can't be shown in place.
 */
public class FileType implements MimetypeFactory.MimeType {

    @DrawableRes
    private final int previewRes;
    @DrawableRes
    private final int iconRes;
    @DrawableRes
    private final int infoPreviewRes;

    public FileType(@DrawableRes int previewRes, @DrawableRes int iconRes, @DrawableRes int infoPreviewRes) {
        this.previewRes = previewRes;
        this.iconRes = iconRes;
        this.infoPreviewRes = infoPreviewRes;
    }

    @DrawableRes
    public int getPreviewRes() {
        return previewRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @DrawableRes
    public int getInfoPreviewRes() {
        return infoPreviewRes;
    }
}
