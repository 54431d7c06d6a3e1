// Stand-in for the maker's fork of the emojicon library (not the real library): loads sticker images for the
// panel and the text (a: a bitmap for a callback, b: into an image view at a size).
package github.ankushsachdeva.emojicon;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public interface EmojiImageLoader {
    void a(String imageUrl, StickerLoadCallback callback, View retryView);

    void b(int width, int height, String imageUrl, ImageView target, DimensionResolvedCallback callback);

    /** Told whether a sticker image loaded (b) or failed (a). */
    interface StickerLoadCallback {
        void a();

        void b(BitmapDrawable drawable);
    }

    /** Told the size of a loaded image. */
    interface DimensionResolvedCallback {
        void a(Point dimensions);
    }
}
