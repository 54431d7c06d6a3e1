// Stand-in for the maker's fork of the emojicon library (not the real library): told when a sticker was put
// into the text.
package github.ankushsachdeva.emojicon;

public interface OnStickerInsertedListener {
    void onStickerInserted(Sticker sticker);
}
