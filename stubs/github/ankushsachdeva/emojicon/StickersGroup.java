// Stand-in for the maker's fork of the emojicon library (not the real library): a pack of stickers with
// its name and icon.
package github.ankushsachdeva.emojicon;

import java.util.Collections;
import java.util.List;

public class StickersGroup {
    private final String name;
    private final String iconUrl;
    private final List<Sticker> stickers;

    public StickersGroup(String name, String iconUrl, List<Sticker> stickers) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.stickers = Collections.unmodifiableList(stickers);
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
