package ru.pelraro.ui.attachmentsgallery;

/**
 * Whether a gallery page's attachment can be opened through the cloud app, and whether that app is
 * installed on the device.
 */
public final class OpenAttachmentInCloudInfo {
    private final boolean cloudOpenSupported;
    private final boolean cloudAppInstalled;

    public OpenAttachmentInCloudInfo(boolean cloudOpenSupported, boolean cloudAppInstalled) {
        this.cloudOpenSupported = cloudOpenSupported;
        this.cloudAppInstalled = cloudAppInstalled;
    }

    public boolean isCloudOpenSupported() {
        return cloudOpenSupported;
    }

    public boolean isCloudAppInstalled() {
        return cloudAppInstalled;
    }
}
