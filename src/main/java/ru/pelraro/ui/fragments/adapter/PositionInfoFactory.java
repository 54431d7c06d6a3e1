/*
 * Turns a row's adapter index, its position within that adapter and its item id into one entry per
 * merged row.
 */
package ru.pelraro.ui.fragments.adapter;

/**
 * Builds the position entries of a StrategyPositionConverter.
 */
public class PositionInfoFactory {

    /**
     * The id is a raw Comparable because each adapter's id decorator may give ids of a different
     * type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public AdapterConvertPositionInfo create(int relativePosition, int adapterIndex, Comparable id) {
        return new AdapterConvertPositionInfo(relativePosition, adapterIndex, id);
    }
}
