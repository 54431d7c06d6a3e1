/*
 * Supplies the two registration tabs to a ViewPager2 and sends known field values to the tab that
 * should receive them. Each tab registers through attachTab once it exists. findTabPosition either
 * fills an attached tab at once or keeps the values in a single pending slot, and attachTab
 * applies that slot when the matching tab arrives. clear forgets attached tabs but keeps any
 * pending values.
 */
package ru.pelraro.ui.fragments.regtabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegFragment

class TabsRegFragmentAdapter(fr: Fragment) : FragmentStateAdapter(fr),
    TabsRegContract.ViewPagerManager {

    companion object {
        private val defaultRegTag = TabsRegContract.TabType.DEFAULT_REG.tag
        private val childRegTag = TabsRegContract.TabType.CHILD_REG.tag
    }

    /**
     * Holds a tab only when its tag maps to that same position in tabPositionsByTag.
     */
    private val tabsByPosition = LinkedHashMap<Int, TabsRegContract.ViewPagerTab>()

    private val tabPositionsByTag = mutableMapOf(
        defaultRegTag to 0,
        childRegTag to 1,
    )

    /**
     * Holds at most one set of values, so a second lookup before the tab attaches replaces the
     * first.
     */
    private var pendingCache: Cache? = null

    override fun attachTab(
        position: Int,
        tabTypeTag: String,
        sub: TabsRegContract.ViewPagerTab
    ) {
        // For example, a tab tagged with the child tag but attached at position 0 is not stored,
        // though the pending-cache check below still runs for it.
        if(tabPositionsByTag[tabTypeTag] == position) {
            tabsByPosition[position] = sub
        }
        applyCacheTo(position, tabTypeTag, sub)
    }

    override fun findTabPosition(
        tabType: TabsRegContract.TabType,
        data: SocialAuthKnownFields.KnownFieldValues
    ): Int? {
        // Returns the index even when the values were only cached, so the caller gets the page
        // either way; an unknown tag gives null and caches nothing.
        tabPositionsByTag[tabType.tag]?.let { index ->
            tabsByPosition[index]?.fillFields(data) ?: savePendingCache(index, tabType.tag, data)
            return index
        }
        return null
    }

    override fun clear() {
        tabsByPosition.clear()
    }

    private fun savePendingCache(forPosition: Int, forTag: String, data: SocialAuthKnownFields.KnownFieldValues) {
        pendingCache = Cache(forPosition, forTag, data)
    }

    private fun applyCacheTo(position: Int, tabTypeTag: String, sub: TabsRegContract.ViewPagerTab) {
        // Only a tab matching both position and tag consumes the cache; any other tab leaves it
        // waiting.
        pendingCache?.let { cache ->
            if (cache.forPosition == position && cache.forTag == tabTypeTag) {
                sub.fillFields(cache.data)
                pendingCache = null
            }
        }
    }

    private class Cache(
        val forPosition: Int,
        val forTag: String,
        val data: SocialAuthKnownFields.KnownFieldValues,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cache) return false

            if (forPosition != other.forPosition) return false
            if (forTag != other.forTag) return false
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            var result = forPosition
            result = 31 * result + forTag.hashCode()
            result = 31 * result + data.hashCode()
            return result
        }

        override fun toString(): String {
            return "Cache(forPosition=$forPosition, forTag=$forTag, data=$data)"
        }
    }

    /**
     * Positions come from TabType, and any position other than those two throws.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            TabsRegContract.TabType.DEFAULT_REG.position -> TabDefaultRegFragment.newInstance(position, defaultRegTag)
            TabsRegContract.TabType.CHILD_REG.position -> TabChildRegFragment.newInstance(position, childRegTag)
            else -> throw Exception("Out of viewpager tabs count")
        }
    }

    override fun getItemCount(): Int = 2
}
