// Stand-in for the maker's fork of the emojicon library (not the real library): told which tab the panel shows.
package github.ankushsachdeva.emojicon;

public interface EmojiTabChangeListener {
    void onTabChanged(TabType tab);
}
