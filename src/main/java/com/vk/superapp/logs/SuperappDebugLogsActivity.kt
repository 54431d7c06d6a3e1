/*
 * Reads the log once, in onCreate, into a selectable text view inside a scroll view. Lines written
 * later appear only once the activity is created again.
 */
package com.vk.superapp.logs

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

/** Shows the kit's debug log ([SuperappLogger]) as text. */
class SuperappDebugLogsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            setTextIsSelectable(true)
            text = SuperappLogger.readLog()
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
