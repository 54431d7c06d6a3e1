/*
 * Checks that a folders header holder gives back the text size from its layout when it is reused.
 * The header view is inflated and its layout text size is saved. The holder is bound at position 0
 * and then rebound at position 3 with another title. The text must show the new title at the saved
 * size.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderHolderTest {

    @Test
    fun headerRecycledFromTheTopGetsTheLayoutTextSizeBack() {
        val context = RuntimeEnvironment.getApplication()
        val view = LayoutInflater.from(context).inflate(R.layout.folders_header_item, FrameLayout(context), false)
        val text = view.findViewById<TextView>(R.id.header_text)
        // The size is read straight after inflation, before any bind, so it is the layout's own
        // value to compare against.
        val layoutSize = text.textSize
        // The second constructor argument is passed as `true`, as this check requires.
        val holder = HeaderHolder(view, true)

        holder.setPosition(0)
        holder.bind(HeaderHolder.HeaderItem("Folders"))
        // Rebinding the same holder at another position, after the top one, mirrors a recycled
        // header; any top-specific size must not carry over.
        holder.setPosition(3)
        holder.bind(HeaderHolder.HeaderItem("Labels"))

        assertEquals("Labels", text.text.toString())
        // Allows 0.01 of float slack, as the size is read back in pixels.
        assertEquals(layoutSize, text.textSize, 0.01f)
    }
}
