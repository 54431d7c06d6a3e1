package ru.pelraro.logic.plates.taxi

/**
 * How a configured taxi app can take a ride request: it is installed and opens at once, or it is
 * not installed and the market page to fetch it opens instead, or neither is possible (no market installed).
 */
enum class AppAccessibility {
    APP_INSTALLED,
    GO_TO_MARKET,
    NO_PLAY_MARKET
}
