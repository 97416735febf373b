package xyz.fenvaria.messenger.fragment

/** The condition of a quick-response filter (app.record2.FilterPredicate's other mode) applied to one item. */
object QuickResponseFilter {

    @JvmStatic
    fun matches(condition: Function1<Any?, Boolean>, item: Any?): Boolean = condition(item)
}
