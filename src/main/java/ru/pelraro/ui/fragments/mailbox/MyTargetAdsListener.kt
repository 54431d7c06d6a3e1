package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.adapter.MyTargetSection

/**
 * Told when the app wall sections of the ads are loaded (null when there are none to show).
 */
interface MyTargetAdsListener {
    fun onSectionsLoaded(sectionList: List<MyTargetSection>?)
}
