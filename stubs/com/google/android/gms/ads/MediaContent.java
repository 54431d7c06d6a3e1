// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; the media (image or
// video) of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    float getAspectRatio();

    VideoController getVideoController();
}
