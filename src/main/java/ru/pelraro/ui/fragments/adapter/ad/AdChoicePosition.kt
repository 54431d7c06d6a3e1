/*
 * Placement options for the ad-choice mark: top right, bottom right or manual.
 */
package ru.pelraro.ui.fragments.adapter.ad

enum class AdChoicePosition {
    TOP_RIGHT,
    BOT_RIGHT,
    MANUAL
}
