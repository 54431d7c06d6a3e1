package ru.pelraro.ui.fragments.mailbox.menu

/**
 * What the mail view toolbar shows for the current letter: for each menu item id that has a rule,
 * whether the item stays, and the show-as-action flag and title it takes (null keeps what the menu
 * already has).
 */
class Resolution(val items: Map<Int, ItemResolution>) {

    class ItemResolution(val isVisible: Boolean, val showAsAction: Int?, val title: CharSequence?)

    /**
     * Asks each item's resolver about one resolve context; a hidden item's show-as-action and title
     * are not asked for.
     */
    abstract class Builder<ResolveContext> {

        protected fun build(
            resolvers: Map<Int, MenuItemResolver<ResolveContext>>,
            resolveContext: ResolveContext
        ): Resolution {
            val items = resolvers.mapValues { (_, resolver) ->
                if (resolver.isVisible(resolveContext)) {
                    ItemResolution(true, resolver.getShowAsAction(resolveContext), resolver.getTitle(resolveContext))
                } else {
                    ItemResolution(false, null, null)
                }
            }
            return Resolution(items)
        }
    }
}
