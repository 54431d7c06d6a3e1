/*
 * Builds a mail list item with MailItemBuilder, adding a snippet line and an extra container line,
 * then measures it at exactly 1000 pixels wide and lays it out at its measured height. The test
 * then checks where the lines ended up. The snippet must start right of the check view and its
 * margins and end at the right padding, and the extra line must share that right edge and sit
 * below the snippet by its own top margin.
 */
package ru.pelraro.ui.fragments.view

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailItemBuilderTest {

    @Test
    fun linesStackRightOfTheCheckBoxAndStretchToTheEnd() {
        val context = RuntimeEnvironment.getApplication()
        val item = MailItemBuilder(context).addSnippetLine().addExtraContainerLine().build()

        // The width is exact and the height unspecified, so the item chooses its own height, which
        // layout then uses.
        item.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        item.layout(0, 0, 1000, item.measuredHeight)

        val check = item.getCheckView()
        val snippet = item.findViewById<View>(com.my.mail.R.id.snippet)
        val extra = item.findViewById<View>(com.my.mail.R.id.extra_container)
        // The snippet's left edge is the left padding plus the check view's width with its
        // margins; for example, 16 + 56 would place it at 72.
        assertEquals(item.paddingLeft + item.getWidthWithMargins(check), snippet.left)
        assertEquals(1000 - item.paddingRight, snippet.right)
        assertEquals(snippet.right, extra.right)
        val extraTop = (extra.layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin
        assertEquals(snippet.bottom + extraTop, extra.top)
    }
}
