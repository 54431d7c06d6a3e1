package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

/**
 * The badge telling that the payment goes through a secure channel; every payment plate shows it.
 */
class SecureChip : Chip
