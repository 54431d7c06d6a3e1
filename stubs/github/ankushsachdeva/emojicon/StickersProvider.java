// Stand-in for the maker's fork of the emojicon library (not the real library): supplies the sticker packs.
package github.ankushsachdeva.emojicon;

import java.util.List;

public interface StickersProvider {
    List<StickersGroup> getStickersGroups();
}
