/*
 * Inflates the pull-to-navigate layout and wires it to a pull dispatcher through two callbacks. A
 * PullStateObserver swaps the suggestion text between the release prompt and the pull prompt as
 * the threshold is crossed in either direction. A PullAnimationDelegate drives the Lottie
 * animation's progress. The layout is returned without being attached to viewGroup, so the caller
 * places it.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

class PullToNavigateViewConfigurator {

    fun configurePullToNavigate(
        inflater: LayoutInflater,
        viewGroup: ViewGroup,
        pullStateObservable: PullStateObservable,
        pullAnimationController: PullAnimationController
    ): View {
        // attachToRoot is false, so viewGroup only supplies layout parameters.
        val layout = inflater.inflate(R.layout.pull_to_navigate, viewGroup, false) as ViewGroup
        val context = viewGroup.context
        val suggestion = layout.findViewById<TextView>(R.id.navigate_suggestion_text)
        pullStateObservable.setPullStateObserver(
            object : PullStateObserver {
                override fun onThresholdCrossed() {
                    // Shown once the pull passes the threshold, telling the user that releasing
                    // will navigate.
                    suggestion.text = context.getString(R.string.release_to_navigate_suggestion_pulse)
                }

                override fun onThresholdBackCrossed() {
                    suggestion.text = context.getString(R.string.pull_to_navigate_suggestion_pulse)
                }

            }
        )
        val animationView = layout.findViewById<LottieAnimationView>(R.id.pull_animation)
        pullAnimationController.setPullAnimationDelegate(
            object : PullAnimationDelegate {
                override fun setProgress(progress: Float) {
                    animationView.progress = progress
                }

                override fun reset() {
                    // A partly pulled animation plays forward from its current frame. The current
                    // frame is made the minimum frame for playAnimation, and the saved minimum is
                    // restored afterwards so later progress values can reach earlier frames.
                    if (animationView.progress > 0f) {
                        val savedFrame = animationView.minFrame.toInt()
                        animationView.setMinFrame(animationView.frame)
                        animationView.playAnimation()
                        animationView.setMinFrame(savedFrame)
                    }
                }

            }
        )
        return layout
    }
}
