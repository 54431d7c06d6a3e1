package ru.pelraro.ui.fragments.adapter

/**
 * The titled divider that opens a group of sections in the options menu.
 */
class OptionDivider(val title: String)
