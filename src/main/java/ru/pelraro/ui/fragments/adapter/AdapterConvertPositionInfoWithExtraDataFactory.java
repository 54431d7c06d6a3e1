package ru.pelraro.ui.fragments.adapter;

/**
 * Position entries of a folder's letter list merged with its banners and plates: each entry is
 * keyed by the custom id its adapter gives the item, as PositionInfoFactory builds them.
 */
public class AdapterConvertPositionInfoWithExtraDataFactory extends PositionInfoFactory {
}
