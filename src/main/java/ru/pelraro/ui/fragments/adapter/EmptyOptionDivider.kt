package ru.pelraro.ui.fragments.adapter

/**
 * A divider without a title: a blank gap between two groups of sections in the options menu.
 */
class EmptyOptionDivider
