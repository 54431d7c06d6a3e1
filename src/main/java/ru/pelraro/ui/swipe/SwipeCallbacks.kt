package ru.pelraro.ui.swipe

/**
 * What to do on a swipe up or down, set in the builder block that registers it; the validator
 * decides whether a gesture counts. Two instances are equal when they have the same validator and
 * the same actions, so one built again from the same parts removes the registered one.
 */
class SwipeCallbacks(val validator: Validator) {

    var onSwipeUp: (() -> Unit)? = null

    var onSwipeDown: (() -> Unit)? = null

    override fun equals(other: Any?): Boolean =
        other is SwipeCallbacks && validator == other.validator &&
            onSwipeUp == other.onSwipeUp && onSwipeDown == other.onSwipeDown

    override fun hashCode(): Int =
        (validator.hashCode() * 31 + onSwipeUp.hashCode()) * 31 + onSwipeDown.hashCode()
}
