/*
 * Selects which pulsar drawing strategy to build. Each subtype fixes the parameter type its
 * createStrategy accepts and passes it, with a Context, to the matching PulsarStrategy. The
 * border, full and icon types map directly; the double type wraps another full-param type and
 * turns a plain number into PulsarFull.Param before building a double-circle strategy.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import androidx.annotation.ColorInt
import ru.pelraro.ui.fragments.tutorial.AvatarParams

sealed class AnimationType<Params> {

    abstract fun createStrategy(params: Params, context: Context): PulsarStrategy

    class PulsarBorderType(@ColorInt private val color: Int) :
        AnimationType<PulsarFull.Param>() {
        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarBorder(color, context, params)
        }
    }

    class PulsarFullType(@ColorInt private val color: Int) :
        AnimationType<PulsarFull.Param>() {
        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarFull(color, context, params)
        }
    }

    class PulsarIconType : AnimationType<AvatarParams>() {
        override fun createStrategy(params: AvatarParams, context: Context): PulsarStrategy {
            return PulsarIcon(context, params)
        }
    }

    class PulsarDoubleType @JvmOverloads constructor(
        private val animationType: AnimationType<PulsarFull.Param>,
        private val delayBetween: Long,
        private val strokeWidth: Int,
        private val scaleDuration: Long = 1000,
        private val maxAlphaValue: Int = 100
    ) :
        AnimationType<Any>() {
        override fun createStrategy(params: Any, context: Context): PulsarStrategy {
            // params must be a Number, or the cast throws ClassCastException; toInt truncates
            // fractions, so 48.7 becomes a size of 48.
            return createDoubleCircle((params as Number).toInt(), context)
        }

        fun createDoubleCircle(params: Int, context: Context): PulsarStrategy {
            // firstDelay is fixed at 0 here; the spacing between the two circles comes only from
            // the delayBetween passed to PulsarDoubleCircle.
            val currentParam = PulsarFull.Param(
                params,
                strokeWidth,
                firstDelay = 0,
                scaleDuration,
                maxAlphaValue
            )
            return PulsarDoubleCircle(context, delayBetween, currentParam, animationType)
        }

    }
}
