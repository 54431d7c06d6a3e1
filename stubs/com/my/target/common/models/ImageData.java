// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; an image of a banner (its
// address and, once loaded, its bitmap).
package com.my.target.common.models;

import android.graphics.Bitmap;

public final class ImageData {
    private final String url;
    private Bitmap bitmap;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
