package ru.pelraro.accessevent

import ru.pelraro.ui.fragments.mailbox.AccessorComponent

/**
 * A screen that owns an accessor component, through which its access events are dispatched.
 */
interface AccessorComponentProvider {
    val accessorComponent: AccessorComponent
}
