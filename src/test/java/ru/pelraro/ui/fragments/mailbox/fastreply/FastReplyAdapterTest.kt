/*
 * Feeds FastReplyAdapter one FastReply that carries a DeepFastReply, then walks it through view
 * type, create, bind and click as a RecyclerView would. Analytics is a reflection proxy that
 * returns null from every call and records the first argument of onDeepFastReplyClicked. It is
 * registered in Locator before the adapter is built, and the listener records only deeplinks.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.widget.FrameLayout
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class FastReplyAdapterTest {

    @Test
    fun singleDeeplinkReplyIsOneBrandItemThatOpensItsDeeplink() {
        val context = RuntimeEnvironment.getApplication()
        val clickedBrands = mutableListOf<String>()
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, method, args ->
            if (method.name == "onDeepFastReplyClicked") clickedBrands += args[0] as String
            null
        } as MailAppAnalytics
        Locator.from(context).register(MailAppAnalytics::class.java, analytics)
        val openedDeeplinks = mutableListOf<String>()
        val adapter = FastReplyAdapter(context, true, true, object : FastReplyAdapter.ReplyCarouselActionListener {
            override fun onReplyClicked(reply: String) {}
            override fun onDeeplinkClicked(deeplink: String) { openedDeeplinks += deeplink }
            override fun onOpenEditClicked() {}
        })
        // Of these four values, the asserts expect Shop to reach analytics and the last one to
        // reach onDeeplinkClicked.
        val reply = Configuration.DeeplinkSmartReply(
            Configuration.DeeplinkSmartReply.Condition(".*@shop\\.example"), "Chat", "Shop", "shopapp://chat")
        adapter.replies = listOf(FastReply("Answer in Shop", DeepFastReply("17", reply)))

        assertEquals(1, adapter.itemCount)
        // A deep reply is expected to be a single item of the BRAND_IDX view type.
        assertEquals(FastReplyAdapter.BRAND_IDX, adapter.getItemViewType(0))
        // A FrameLayout serves as the parent view when the holder is created; clicking the
        // holder's itemView stands for the user's tap.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()

        assertEquals(listOf("shopapp://chat"), openedDeeplinks)
        assertEquals(listOf("Shop"), clickedBrands)
    }
}
