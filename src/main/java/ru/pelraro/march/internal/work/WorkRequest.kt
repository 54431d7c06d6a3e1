/*
 * Describes a background work request: worker class, unique name, delay, constraints, input data,
 * the rule for existing work, a flex interval, and retry and backoff settings. Only the class and
 * its nested Builder can construct or change it; each with-method mutates one shared request and
 * returns the builder for chaining. No Builder method sets the retry or backoff fields, so they
 * keep their defaults.
 */
package ru.pelraro.march.internal.work

import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

@SuppressWarnings("PackageLayering")
class WorkRequest private constructor(){

    /**
     * Zero means no delay until withDelay is called.
     */
    var delay: Long = 0
        private set

    var flexEnabled = false
        private set

    var stopped = false
        private set

    var inputData: Data = Data.EMPTY
        private set

    var delayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var constraints: List<Constraints> = listOf()
        private set

    var uniqueId: String = ""
        private set

    var existingWorkRule: ExistingWorkRule = ExistingWorkRule.REPLACE
        private set

    /**
     * Paired with flexEnabled, which only withFlexInterval sets to true.
     */
    var flexInterval: Long = 15L
        private set

    var flexIntervalUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var retryDelay: Long = 5L
        private set

    var retryDelayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Builder always overwrites this with the class it is given.
     */
    var workerClass: Class<out ListenableWorker> = ListenableWorker::class.java
        private set

    var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL
        private set

    var backoffDelay: Long = 15L
        private set

    /**
     * Copies retryDelayUnit's value once at construction and does not follow later changes; it
     * must be declared after retryDelayUnit, which is initialized by then.
     */
    var backoffDelayUnit: TimeUnit = retryDelayUnit
        private set

    class Builder<W: ListenableWorker>(workerClass: Class<W>, uniqueId: String) {
        /**
         * The same object is returned by request, so builder calls made after reading it still
         * change it.
         */
        val request = WorkRequest().apply {
            this.workerClass = workerClass
            this.uniqueId = uniqueId
        }

        /**
         * Replaces any earlier list; calling with no arguments clears the constraints.
         */
        fun withConstraints(vararg constraints: Constraints) = apply {
            request.constraints = constraints.asList()
        }

        fun withInputData(inputData: Data) = apply {
            request.inputData = inputData
        }

        fun withExistingWorkRule(rule: ExistingWorkRule) = apply {
            request.existingWorkRule = rule
        }

        /**
         * For example, withDelay(2, TimeUnit.HOURS) sets delay 2 and delayUnit HOURS together.
         */
        fun withDelay(delay: Long, unit: TimeUnit) = apply {
            request.delay = delay
            request.delayUnit = unit
        }

        fun withFlexInterval(time: Long, unit: TimeUnit) = apply {
            request.flexEnabled = true
            request.flexInterval = time
            request.flexIntervalUnit = unit
        }
    }

    enum class Constraints {
        NETWORK,
        NOT_LOW_BATTERY,
        CHARGING,
        IDLE,
        NOT_LOW_STORAGE,
    }

    enum class ExistingWorkRule {
        KEEP,
        REPLACE,
        APPEND,
        APPEND_OR_REPLACE
    }

    companion object {

    }
}
