// Stand-in for the maker's fork of the emojicon library (not the real library): an edit text that shows each
// sticker written in it ("[sticker:URL]") as the sticker's image, loaded through the image loader
// given to setImageLoader(), and that takes emoji and stickers from the emoji panel.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;

public class EmojiEditText extends EditText {
    private EmojiImageLoader imageLoader;

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                showStickerImages(text);
            }
        });
    }

    /** Sets the loader of sticker images and shows the stickers already in the text. */
    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        showStickerImages(getText());
    }

    /** Replaces the selection with the given text (an emoji or a sticker's text form). */
    void insertAtCursor(CharSequence inserted) {
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, inserted);
    }

    private void showStickerImages(final Editable text) {
        if (imageLoader == null || text == null) {
            return;
        }
        Matcher matcher = StickersReplacer.getStickerPattern().matcher(text);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            if (text.getSpans(start, end, StickerSpan.class).length > 0
                    || text.getSpans(start, end, PendingSticker.class).length > 0) {
                continue;
            }
            final PendingSticker pending = new PendingSticker();
            text.setSpan(pending, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageLoader.loadBitmap(matcher.group(1), new EmojiImageLoader.StickerLoadCallback() {
                @Override
                public void onLoadFailed() {
                    text.removeSpan(pending);
                }

                @Override
                public void onLoaded(BitmapDrawable drawable) {
                    int spanStart = text.getSpanStart(pending);
                    int spanEnd = text.getSpanEnd(pending);
                    if (spanStart < 0) {
                        return;
                    }
                    text.removeSpan(pending);
                    int size = Math.round(getLineHeight() * 3f);
                    drawable.setBounds(0, 0, size, size);
                    text.setSpan(new StickerSpan(drawable), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }, this);
        }
    }

    /** Marks a sticker whose image is loading; the sticker's text shows until then. */
    private static final class PendingSticker {
    }

    /** The image of a sticker in the text. */
    private static final class StickerSpan extends ImageSpan {
        StickerSpan(BitmapDrawable drawable) {
            super(drawable);
        }
    }
}
