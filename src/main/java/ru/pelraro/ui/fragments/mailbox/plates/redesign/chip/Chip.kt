package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

/**
 * A small badge shown in a row on the redesigned payment plate.
 */
interface Chip
