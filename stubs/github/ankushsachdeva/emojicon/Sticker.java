// Stand-in for the maker's fork of the emojicon library (not the real library): one sticker, an image
// in a pack.
package github.ankushsachdeva.emojicon;

public class Sticker {
    private final String imageUrl;
    private final String packName;

    public Sticker(String imageUrl, String packName) {
        this.imageUrl = imageUrl;
        this.packName = packName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The name of the sticker's pack. */
    public String getPackName() {
        return packName;
    }
}
