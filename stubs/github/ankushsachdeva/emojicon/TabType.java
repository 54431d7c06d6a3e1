// Stand-in for the maker's fork of the emojicon library (not the real library): the two tabs of the
// emoji panel.
package github.ankushsachdeva.emojicon;

public enum TabType {
    SMILES,
    STICKERS
}
