// Stand-in for the maker's fork of the emojicon library (not the real library): loads sticker images for the
// panel and the text (as a bitmap for a callback, or into an image view at a size).
package github.ankushsachdeva.emojicon;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public interface EmojiImageLoader {
    void loadBitmap(String imageUrl, StickerLoadCallback callback, View retryView);

    void loadInto(int width, int height, String imageUrl, ImageView target, DimensionResolvedCallback callback);

    /** Told whether a sticker image loaded or failed. */
    interface StickerLoadCallback {
        void onLoadFailed();

        void onLoaded(BitmapDrawable drawable);
    }

    /** Told the size of a loaded image. */
    interface DimensionResolvedCallback {
        void onDimensionResolved(Point dimensions);
    }
}
