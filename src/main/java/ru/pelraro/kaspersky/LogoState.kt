package ru.pelraro.kaspersky

/** Whether the antivirus logo shows, and whether with the ad info container beside it. */
data class LogoState(val isVisible: Boolean, val withAdContainer: Boolean)
