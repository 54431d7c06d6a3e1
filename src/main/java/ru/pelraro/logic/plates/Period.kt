package ru.pelraro.logic.plates

import java.util.concurrent.TimeUnit
import ru.pelraro.utils.TimeProvider

/**
 * Counts a plate's events over a span of time, kept in a [PlateStorage] under [countKey] (each kind
 * of period its own key, so that periods may share a storage): [get] is the count of the current
 * span.
 */
abstract class Period(protected val storage: PlateStorage, private val countKey: String) {

    open fun get(): Int = storage.getLong(countKey, 0).toInt()

    open fun increment() {
        storage.putLong(countKey, get() + 1L)
    }

    protected fun setCount(count: Int) {
        storage.putLong(countKey, count.toLong())
    }

    /** Every event since the first one counts. */
    class EverPeriod(storage: PlateStorage) : Period(storage, "ever_count")

    /**
     * A span of [days] days that starts at the first event counted after the previous span ended;
     * once it is over, the count starts again from [initialCount].
     */
    class DatePeriod(
        storage: PlateStorage,
        private val initialCount: Int,
        private val days: Int,
        private val timeProvider: TimeProvider
    ) : Period(storage, "date_count") {

        override fun get(): Int = if (isOver()) initialCount else super.get()

        override fun increment() {
            if (isOver()) {
                storage.putLong(KEY_START, timeProvider.getCurrentTimeMillis())
                setCount(initialCount + 1)
            } else {
                super.increment()
            }
        }

        private fun isOver(): Boolean {
            val start = storage.getLong(KEY_START, -1)
            return start < 0 || timeProvider.getCurrentTimeMillis() - start >= TimeUnit.DAYS.toMillis(days.toLong())
        }
    }

    private companion object {
        const val KEY_START = "date_start"
    }
}
